package com.renlalio.bag;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Capacity data for a bag.
 *
 * <p>{@code rows} is the starting size; traits with a {@code CapacityEffect} add to it.
 * {@code traitsOnly} makes a traveling bag collect trait-carrying gear on pickup.
 *
 * <p>{@code qualityPages} ignores {@code rows}: the bag's quality decides how many pages of
 * storage it has. See {@link BagBonus#rowsOf}.
 */
public record BagStats(int rows, boolean traitsOnly, boolean qualityPages) {

    /**
     * The most storage rows {@link #rows} may hold, and so {@link BagBonus#rowsOf} may return:
     * four pages' worth of {@link BagBonus#MAX_ROWS single-screen rows}. Enforced when the codec
     * parses, so a bigger base size fails loading.
     */
    public static final int MAX_STORAGE_ROWS = BagBonus.MAX_ROWS * 4;

    /**
     * rows must lie in 1..MAX_STORAGE_ROWS even when quality_pages makes the bag ignore it. Both
     * flags default to false when they are absent.
     */
    public static final Codec<BagStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, MAX_STORAGE_ROWS).fieldOf("rows").forGetter(BagStats::rows),
            Codec.BOOL.optionalFieldOf("traits_only", false).forGetter(BagStats::traitsOnly),
            Codec.BOOL.optionalFieldOf("quality_pages", false).forGetter(BagStats::qualityPages))
            .apply(instance, BagStats::new));
}
