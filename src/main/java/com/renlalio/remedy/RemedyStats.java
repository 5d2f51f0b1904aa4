package com.renlalio.remedy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * What a remedy item does to the creature that drinks it: instant healing, seconds of
 * regeneration, seconds of blessing, and whether it clears harmful effects. This is the value
 * of the remedy data map; every field is optional and defaults to nothing.
 */
public record RemedyStats(float heal, float regen, float blessing, boolean cleanses) {

    /**
     * Each float is bounded, so out-of-range values fail to decode; a missing field means zero or
     * false, and heal 0 makes a remedy non-instant in Dose.
     */
    public static final Codec<RemedyStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.floatRange(0, 100).optionalFieldOf("heal", 0.0F).forGetter(RemedyStats::heal),
            Codec.floatRange(0, 600).optionalFieldOf("regen", 0.0F).forGetter(RemedyStats::regen),
            Codec.floatRange(0, 3600).optionalFieldOf("blessing", 0.0F).forGetter(RemedyStats::blessing),
            Codec.BOOL.optionalFieldOf("cleanses", false).forGetter(RemedyStats::cleanses)
    ).apply(instance, RemedyStats::new));

    /**
     * Network form reuses the data codec with registry access, so both sides agree on the same
     * fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RemedyStats> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);
}
