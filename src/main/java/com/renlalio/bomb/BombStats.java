/*
 * Holds a bomb's explosion settings as one immutable record, plus the extra effect and element it
 * carries, each as a string-named enum. CODEC reads and writes the record by field name and checks
 * each number's range. STREAM_CODEC is built from CODEC, so network data goes through the same
 * ranges and defaults as saved data.
 */
package com.renlalio.bomb;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

/**
 * The stats a bomb carries: blast radius, damage, knockback, terrain and ignite strength, an optional
 * {@link #flourish}, its {@link #element} and its {@link #tier} (1 to 3).
 */
public record BombStats(
        float radius, float damage, float knockback, float terrain, float ignite,
        BombStats.Flourish flourish, BombStats.Element element, int tier) {

    /** An extra effect a bomb carries on top of its explosion. */
    public enum Flourish implements StringRepresentable {
        NONE("none"),
        FREEZE("freeze"),
        THUNDERSTRIKE("thunderstrike"),
        LAUNCH("launch");

        /**
         * Decoding matches the strings given to the constructors, so changing one makes older
         * saved data that uses the old string fail to decode.
         */
        public static final Codec<Flourish> CODEC = StringRepresentable.fromEnum(Flourish::values);
        private final String name;

        Flourish(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /** The element a bomb is made of. */
    public enum Element implements StringRepresentable {
        FIRE("fire"),
        FROST("frost"),
        SPARK("spark"),
        GALE("gale"),
        BLUNT("blunt");

        public static final Codec<Element> CODEC = StringRepresentable.fromEnum(Element::values);
        private final String name;

        Element(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Only radius and damage are required. For example, {"radius": 3, "damage": 10} decodes with
     * knockback 0.4, terrain 0, ignite 0, flourish NONE, element FIRE and tier 1. The record
     * constructor checks no ranges, so only values read through this codec are bounded.
     */
    public static final Codec<BombStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.floatRange(0.5F, 16.0F).fieldOf("radius").forGetter(BombStats::radius),
            Codec.floatRange(0.0F, 100.0F).fieldOf("damage").forGetter(BombStats::damage),
            Codec.floatRange(0.0F, 10.0F).optionalFieldOf("knockback", 0.4F).forGetter(BombStats::knockback),
            Codec.floatRange(0.0F, 6.0F).optionalFieldOf("terrain", 0.0F).forGetter(BombStats::terrain),
            Codec.floatRange(0.0F, 60.0F).optionalFieldOf("ignite", 0.0F).forGetter(BombStats::ignite),
            Flourish.CODEC.optionalFieldOf("flourish", Flourish.NONE).forGetter(BombStats::flourish),
            Element.CODEC.optionalFieldOf("element", Element.FIRE).forGetter(BombStats::element),
            Codec.intRange(1, 3).optionalFieldOf("tier", 1).forGetter(BombStats::tier)
    ).apply(instance, BombStats::new));

    /**
     * A record built in code with a value outside CODEC's ranges, such as tier 4, fails here when
     * it is encoded.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BombStats> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);
}
