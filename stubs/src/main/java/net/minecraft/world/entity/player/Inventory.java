// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the off hand (40).
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int HOTBAR_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < HOTBAR_SIZE;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    /**
     * Moves as much of {@code stack} in as fits: first onto matching stacks (selected slot, off hand, then the
     * main slots in order), then into empty main slots. Shrinks {@code stack}; true when anything went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        mergeInto(selected, stack);
        mergeInto(SLOT_OFFHAND, stack);
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) mergeInto(slot, stack);
        for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
            }
        }
        // A creative player's leftover stays in stack here; Minecraft empties it and reports
        // success.
        if (stack.getCount() != before) setChanged();
        return stack.getCount() < before;
    }

    private void mergeInto(int slot, ItemStack stack) {
        ItemStack held = getItem(slot);
        if (stack.isEmpty() || held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack)) return;
        int room = getMaxStackSize(held) - held.getCount();
        if (room <= 0) return;
        int moved = Math.min(room, stack.getCount());
        held.grow(moved);
        stack.shrink(moved);
    }

    /** Puts the stack back, dropping whatever does not fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack held : list) {
                if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) return true;
            }
        }
        return false;
    }

    private NonNullList<ItemStack> compartment(int slot) {
        if (slot < INVENTORY_SIZE) return items;
        return slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int index(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        return slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : slot - SLOT_OFFHAND;
    }

    @Override
    public int getContainerSize() {
        return INVENTORY_SIZE + 4 + 1;
    }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack held : list) {
                if (!held.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        return compartment(slot).get(index(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // A slot above 40 throws here, where Minecraft ignores it, and the call counts as a
        // change, which Minecraft's setItem does not.
        compartment(slot).set(index(slot), stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack held = getItem(slot);
        if (held.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = held.split(amount);
        if (held.isEmpty()) compartment(slot).set(index(slot), ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack held = getItem(slot);
        compartment(slot).set(index(slot), ItemStack.EMPTY);
        return held;
    }

    @Override
    public void setChanged() {
        timesChanged++;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.player.isAlive() && player.distanceToSqr(this.player) <= 64.0;
    }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
