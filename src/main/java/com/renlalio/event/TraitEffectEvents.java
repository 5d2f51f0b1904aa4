/*
 * Reacts to finished damage on the server by running on-hit trait effects, first for the weapon
 * named in the damage source, then for each armour piece the victim wears. forEachOnHit reads a
 * stack's trait component, looks up each trait id in the level's registries and hands every
 * OnHitEffect among that trait's effects to a callback. Both paths pass the same level, attacker,
 * victim and final damage, but each effect also gets the stack that carries it.
 */
package com.renlalio.event;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.effect.OnHitEffect;
import com.renlalio.trait.effect.TraitEffect;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Dispatches reactive combat traits on damage: {@code on_hit} effects run against the live
 * attacker/victim for the wielded weapon, and the same {@code on_hit} effects for every worn
 * armour piece of the victim (but not on thorns damage).
 */
@EventBusSubscriber(modid = "renlalio")
public final class TraitEffectEvents {

    private TraitEffectEvents() {}

    @SubscribeEvent
    public static void onDamageDealt(LivingDamageEvent.Post event) {
        // The effects take a ServerLevel, so damage events on the client side are ignored.
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        // This is the amount after reductions; zero or less means no effect runs.
        float damage = event.getNewDamage();
        if (damage <= 0) return; // fully absorbed — nothing connected

        DamageSource source = event.getSource();
        LivingEntity victim = event.getEntity();
        // The causing entity must be living, and self-inflicted damage is skipped, so attacker and
        // victim always differ.
        if (!(source.getEntity() instanceof LivingEntity attacker) || attacker == victim) return;

        // Weapon effects run before armour effects for the same hit.
        runWeaponEffects(level, source, attacker, victim, damage);
        runArmourEffects(level, source, attacker, victim, damage);
    }

    /** `on_hit` on the weapon that struck. */
    private static void runWeaponEffects(ServerLevel level, DamageSource source,
                                         LivingEntity attacker, LivingEntity victim, float damage) {
        ItemStack weapon = source.getWeaponItem();
        // A source with no weapon stack, either null or empty, runs no weapon effects.
        if (weapon == null || weapon.isEmpty()) return;
        forEachOnHit(level, weapon, effect -> effect.onHit(level, attacker, victim, damage, weapon));
    }

    /** `on_hit` on each worn armour piece that took the hit. */
    private static void runArmourEffects(ServerLevel level, DamageSource source,
                                         LivingEntity attacker, LivingEntity victim, float damage) {
        // Thorns damage must not re-trigger being-hit effects.
        if (source.is(DamageTypes.THORNS)) return;
        // Every equipment slot is walked and only armour slots are kept, so held items never
        // trigger the armour path.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!slot.isArmor()) continue;
            ItemStack worn = victim.getItemBySlot(slot);
            if (worn.isEmpty()) continue;
            // Each piece passes itself as the stack, so an effect sees which piece carried it.
            forEachOnHit(level, worn, effect -> effect.onHit(level, attacker, victim, damage, worn));
        }
    }

    private static void forEachOnHit(ServerLevel level, ItemStack stack,
                                     Consumer<OnHitEffect> action) {
        // A stack without the trait component gives null and is skipped along with an empty trait
        // list.
        ItemTraits traits = stack.get(ModComponents.ITEM_TRAITS.get());
        if (traits == null || traits.isEmpty()) return;
        HolderLookup.Provider registries = level.registryAccess();
        for (ResourceLocation id : traits.traits()) {
            // Ids with no matching registry entry are skipped silently rather than failing the
            // damage event.
            ModRegistries.getTrait(registries, id).ifPresent(trait -> {
                for (TraitEffect effect : trait.effects()) {
                    // Effects of any other kind are ignored here.
                    if (effect instanceof OnHitEffect onHit) {
                        action.accept(onHit);
                    }
                }
            });
        }
    }
}
