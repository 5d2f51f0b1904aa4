/*
 * Rewrites a tool's mining speeds. applyTo reads the TOOL component, multiplies the default speed
 * and every per-rule speed by multiplier, and stores a new Tool. describe shows the multiplier in
 * a blue tooltip line.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;

/**
 * Scales the tool's mining speed by {@code multiplier} (per-rule overrides scaled too).
 * Items without a tool component are left unchanged.
 */
public record MiningSpeedEffect(float multiplier) implements TraitEffect {

    /**
     * multiplier is required within 0.1..10, so a trait can slow a tool as well as speed it up.
     */
    public static final MapCodec<MiningSpeedEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.1F, 10.0F).fieldOf("multiplier").forGetter(MiningSpeedEffect::multiplier)
    ).apply(instance, MiningSpeedEffect::new));

    @Override
    public Type type() {
        return Type.MINING_SPEED;
    }

    @Override
    public Component describe() {
        return Component.translatable("renlalio.effect.mining_speed",
                        ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(multiplier))
                .withStyle(ChatFormatting.BLUE);
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        Tool tool = stack.get(DataComponents.TOOL);
        if (tool == null) {
            return;
        }

        // Rules with no speed stay empty and keep falling back to the default, which is scaled
        // below. blocks and correctForDrops are copied unchanged.
        List<Tool.Rule> scaledRules = new ArrayList<>(tool.rules().size());
        for (Tool.Rule rule : tool.rules()) {
            scaledRules.add(new Tool.Rule(rule.blocks(), rule.speed().map(s -> s * multiplier), rule.correctForDrops()));
        }
        // Example: a default of 4.0 at 1.5 becomes 6.0, and a rule speed of 8 becomes 12.
        // damagePerBlock is kept, and a second call would scale again, to 2.25x.
        stack.set(DataComponents.TOOL,
                new Tool(scaledRules, tool.defaultMiningSpeed() * multiplier, tool.damagePerBlock()));
    }
}
