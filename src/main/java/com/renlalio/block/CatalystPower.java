package com.renlalio.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Per-item catalyst entry: the speed multiplier a catalyst gives the cauldron.
 */
public record CatalystPower(float speed) {

    /** No catalyst: a cauldron without fuel runs at 1x. */
    public static final float UNAIDED = 1.0F;

    /**
     * Decoding rejects speeds outside 0.1 to 10, so durations stretch at most tenfold and shrink
     * at most tenfold.
     */
    public static final Codec<CatalystPower> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.floatRange(0.1F, 10.0F).fieldOf("speed").forGetter(CatalystPower::speed)
            ).apply(instance, CatalystPower::new)
    );

    /**
     * Built from CODEC, so the network format follows the same range.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CatalystPower> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);
}
