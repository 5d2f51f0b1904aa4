/*
 * Records a row count for a storage interface, decoded by MAP_CODEC and shown by describe. applyTo
 * leaves the stack unchanged.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Interface capacity: a storage interface of {@code rows} rows for the trait item.
 */
public record CapacityEffect(int rows) implements TraitEffect {

    /**
     * rows has no default, so data without it fails to decode, as does any value outside 1..5.
     */
    public static final MapCodec<CapacityEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(1, 5).fieldOf("rows").forGetter(CapacityEffect::rows)
    ).apply(instance, CapacityEffect::new));

    @Override
    public Type type() {
        return Type.CAPACITY;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The item itself carries no state.
    }

    @Override
    public Component describe() {
        // The raw row count fills the translation argument, e.g. 3 for three rows, in an aqua
        // line.
        return Component.translatable("renlalio.effect.capacity", rows).withStyle(ChatFormatting.AQUA);
    }
}
