package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Codec for the {@link TraitEffect} dispatch used inside {@link com.renlalio.trait.Trait}
 * definitions. Each effect is written as {@code {"type": "...", ...}} and decoded through the
 * {@link TraitEffect.Type} → {@code MapCodec} map.
 */
public final class TraitEffects {

    /**
     * Matches getSerializedName(). An unrecognised type string fails to decode.
     */
    private static final Codec<TraitEffect.Type> TYPE_CODEC = StringRepresentable.fromEnum(TraitEffect.Type::values);

    /**
     * The "type" key shares one object with the effect's own fields, so an effect must not use
     * "type" as a field name.
     */
    public static final Codec<TraitEffect> CODEC = TYPE_CODEC.dispatch(
            "type", TraitEffect::type, TraitEffect.Type::codec
    );

    private TraitEffects() {}
}
