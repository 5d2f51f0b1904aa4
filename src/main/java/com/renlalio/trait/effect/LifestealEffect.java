/*
 * Heals the attacker after a hit. onHit scales the dealt damage by fraction, heals, and shows a
 * heart particle. describe prints the fraction as a percentage, and applyTo leaves the stack
 * unchanged.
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
 * On-hit: heal the attacker for a fraction of the damage dealt.
 */
public record LifestealEffect(float fraction) implements TraitEffect, OnHitEffect {

    /**
     * fraction is required and bounded to 0.01..1, so a hit never heals more than the damage it
     * dealt.
     */
    public static final MapCodec<LifestealEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.01F, 1.0F).fieldOf("fraction").forGetter(LifestealEffect::fraction)
    ).apply(instance, LifestealEffect::new));

    @Override
    public Type type() {
        return Type.LIFESTEAL;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // Pure on-hit behavior — the item itself carries no state.
    }

    @Override
    public Component describe() {
        // A fraction of 0.25 is shown as 25, in red.
        return Component.translatable("renlalio.effect.lifesteal",
                        ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(fraction * 100.0))
                .withStyle(ChatFormatting.RED);
    }

    @Override
    public void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target, float damage, ItemStack source) {
        float healed = damage * fraction;
        // Example: 8 damage at 0.25 heals 2.0. Heals under 0.05, and attackers already at full
        // health, return early, so no heart appears either.
        if (healed < 0.05F || attacker.getHealth() >= attacker.getMaxHealth()) {
            return;
        }
        attacker.heal(healed);
        // Sends one heart at 80% of the attacker's height, spread 0.3/0.2/0.3, with zero speed.
        level.sendParticles(ParticleTypes.HEART,
                attacker.getX(), attacker.getY() + attacker.getBbHeight() * 0.8, attacker.getZ(),
                1, 0.3, 0.2, 0.3, 0.0);
    }
}
