/*
 * Carries a tier bias for loot, decoded by MAP_CODEC and printed by describe. applyTo leaves the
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
 * Biases the trait tier of loot by {@code bias} steps.
 */
public record LootTraitTierEffect(float bias) implements TraitEffect {

    /**
     * bias is required and bounded to 0..4, and fractional steps are allowed.
     */
    public static final MapCodec<LootTraitTierEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.0F, 4.0F).fieldOf("bias").forGetter(LootTraitTierEffect::bias)
    ).apply(instance, LootTraitTierEffect::new));

    @Override
    public Type type() {
        return Type.LOOT_TRAIT_TIER;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The item itself carries no state.
    }

    @Override
    public Component describe() {
        // Formatted with one decimal, so a bias of 2 shows as 2.0 and 0.5 shows as 0.5.
        return Component.translatable("renlalio.effect.loot_trait_tier", "%.1f".formatted(bias));
    }
}
