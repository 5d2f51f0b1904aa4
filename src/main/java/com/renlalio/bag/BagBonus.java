package com.renlalio.bag;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.InnateTraits;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;
import com.renlalio.trait.effect.CapacityEffect;
import com.renlalio.trait.effect.TraitEffect;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Resolves a bag's usable size: its base rows plus every capacity trait it carries (natural or
 * granted).
 */
public final class BagBonus {

    /** The most rows a bag without quality pages can have, and the rows of one page. */
    public static final int MAX_ROWS = 6;

    /** Slots along one row of a bag's screen. */
    public static final int SLOTS_PER_ROW = 9;

    private BagBonus() {}

    /**
     * The rows a bag can show: its base rows plus capacity traits, clamped to what its screen
     * can lay out.
     *
     * <p>A bag whose {@link BagStats#qualityPages() quality rolls pages} takes its base rows from
     * its quality instead, see {@link #qualityRows}, and capacity traits count on top.
     */
    public static int rowsOf(ItemStack bag, HolderLookup.Provider registries) {
        BagStats stats = bag.getItemHolder().getData(ModDataMaps.BAGS);
        // An item with no bag data gets 0 rows, which open treats as "cannot be opened".
        if (stats == null) return 0;

        int rows = stats.qualityPages() ? qualityRows(ItemQuality.of(bag)) : stats.rows();
        for (ResourceLocation id : traits(bag)) {
            // Without registries no trait can be looked up, so only the base or quality rows
            // count.
            if (registries == null) break;
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            if (trait.isEmpty()) continue;
            for (TraitEffect effect : trait.get().effects()) {
                if (effect instanceof CapacityEffect capacity) rows += capacity.rows();
            }
        }
        // Quality-paged bags stay between one page and four pages, even if trait bonuses push the
        // rows outside that range.
        if (stats.qualityPages()) {
            // Already sized by qualityRows - no further quality scaling.
            return Math.clamp(rows, MAX_ROWS, BagStats.MAX_STORAGE_ROWS);
        }
        // Quality scales the base rows plus trait bonus, then the result is rounded and clamped.
        float scaled = rows * ItemQuality.effectScale(ItemQuality.of(bag));
        // For example, 4 rows at a scale of 1.3 gives 5.2, which rounds to 5. The result is then
        // held between 1 and MAX_ROWS, so a non-paged bag never passes one screen.
        return Math.clamp(Math.round(scaled), 1, MAX_ROWS);
    }

    /** {@code rowsOf} times the slots a row lays out. */
    public static int slotsOf(ItemStack bag, HolderLookup.Provider registries) {
        return rowsOf(bag, registries) * SLOTS_PER_ROW;
    }

    /**
     * Rows of a quality-paged bag at this quality - always whole pages of {@link #MAX_ROWS}
     * rows, one more page per 250 quality, between one and four pages.
     */
    public static int qualityRows(int quality) {
        // Integer division sets the page count. For example, quality 0 to 249 gives 6 rows, 250
        // gives 12, 749 gives 18, and 750 or more gives 24. A negative quality still gives one
        // page.
        return MAX_ROWS * Math.clamp(1 + quality / 250, 1, 4);
    }

    /**
     * The rows to show a bag with: its capacity, grown to hold everything already inside it,
     * so every stored item stays reachable.
     */
    public static int rowsWithContents(ItemStack bag, int capacityRows) {
        int held = bag.getOrDefault(
                DataComponents.CONTAINER,
                ItemContainerContents.EMPTY).getSlots();
        // The held slots are divided by 9, rounding up. For example, 10 held slots need 2 rows.
        // The result never drops below capacity and never passes MAX_STORAGE_ROWS.
        return Math.clamp(Math.max(capacityRows, (held + SLOTS_PER_ROW - 1) / SLOTS_PER_ROW),
                1, BagStats.MAX_STORAGE_ROWS);
    }

    /** Natural and granted traits - both count toward a bag's capacity. */
    private static Set<ResourceLocation> traits(ItemStack bag) {
        // The set holds each trait once, so a trait that is both granted and innate adds its
        // capacity once.
        Set<ResourceLocation> traits = new LinkedHashSet<>(
                bag.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits());
        InnateTraits innate = bag.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        if (innate != null) traits.addAll(innate.traits());
        return traits;
    }
}
