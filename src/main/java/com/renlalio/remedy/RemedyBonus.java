package com.renlalio.remedy;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.InnateTraits;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;
import com.renlalio.trait.effect.BoonEffect;
import com.renlalio.trait.effect.NourishingEffect;
import com.renlalio.trait.effect.TraitEffect;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * What a remedy's traits add to a dose: healing from each trait's nourishment, and every boon
 * the traits carry. Craftsmanship scales it downstream, in {@link Dose}.
 *
 * <p>Traits are resolved against the live trait registry, which is why this needs a
 * {@link HolderLookup.Provider}.
 */
public record RemedyBonus(float heal, List<BoonEffect> boons) {

    /**
     * Shared empty bonus, also returned when the traits give no heal and no boons.
     */
    public static final RemedyBonus NONE = new RemedyBonus(0.0F, List.of());

    /** Resolves {@code remedy}'s traits into a bonus. Unknown trait ids contribute nothing. */
    public static RemedyBonus of(ItemStack remedy, HolderLookup.Provider registries) {
        float heal = 0.0F;
        List<BoonEffect> boons = new ArrayList<>();
        // A set, so a trait both on the stack and innate to the item counts once.
        for (ResourceLocation id : traits(remedy)) {
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            if (trait.isEmpty()) continue;
            for (TraitEffect effect : trait.get().effects()) {
                // Nutrition from every nourishing effect of every trait adds up into one heal.
                if (effect instanceof NourishingEffect nourishing) heal += nourishing.nutrition();
                if (effect instanceof BoonEffect boon) boons.add(boon);
            }
        }
        if (heal == 0.0F && boons.isEmpty()) return NONE;
        return new RemedyBonus(heal, List.copyOf(boons));
    }

    /** The stack's traits plus any innate ones the item carries. */
    private static Set<ResourceLocation> traits(ItemStack remedy) {
        // Stack traits come first, then innate ones, in insertion order; boons follow that order.
        Set<ResourceLocation> traits = new LinkedHashSet<>(
                remedy.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits());
        InnateTraits innate = remedy.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        // null when the item has no entry in the innate traits data map.
        if (innate != null) traits.addAll(innate.traits());
        return traits;
    }
}
