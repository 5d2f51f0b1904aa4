/*
 * Describes a passive status effect decoded from data. MAP_CODEC reads the effect, a duration in
 * ticks and an amplifier, and describe turns them into an aqua tooltip line. applyTo leaves the
 * stack unchanged.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;

/**
 * Passive status: the holder gets this {@link MobEffect} for {@code duration} ticks.
 */
public record BoonEffect(Holder<MobEffect> effect, int duration, int amplifier) implements TraitEffect {

    /**
     * Effect is required. Duration defaults to 600 ticks within 1..24000, and amplifier defaults
     * to 0 within 0..4. Out-of-range values fail decoding.
     */
    public static final MapCodec<BoonEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            MobEffect.CODEC.fieldOf("effect").forGetter(BoonEffect::effect),
            Codec.intRange(1, 24000).optionalFieldOf("duration", 600).forGetter(BoonEffect::duration),
            Codec.intRange(0, 4).optionalFieldOf("amplifier", 0).forGetter(BoonEffect::amplifier)
    ).apply(instance, BoonEffect::new));

    @Override
    public Type type() {
        return Type.BOON;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The item itself carries no state.
    }

    @Override
    public Component describe() {
        Component effectName = Component.translatable(effect.value().getDescriptionId());
        // duration / 20 gives whole seconds, so the default 600 reads as 30. The amplifier is not
        // shown in the line.
        return Component.translatable("renlalio.effect.boon", effectName, duration / 20)
                .withStyle(ChatFormatting.AQUA);
    }
}
