package com.renlalio.trait;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The traits an item is <em>born</em> with, declared through an item data map.
 *
 * <p>This lives on the item <em>type</em> rather than on each stack: every stack of the item gets the
 * traits without stamping {@code renlalio:item_traits} on each one.
 *
 * <p>Example:
 * <pre>{@code
 * {
 *   "values": {
 *     "minecraft:golden_apple": { "traits": ["renlalio:regenerative"] }
 *   }
 * }
 * }</pre>
 *
 * <p>These traits are gathered alongside applied ones when traits are inherited, so they can also feed
 * {@link TraitFusion}s.
 */
public record InnateTraits(List<ResourceLocation> traits) {

    /**
     * The object form requires the traits field, so an object without it fails to decode.
     * FLEXIBLE_CODEC tries the bare array first and falls back to this shape. Both branches
     * collapse into one value, so {"traits":["a:b"]} and ["a:b"] decode to the same record.
     */
    public static final Codec<InnateTraits> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().fieldOf("traits").forGetter(InnateTraits::traits)
    ).apply(instance, InnateTraits::new));

    /**
     * Reads innate traits in <em>either</em> of two shapes the data-map file may take:
     * <ul>
     *   <li>an object carrying a {@code traits} array;</li>
     *   <li>a bare array of trait ids.</li>
     * </ul>
     * Encoding always uses the object form.
     */
    public static final Codec<InnateTraits> FLEXIBLE_CODEC = Codec.either(
            ResourceLocation.CODEC.listOf().xmap(InnateTraits::new, InnateTraits::traits),
            CODEC
    ).xmap(either -> either.map(bare -> bare, full -> full), Either::right);
}
