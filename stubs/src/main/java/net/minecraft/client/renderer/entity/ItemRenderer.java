// Stand-in for Minecraft's ItemRenderer: records each item it is asked to draw, with the pose it is drawn at.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<Rendered> rendered = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        if (stack.isEmpty()) return;
        // Draws nothing, unlike Minecraft, which renders the item's model into the buffers; it
        // only logs a copy of the stack with the current pose.
        rendered.add(new Rendered(stack.copy(), context, packedLight, packedOverlay,
                new Matrix4f(poseStack.last().pose()), seed));
    }

    public record Rendered(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            Matrix4f pose, int seed) {
    }
}
