package com.renlalio.trait.effect;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

/**
 * One concrete effect a {@link com.renlalio.trait.Trait} applies to whatever bears it.
 *
 * <p>Effects are the atomic unit; a trait is a named bundle of them. Each effect kind is listed in
 * {@link Type} together with its {@link MapCodec}.
 */
public sealed interface TraitEffect permits
        AttributeEffect, DurabilityEffect, MiningSpeedEffect, NourishingEffect,
        AfflictEffect, LifestealEffect, RetaliateEffect,
        LootQualityEffect, LootTraitTierEffect,
        BlastEffect, BoonEffect, CapacityEffect, WardEffect,
        QualityEffect {

    /**
     * This must return the constant whose codec decodes this record, because the dispatch codec
     * encodes with it.
     */
    Type type();

    /** Writes the persistent part of this effect into {@code stack}. */
    void applyTo(ItemStack stack, ResourceLocation traitId);

    /** A player-facing line shown in the trait tooltip ("+2 Attack Damage", "Lifesteal 8%"). */
    Component describe();

    /**
     * Every permitted effect needs a constant here, or it cannot be written or read. The
     * serialized names are the "type" strings in trait data, so renaming one makes existing
     * definitions fail to decode.
     */
    enum Type implements StringRepresentable {
        ATTRIBUTE("attribute", AttributeEffect.MAP_CODEC),
        DURABILITY("durability", DurabilityEffect.MAP_CODEC),
        MINING_SPEED("mining_speed", MiningSpeedEffect.MAP_CODEC),
        NOURISHING("nourishing", NourishingEffect.MAP_CODEC),
        AFFLICT("afflict", AfflictEffect.MAP_CODEC),
        LIFESTEAL("lifesteal", LifestealEffect.MAP_CODEC),
        RETALIATE("retaliate", RetaliateEffect.MAP_CODEC),
        BLAST("blast", BlastEffect.MAP_CODEC),
        BOON("boon", BoonEffect.MAP_CODEC),
        CAPACITY("capacity", CapacityEffect.MAP_CODEC),
        QUALITY("quality", QualityEffect.MAP_CODEC),
        WARD("ward", WardEffect.MAP_CODEC),
        /** Raises the quality of loot gained with the bearing tool. */
        LOOT_QUALITY("loot_quality", LootQualityEffect.MAP_CODEC),
        /** Biases the trait tier of loot gained with the bearing tool. */
        LOOT_TRAIT_TIER("loot_trait_tier", LootTraitTierEffect.MAP_CODEC);

        /**
         * The value of the "type" field in trait definitions.
         */
        private final String name;
        /**
         * Decodes the effect's remaining fields, which sit in the same object as "type".
         */
        private final MapCodec<? extends TraitEffect> codec;

        Type(String name, MapCodec<? extends TraitEffect> codec) {
            this.name = name;
            this.codec = codec;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }

        public MapCodec<? extends TraitEffect> codec() {
            return this.codec;
        }
    }
}
