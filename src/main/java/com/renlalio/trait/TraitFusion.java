package com.renlalio.trait;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * A fusion: two or more traits combine into a new one.
 *
 * <p>When every input trait is present, the inputs are replaced by the result trait.
 */
public record TraitFusion(List<ResourceLocation> inputs, ResourceLocation result) {

    /**
     * The two-input minimum is checked only when decoding; constructing the record directly skips
     * it.
     */
    public static final Codec<TraitFusion> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().fieldOf("inputs").validate(TraitFusion::validateInputs)
                    .forGetter(TraitFusion::inputs),
            ResourceLocation.CODEC.fieldOf("result").forGetter(TraitFusion::result)
    ).apply(instance, TraitFusion::new));

    private static DataResult<List<ResourceLocation>> validateInputs(List<ResourceLocation> inputs) {
        return inputs.size() >= 2
                ? DataResult.success(inputs)
                : DataResult.error(() -> "a trait fusion needs at least two inputs, got " + inputs.size());
    }

    /** Whether {@code traits} contains every input of this fusion. */
    public boolean matches(Set<ResourceLocation> traits) {
        // Order and duplicates in inputs do not matter because containsAll checks membership only.
        // For example, inputs [a, a, b] match {a, b}.
        return traits.containsAll(inputs);
    }
}
