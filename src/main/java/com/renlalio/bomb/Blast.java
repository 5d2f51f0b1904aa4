package com.renlalio.bomb;

import com.renlalio.quality.ItemQuality;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/**
 * A bomb's hit: its {@link BombStats} lifted by the trait {@linkplain BlastBonus bonus}, with
 * the damage scaled by the bomb's quality.
 */
public record Blast(float damage, float radius, float knockback) {
    /**
     * The hit for {@code bomb}: its stats with {@code registries}' traits counted in and its
     * {@linkplain ItemQuality quality} scaling its damage. A {@code null} {@code registries}
     * matches no trait, so only the stats remain.
     */
    public static Blast of(ItemStack bomb, BombStats stats, HolderLookup.Provider registries) {
        BlastBonus bonus = registries == null ? BlastBonus.NONE : BlastBonus.of(bomb, registries);
        float craftsmanship = ItemQuality.effectScale(ItemQuality.of(bomb));
        // Traits and modifiers are added before quality scales the damage, so quality scales them
        // too. Radius and knockback are not scaled. For example, damage 3, bonus 2 and scale 1.5
        // give 7.5.
        return new Blast(
                (stats.damage() + bonus.damage()) * craftsmanship,
                stats.radius() + bonus.radius(),
                stats.knockback() + bonus.knockback());
    }
}
