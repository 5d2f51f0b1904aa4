package com.renlalio.farm;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * What an alchemical fertilizer does: how many growth steps it pushes every growable block it
 * covers, and the radius of the square it covers. The value of the fertilizers data map.
 */
public record FertilizerStats(int pushes, int radius) {

    /** Both fields are required and bounded; out-of-range values fail to decode. */
    public static final Codec<FertilizerStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, 8).fieldOf("pushes").forGetter(FertilizerStats::pushes),
            Codec.intRange(0, 4).fieldOf("radius").forGetter(FertilizerStats::radius)
    ).apply(instance, FertilizerStats::new));
}
