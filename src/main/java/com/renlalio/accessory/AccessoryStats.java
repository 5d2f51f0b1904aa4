package com.renlalio.accessory;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * Rule data for an accessory item.
 *
 * <p>{@code slots} are the slot identifiers this accessory may be worn in; the codec accepts
 * either a single string or a list, and at least one slot is required.
 */
public record AccessoryStats(List<String> slots) {

    /**
     * The list form is tried first; a lone string is wrapped by List::of into a one-slot list, so
     * both shapes load the same way.
     */
    private static final Codec<List<String>> SLOT_LIST = Codec.withAlternative(
            Codec.STRING.listOf(),
            Codec.STRING,
            List::of);

    public static final Codec<AccessoryStats> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            SLOT_LIST.fieldOf("slots").validate(AccessoryStats::validateSlots)
                    .forGetter(AccessoryStats::slots))
            .apply(instance, AccessoryStats::new));

    /**
     * Only an explicit empty list can fail here, because a single string always yields one slot.
     */
    private static DataResult<List<String>> validateSlots(List<String> slots) {
        return slots.isEmpty()
                ? DataResult.error(() -> "an accessory must name at least one slot to be worn in")
                : DataResult.success(slots);
    }
}
