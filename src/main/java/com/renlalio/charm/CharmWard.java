package com.renlalio.charm;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.InnateTraits;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;
import com.renlalio.trait.effect.TraitEffect;
import com.renlalio.trait.effect.WardEffect;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Ward traits on a charm reduce the durability it pays. The ward fractions of the charm's traits are
 * summed, and the saved share accumulates in per-mille in {@link ModComponents#WARD_CARRY}; every whole
 * point saved is one point the charm does not pay.
 */
public final class CharmWard {

    private CharmWard() {}

    /** The carried savings are stored in thousandths of a durability point. */
    private static final int PER_MILLE = 1000;

    /** The summed ward fraction of {@code charm}'s traits, capped at 0.75. */
    public static float fractionOf(ItemStack charm, HolderLookup.Provider registries) {
        float fraction = 0.0F;
        for (ResourceLocation id : traits(charm)) {
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            // A trait id with no registry entry adds nothing.
            if (trait.isEmpty()) continue;
            for (TraitEffect effect : trait.get().effects()) {
                if (effect instanceof WardEffect ward) fraction += ward.fraction();
            }
        }
        // The cap means the charm always pays at least a quarter of its damage over time, even
        // with many ward traits.
        return Math.min(fraction, 0.75F);
    }

    /**
     * The durability actually due for {@code amount}: the ward's share is added to the stored carry,
     * whole points are taken off the amount, and the remainder stays on the charm.
     */
    public static int payment(ItemStack charm, int amount, HolderLookup.Provider registries) {
        float fraction = fractionOf(charm, registries);
        // With no ward, the stored carry is left untouched and the full amount is due.
        if (fraction <= 0.0F) return amount;
        // The ward is rounded to whole per-mille before it is multiplied. For example, a ward of
        // 0.3 adds 300 per point, so amount 5 adds 1500. With 200 already carried that makes 1700:
        // 1 point is free, 700 is kept and 4 are due.
        int carried = charm.getOrDefault(ModComponents.WARD_CARRY.get(), 0)
                + amount * Math.round(fraction * PER_MILLE);
        int free = carried / PER_MILLE;
        charm.set(ModComponents.WARD_CARRY.get(), carried % PER_MILLE);
        // The amount due stays between zero and the requested amount.
        return Math.clamp(amount - free, 0, amount);
    }

    /** The charm's own traits together with the innate traits of its item. */
    private static Set<ResourceLocation> traits(ItemStack charm) {
        // A trait that is both on the stack and innate counts once, so its ward is not summed
        // twice.
        Set<ResourceLocation> traits = new LinkedHashSet<>(
                charm.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits());
        InnateTraits innate = charm.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        if (innate != null) traits.addAll(innate.traits());
        return traits;
    }
}
