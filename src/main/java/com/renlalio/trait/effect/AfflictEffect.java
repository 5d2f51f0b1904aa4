/*
 * Holds an on-hit debuff decoded from data by MAP_CODEC. onHit rolls the chance and adds the
 * effect to the struck target, and describe builds a dark green tooltip from the same tick
 * duration. applyTo leaves the stack unchanged.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * On-hit: afflict the struck target with a {@link MobEffect}, rolled against {@code chance}.
 */
public record AfflictEffect(Holder<MobEffect> effect, int duration, int amplifier, float chance)
        implements TraitEffect, OnHitEffect {

    /**
     * Only effect is required. A missing duration, amplifier or chance falls back to 100 ticks,
     * level 0 and always, and values outside the ranges fail decoding.
     */
    public static final MapCodec<AfflictEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            MobEffect.CODEC.fieldOf("effect").forGetter(AfflictEffect::effect),
            Codec.intRange(1, 24000).optionalFieldOf("duration", 100).forGetter(AfflictEffect::duration),
            Codec.intRange(0, 4).optionalFieldOf("amplifier", 0).forGetter(AfflictEffect::amplifier),
            Codec.floatRange(0.01F, 1.0F).optionalFieldOf("chance", 1.0F).forGetter(AfflictEffect::chance)
    ).apply(instance, AfflictEffect::new));

    @Override
    public Type type() {
        return Type.AFFLICT;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The debuff lands on the target in onHit; the item itself carries no state.
    }

    @Override
    public Component describe() {
        Component effectName = Component.translatable(effect.value().getDescriptionId());
        // A certain hit uses the key without a percentage. duration / 20 turns ticks into whole
        // seconds, so 100 gives 5 and 30 truncates to 1.
        if (chance >= 1.0F) {
            return Component.translatable("renlalio.effect.afflict", effectName, duration / 20)
                    .withStyle(ChatFormatting.DARK_GREEN);
        }
        return Component.translatable("renlalio.effect.afflict.chance", effectName, duration / 20,
                Math.round(chance * 100.0F)).withStyle(ChatFormatting.DARK_GREEN);
    }

    @Override
    public void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target, float damage, ItemStack source) {
        // nextFloat is in [0, 1) and the hit is skipped when the roll reaches chance, so chance
        // 0.25 lands about one hit in four. A chance of 1 never rolls.
        if (chance < 1.0F && target.getRandom().nextFloat() >= chance) {
            return;
        }
        target.addEffect(new MobEffectInstance(effect, duration, amplifier), attacker);
    }
}
