package com.renlalio.bag;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.trait.InnateTraits;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.TraitCategory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * What the traveling bag will store: trait-carrying gear, never a container.
 */
public final class TraitStorage {

    /** Slots of the largest bag {@link BagStats} may describe. */
    public static final int MAX_SLOTS = 216;

    private TraitStorage() {}

    /**
     * Whether {@code stack} carries things inside it and so must be rejected: a container
     * category item, or one with container or bundle contents on the stack or its defaults.
     */
    public static boolean holdsThings(ItemStack stack) {
        // Item defaults are checked as well as the stack, so a container item is still refused
        // even when its stack lacks the component.
        return TraitCategory.CONTAINER.accepts(stack)
                || stack.has(DataComponents.CONTAINER)
                || stack.has(DataComponents.BUNDLE_CONTENTS)
                || stack.getItem().components().has(DataComponents.CONTAINER)
                || stack.getItem().components().has(DataComponents.BUNDLE_CONTENTS);
    }

    /** Whether {@code stack} belongs in the bag: it holds nothing and carries a trait. */
    public static boolean accepts(ItemStack stack) {
        if (stack.isEmpty() || holdsThings(stack)) return false;
        // Granted traits are checked first; innate traits from the item's data are the fallback.
        if (!stack.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).isEmpty()) return true;

        // Innate traits count as well.
        InnateTraits innate = stack.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        return innate != null && !innate.traits().isEmpty();
    }

    /**
     * Whether {@code bag} is one that collects traitful gear as it is picked up - a traveling
     * bag switched to traits-only storage.
     */
    public static boolean collects(ItemStack bag) {
        BagStats stats = bag.getItemHolder().getData(ModDataMaps.BAGS);
        return bag.getItem() instanceof TravelingBagItem
                && stats != null && stats.traitsOnly();
    }

    /**
     * Merge {@code incoming} into matching stacks within the first {@code capacity} slots, then
     * fill empty ones. Shrinks {@code incoming} and returns how many items were placed.
     */
    public static int insert(Container contents, int capacity, ItemStack incoming) {
        // The accepts check runs again here, so callers cannot place refused items.
        if (!accepts(incoming)) return 0;
        int before = incoming.getCount();
        // Slots past the capacity are never touched, even in a larger container.
        int limit = Math.min(capacity, contents.getContainerSize());

        for (int slot = 0; slot < limit && !incoming.isEmpty(); slot++) {
            ItemStack held = contents.getItem(slot);
            if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, incoming)) continue;

            // The space left is the smaller of the container and item limits, minus what is held.
            // For example, with 60 held under a limit of 64 and 10 incoming, 4 move.
            int moved = Math.min(incoming.getCount(),
                    Math.min(contents.getMaxStackSize(incoming), incoming.getMaxStackSize()) - held.getCount());
            if (moved > 0) {
                contents.setItem(slot, held.copyWithCount(held.getCount() + moved));
                incoming.shrink(moved);
            }
        }
        // Empty slots are filled only after existing stacks have been topped up, so partial stacks
        // merge first.
        for (int slot = 0; slot < limit && !incoming.isEmpty(); slot++) {
            if (!contents.getItem(slot).isEmpty()) continue;
            int moved = Math.min(incoming.getCount(),
                    Math.min(contents.getMaxStackSize(incoming), incoming.getMaxStackSize()));
            contents.setItem(slot, incoming.copyWithCount(moved));
            incoming.shrink(moved);
        }
        if (incoming.getCount() != before) contents.setChanged();
        return before - incoming.getCount();
    }

    /**
     * Store directly into {@code bag} without opening it - for auto-collection when gear is
     * picked up. A bag that does not collect rejects everything.
     */
    public static int insertIntoBag(ItemStack bag, ItemStack incoming, HolderLookup.Provider registries) {
        if (!collects(bag) || !accepts(incoming)) return 0;

        // The working copy always has MAX_SLOTS slots whatever the bag's size. Items past the
        // bag's capacity are copied in unchanged, so save keeps them.
        SimpleContainer contents = new SimpleContainer(MAX_SLOTS);
        NonNullList<ItemStack> held =
                NonNullList.withSize(MAX_SLOTS, ItemStack.EMPTY);
        bag.getOrDefault(DataComponents.CONTAINER,
                ItemContainerContents.EMPTY).copyInto(held);
        for (int slot = 0; slot < MAX_SLOTS; slot++) contents.setItem(slot, held.get(slot));

        // Capacity comes from slotsOf, not from the grown display rows, so new items go only into
        // slots within the bag's capacity.
        int moved = insert(contents, BagBonus.slotsOf(bag, registries), incoming);
        // The bag's component is rewritten only when something was placed.
        if (moved > 0) save(bag, contents);
        return moved;
    }

    /** Write {@code contents} back into {@code bag}. */
    public static void save(ItemStack bag, Container contents) {
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < contents.getContainerSize(); slot++) {
            items.add(contents.getItem(slot));
        }
        // Every slot of contents is written in order, empty ones included, so slot positions carry
        // over.
        bag.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
    }
}
