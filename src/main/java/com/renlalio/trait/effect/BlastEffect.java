/*
 * Carries area-damage numbers decoded by MAP_CODEC, each optional with a default of 0 and bounded:
 * damage up to 100, radius up to 8 and knockback up to 5. Here the values only reach the tooltip,
 * and applyTo leaves the stack unchanged.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Area damage: {@code damage} within {@code radius}, with {@code knockback}.
 */
public record BlastEffect(float damage, float radius, float knockback) implements TraitEffect {

    public static final MapCodec<BlastEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0, 100).optionalFieldOf("damage", 0.0F).forGetter(BlastEffect::damage),
            Codec.floatRange(0, 8).optionalFieldOf("radius", 0.0F).forGetter(BlastEffect::radius),
            Codec.floatRange(0, 5).optionalFieldOf("knockback", 0.0F).forGetter(BlastEffect::knockback)
    ).apply(instance, BlastEffect::new));

    @Override
    public Type type() {
        return Type.BLAST;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The item itself carries no state.
    }

    @Override
    public Component describe() {
        // Damage and radius are shown with one decimal, e.g. 2.0 and 3.5, and knockback is not
        // part of the line.
        return Component.translatable("renlalio.effect.blast",
                "%.1f".formatted(damage), "%.1f".formatted(radius));
    }
}
