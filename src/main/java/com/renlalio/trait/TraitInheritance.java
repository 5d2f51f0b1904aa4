package com.renlalio.trait;

import com.renlalio.Config;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Applies trait inheritance to a freshly built result stack.
 *
 * <p>Inheritance is gathered from the traits already on the inputs and from what they are born with
 * (see {@link InnateTraits}) — never invented here.
 *
 * <p>The short {@code apply} overload runs the full pipeline with all fusions and no tier ceiling; the
 * long one takes an explicit ceiling and whether fusions apply. The trait count is capped by
 * {@link Config#MAX_TRAITS}.
 */
public final class TraitInheritance {

    /** The tier ceiling applied by {@link #apply(ItemStack, List, HolderLookup.Provider)} — none. */
    public static final int NO_CEILING = Integer.MAX_VALUE;

    /** Pathological fusion data must not be able to spin forever. */
    private static final int MAX_FUSION_PASSES = 8;

    private TraitInheritance() {}

    /** Applies the full pipeline at no tier ceiling: all fusions apply. */
    public static ItemStack apply(ItemStack result, List<ItemStack> inputs, HolderLookup.Provider registries) {
        // With Integer.MAX_VALUE as the ceiling, no tier exceeds it, so nothing is dropped or
        // skipped for tier.
        return apply(result, inputs, registries, NO_CEILING, true);
    }

    /**
     * Applies inheritance from {@code inputs} onto {@code result} and returns the result. If no trait
     * survives, {@code result} is left untouched (no empty {@code renlalio:item_traits} component
     * stamped on a perfectly ordinary stack).
     *
     * <p>Traits above {@code ceiling} are dropped, and fusions whose result is above it are skipped.
     * Fusions only run when {@code alchemical} is set.
     */
    public static ItemStack apply(ItemStack result, List<ItemStack> inputs, HolderLookup.Provider registries,
                                  int ceiling, boolean alchemical) {
        // An empty result is returned as is and never gets a component.
        if (result.isEmpty()) {
            return result;
        }

        // 1. Gather every ancestor trait from every input — applied ones and innate ones alike.
        List<ResourceLocation> inherited = gather(inputs);
        // If the inputs carry no traits, or are all empty stacks, the result is left untouched.
        if (inherited.isEmpty()) {
            return result;
        }

        // 2. Trait fusions, only when alchemical.
        if (alchemical) {
            // Fusion runs before filtering, so a fused result is itself checked against the
            // ceiling and the result's categories.
            inherited = fuse(inherited, registries, ceiling);
        }

        // 3. Strip traits above the ceiling, and traits that do not fit the result, then cap the count.
        List<ResourceLocation> applicable = filterApplicable(inherited, result, registries, ceiling);
        if (applicable.isEmpty()) {
            return result;
        }
        // The cap is applied after filtering, so traits that would be dropped anyway never take a
        // slot from ones that fit.
        List<ResourceLocation> finalTraits = sortAndTruncate(applicable, registries, maxTraits());

        // 4. Stamp the component, then let each surviving trait's effects reshape the stack.
        result.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.copyOf(finalTraits)));
        // Effects run after the component is set, and only for the capped list, so a truncated
        // trait contributes no effect.
        applyEffects(result, finalTraits, registries);
        return result;
    }

    /**
     * Runs each trait's {@link com.renlalio.trait.effect.TraitEffect}s against {@code result},
     * once, after the trait list has been finalised.
     */
    private static void applyEffects(ItemStack result, List<ResourceLocation> traits, HolderLookup.Provider registries) {
        for (ResourceLocation id : traits) {
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            trait.ifPresent(t -> t.effects().forEach(effect -> effect.applyTo(result, id)));
        }
    }

    private static List<ResourceLocation> gather(List<ItemStack> inputs) {
        // LinkedHashSet drops duplicates across inputs and keeps first-seen order. For example,
        // inputs carrying [a, b] and [b, c] give [a, b, c].
        Set<ResourceLocation> seen = new LinkedHashSet<>();
        for (ItemStack input : inputs) {
            if (input.isEmpty()) {
                continue;
            }
            ItemTraits traits = input.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY);
            seen.addAll(traits.traits());
            // Innate traits count the same as applied ones.
            seen.addAll(innate(input));
        }
        return new ArrayList<>(seen);
    }

    /** The traits declared for this stack's item type via the {@link ModDataMaps#INNATE_TRAITS} data map. */
    private static List<ResourceLocation> innate(ItemStack stack) {
        InnateTraits data = stack.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        // An item with no entry in the data map has no innate traits.
        return data == null ? List.of() : data.traits();
    }

    /**
     * Repeatedly merges matching inputs into their result until no fusion applies, for at most
     * {@link #MAX_FUSION_PASSES} passes, so chains of fusions still resolve.
     */
    private static List<ResourceLocation> fuse(List<ResourceLocation> traits, HolderLookup.Provider registries, int ceiling) {
        // Without a fusion registry, traits pass through unfused.
        Optional<HolderLookup.RegistryLookup<TraitFusion>> lookup = registries.lookup(ModRegistries.TRAIT_FUSION_KEY);
        if (lookup.isEmpty()) {
            return traits;
        }
        // Each fusion removes its inputs and appends its result at the end of this set. For
        // example, a+b→c on {a, b, d} gives {d, c}.
        Set<ResourceLocation> current = new LinkedHashSet<>(traits);
        for (int pass = 0; pass < MAX_FUSION_PASSES; pass++) {
            boolean changed = false;
            // Fusions apply in listing order, and a later fusion in the same pass sees the results
            // of earlier ones.
            for (Holder.Reference<TraitFusion> holder : lookup.get().listElements().toList()) {
                TraitFusion fusion = holder.value();
                // Skip fusions whose result is above the ceiling.
                if (tierOf(registries, fusion.result()) > ceiling) {
                    continue;
                }
                // When the result is already present, its inputs are kept rather than consumed.
                // For example, a+b→c leaves {a, b, c} as is.
                if (fusion.matches(current) && !current.contains(fusion.result())) {
                    current.removeAll(fusion.inputs());
                    current.add(fusion.result());
                    changed = true;
                }
            }
            if (!changed) {
                break;
            }
        }
        return new ArrayList<>(current);
    }

    private static List<ResourceLocation> filterApplicable(List<ResourceLocation> candidates, ItemStack result,
                                                            HolderLookup.Provider registries, int ceiling) {
        // A result that belongs to some category passes only traits that fit it. A stack that belongs
        // to none remains open to everything inheritable.
        boolean categorised = TraitCategory.isCategorised(result);
        List<ResourceLocation> applicable = new ArrayList<>(candidates.size());
        for (ResourceLocation id : candidates) {
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            // Anything not in the registry, or above the ceiling, is dropped.
            if (trait.isEmpty() || trait.get().tier() > ceiling) {
                continue;
            }
            // Uncategorised results skip only this check; the tier and registry checks above still
            // apply.
            if (categorised && !trait.get().appliesTo(result)) {
                continue;
            }
            applicable.add(id);
        }
        return applicable;
    }

    /** Highest tier first, ties broken by id, then cut down to {@code limit}. */
    private static List<ResourceLocation> sortAndTruncate(List<ResourceLocation> traits, HolderLookup.Provider registries, int limit) {
        List<ResourceLocation> sorted = new ArrayList<>(traits);
        // reversed() applies to the tier comparison only, and ties then sort ascending by id
        // string. For example, tiers a:3, b:5, c:5 give [b, c, a].
        sorted.sort(Comparator.comparingInt((ResourceLocation id) -> tierOf(registries, id)).reversed()
                .thenComparing(ResourceLocation::toString));
        // subList returns a view over sorted, and the caller copies it with List.copyOf before
        // storing.
        return sorted.size() <= limit ? sorted : sorted.subList(0, limit);
    }

    private static int tierOf(HolderLookup.Provider registries, ResourceLocation id) {
        // Unknown ids count as tier 0, so a fusion yielding an unregistered trait passes any
        // non-negative ceiling. filterApplicable drops that trait later.
        return ModRegistries.getTrait(registries, id).map(Trait::tier).orElse(0);
    }

    private static int maxTraits() {
        // The config value is read on every call, so a change takes effect on the next apply.
        return Config.MAX_TRAITS.getAsInt();
    }
}
