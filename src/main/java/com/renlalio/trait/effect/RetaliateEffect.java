/*
 * Stores a reflect fraction and, on each hit passed to onHit, hurts the attacker with thorns
 * damage equal to that share of the damage, plus a small particle burst. It adds nothing to item
 * attributes; its only other output is a gold tooltip line showing the fraction as a percentage.
 * The codec reads one "fraction" field.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Reflects a fraction of the damage dealt back onto the attacker as thorns damage.
 */
public record RetaliateEffect(float fraction) implements TraitEffect, OnHitEffect {

    /**
     * Decoding rejects fractions outside 0.01 to 1.00, so reflected damage never exceeds the
     * incoming damage.
     */
    public static final MapCodec<RetaliateEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.01F, 1.00F)
                    .fieldOf("fraction").forGetter(RetaliateEffect::fraction)
    ).apply(instance, RetaliateEffect::new));

    @Override
    public Type type() {
        return Type.RETALIATE;
    }

    /**
     * Left empty because the effect only acts through onHit.
     */
    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // Retaliation fires on hit, not through item attributes.
    }

    @Override
    public Component describe() {
        // The fraction is shown as a percentage: 0.08 is formatted from 8.0.
        return Component.translatable("renlalio.effect.retaliate",
                ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(this.fraction * 100.0D))
                .withStyle(ChatFormatting.GOLD);
    }

    @Override
    public void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target, float damage, ItemStack source) {
        // Small reflections are dropped: 4 damage at fraction 0.1 gives 0.4, below 0.5, so nothing
        // is dealt and no particles appear.
        float reflected = damage * fraction;
        if (reflected < 0.5F) {
            return;
        }
        // The thorns source is attributed to the target, so the damage counts as coming from
        // whoever was hit.
        attacker.hurt(level.damageSources().thorns(target), reflected);
        // A quiet retaliation flash on the attacker.
        level.sendParticles(ParticleTypes.CRIT,
                attacker.getX(), attacker.getY() + attacker.getBbHeight() * 0.5, attacker.getZ(),
                4, 0.3, 0.3, 0.3, 0.0);
    }
}
