/*
 * Carries a loot quality amount decoded by MAP_CODEC and printed by describe. applyTo leaves the
 * stack unchanged.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Raised loot quality by {@code amount}.
 */
public record LootQualityEffect(int amount) implements TraitEffect {

    /**
     * amount is required. Values outside 0..999 fail decoding, and 0 is accepted.
     */
    public static final MapCodec<LootQualityEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 999).fieldOf("amount").forGetter(LootQualityEffect::amount)
    ).apply(instance, LootQualityEffect::new));

    @Override
    public Type type() {
        return Type.LOOT_QUALITY;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The item itself carries no state.
    }

    @Override
    public Component describe() {
        // The integer is passed as is, with no colour style applied.
        return Component.translatable("renlalio.effect.loot_quality", amount);
    }
}
