// Stand-in for Minecraft's GuiGraphics: records each draw call, at its screen position, instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One line per call, e.g. "fill 10 20 30 40 ff373737" or "string 8 6 404040 Inventory". */
    public final List<String> calls = new ArrayList<>();
    /** Each tooltip drawn, as its lines. */
    public final List<List<Component>> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    private String at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return Math.round(p.x) + " " + Math.round(p.y);
    }

    private static String id(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        calls.add("fill " + at(x1, y1) + " " + at(x2, y2) + " " + Integer.toHexString(color));
    }

    /**
     * The shadow flag is ignored here, while Minecraft draws a drop shadow under the text when it
     * is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        calls.add("string " + at(x, y) + " " + Integer.toHexString(color) + " " + text);
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        calls.add("blit " + texture + " " + at(x, y) + " " + (int) u + " " + (int) v + " " + width + "x" + height
                + " of " + textureWidth + "x" + textureHeight);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        renderItem(stack, x, y, 0);
    }

    /**
     * The seed is ignored here, while Minecraft uses it to pick among an item model's random
     * variants.
     */
    public void renderItem(ItemStack stack, int x, int y, int seed) {
        if (!stack.isEmpty()) calls.add("item " + at(x, y) + " " + id(stack));
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        renderFakeItem(stack, x, y, 0);
    }

    public void renderFakeItem(ItemStack stack, int x, int y, int seed) {
        if (!stack.isEmpty()) calls.add("fakeItem " + at(x, y) + " " + id(stack));
    }

    /** The count when it is not 1, and the durability bar of a damaged item. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        if (stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFF, true);
        }
        if (stack.isDamaged()) {
            calls.add("durability " + at(x, y) + " " + (stack.getMaxDamage() - stack.getDamageValue()) + "/"
                    + stack.getMaxDamage());
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        renderComponentTooltip(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), x, y);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        tooltips.add(List.copyOf(lines));
        StringBuilder text = new StringBuilder();
        for (Component line : lines) text.append(text.isEmpty() ? "" : " | ").append(line.getString());
        calls.add("tooltip " + at(x, y) + " " + text);
    }
}
