package com.renlalio.remedy;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.trait.effect.BoonEffect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/**
 * What a remedy dose will actually do, already scaled by the dose's strength and craftsmanship
 * and including any traits it carries — resolved once, up front, so pouring a dose touches no
 * registries.
 */
public record Dose(float healed, int regenTicks, int blessingTicks, boolean cleanses, List<MobEffectInstance> boons) {

    /**
     * Returned for items without remedy stats and for zero or negative strength.
     */
    public static final Dose NOTHING = new Dose(0, 0, 0, false, List.of());

    private static final float TICKS_PER_SECOND = 20.0F;

    /** Regeneration ticks granted per point of trait healing on a remedy that does not heal instantly. */
    private static final float TICKS_PER_REGENERATED_HALF_HEART = 100.0F / 2.0F;

    /**
     * Resolves a dose. Traits only apply when registries are given; without them only the
     * remedy's own stats count.
     */
    public static Dose of(ItemStack remedy, HolderLookup.Provider registries, float strength) {
        RemedyStats stats = remedy.getItemHolder().getData(ModDataMaps.REMEDIES);
        // stats is null when the item has no entry in the remedy data map.
        if (stats == null || strength <= 0) return NOTHING;

        RemedyBonus bonus = registries == null ? RemedyBonus.NONE : RemedyBonus.of(remedy, registries);
        // One factor for every amount: a quality scale of 1.5 at strength 0.5 multiplies
        // everything by 0.75.
        float scale = ItemQuality.effectScale(ItemQuality.of(remedy)) * strength;

        // Trait healing adds to the instant heal of instant remedies; otherwise it lengthens regeneration.
        boolean instant = stats.heal() > 0.0F;
        // E.g. heal 4 plus trait healing 2 at scale 1 gives 6; a remedy with heal 0 puts trait
        // healing into regeneration.
        float healed = (stats.heal() + (instant ? bonus.heal() : 0.0F)) * scale;

        int regenTicks = 0;
        // With regen 0, trait healing on a remedy that does not heal instantly is dropped.
        if (stats.regen() > 0.0F) {
            // 50 ticks per point of trait healing: regen 5 s with trait healing 2 at scale 1 gives
            // 100 + 100 = 200 ticks.
            regenTicks = Math.round((stats.regen() * TICKS_PER_SECOND
                    + (instant ? 0.0F : bonus.heal() * TICKS_PER_REGENERATED_HALF_HEART)) * scale);
        }

        int blessingTicks = Math.round(stats.blessing() * TICKS_PER_SECOND * scale);

        List<MobEffectInstance> boons = new ArrayList<>();
        for (BoonEffect boon : bonus.boons()) {
            // Boon durations are already in ticks; only the duration scales, never the amplifier.
            int ticks = Math.round(boon.duration() * scale);
            boons.add(new MobEffectInstance(boon.effect(), ticks, boon.amplifier()));
        }
        // Immutable copy, so a resolved dose cannot change after the fact.
        return new Dose(healed, regenTicks, blessingTicks, stats.cleanses(), List.copyOf(boons));
    }

    /** Seconds, for preview text. */
    public static float seconds(int ticks) {
        return ticks / TICKS_PER_SECOND;
    }
}
