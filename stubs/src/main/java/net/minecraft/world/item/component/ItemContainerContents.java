// Stand-in for Minecraft's ItemContainerContents: the slots a container item holds (NeoForge adds slot access).
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * When given more than 256 slots, fromItems here ignores every stack past the 256th, whereas
 * Minecraft throws an IllegalArgumentException if more than 256 slots remain once trailing empties
 * are dropped.
 */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    private record Slot(int index, ItemStack item) {
        static final Codec<Slot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.intRange(0, 255).fieldOf("slot").forGetter(Slot::index),
                ItemStack.CODEC.fieldOf("item").forGetter(Slot::item)
        ).apply(i, Slot::new));
    }

    /** Written as [{slot, item}] for the non-empty slots only. */
    public static final Codec<ItemContainerContents> CODEC = Slot.CODEC.listOf().xmap(ItemContainerContents::fromSlots, ItemContainerContents::asSlots);

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    /** Copies the stacks, dropping trailing empty slots (at most 256 slots). */
    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int last = Math.min(stacks.size(), 256) - 1;
        while (last >= 0 && stacks.get(last).isEmpty()) last--;
        if (last < 0) return EMPTY;
        List<ItemStack> copies = new ArrayList<>(last + 1);
        for (int i = 0; i <= last; i++) copies.add(stacks.get(i).copy());
        return new ItemContainerContents(copies);
    }

    private static ItemContainerContents fromSlots(List<Slot> slots) {
        int size = slots.stream().mapToInt(Slot::index).max().orElse(-1) + 1;
        List<ItemStack> stacks = new ArrayList<>(java.util.Collections.nCopies(size, ItemStack.EMPTY));
        for (Slot slot : slots) stacks.set(slot.index(), slot.item());
        return fromItems(stacks);
    }

    private List<Slot> asSlots() {
        List<Slot> slots = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) slots.add(new Slot(i, items.get(i)));
        }
        return slots;
    }

    /** Copies the stacks into the list, as far as both reach. */
    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
    }

    public int getSlots() {
        return items.size();
    }

    /** A copy of the stack in the slot. */
    public ItemStack getStackInSlot(int slot) {
        return items.get(slot).copy();
    }

    public Stream<ItemStack> stream() {
        return items.stream().map(ItemStack::copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemContainerContents other && ItemStack.listMatches(items, other.items);
    }

    @Override
    public int hashCode() {
        int hash = items.size();
        for (ItemStack stack : items) hash = hash * 31 + stack.getCount() * 7 + stack.getItem().hashCode();
        return hash;
    }
}
