package com.renlalio.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/*
 * PhlogistonYield - the phlogiston data map value: how much PHLOGISTON
 * one item of the keyed species yields in a kiln conversion.
 */
public record PhlogistonYield(int yield) {
    public int yieldValue() {
        return this.yield;
    }

    /**
     * A data map entry must give "yield" in 1..64. Values outside that range fail to decode, so a
     * loaded entry never yields 0.
     */
    public static final Codec<PhlogistonYield> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, 64).fieldOf("yield").forGetter(PhlogistonYield::yieldValue)
    ).apply(instance, PhlogistonYield::new));

    /**
     * Network sync reuses the same codec, so the same range applies to synced values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PhlogistonYield> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);
}
