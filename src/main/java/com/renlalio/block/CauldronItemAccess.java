package com.renlalio.block;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Combined automation view of the alchemy cauldron: the grid slots first, then the
 * fuel slots, then the output slots.
 *
 * <p>Inserts go to the grid and fuel handlers under their own rules; the output
 * accepts no inserts. Only the output can be extracted from.</p>
 */
public class CauldronItemAccess implements IItemHandler {

    private final IItemHandler grid;
    private final IItemHandler fuel;
    private final IItemHandler output;

    public CauldronItemAccess(IItemHandler grid, IItemHandler fuel, IItemHandler output) {
        this.grid = grid;
        this.fuel = fuel;
        this.output = output;
    }

    /**
     * With 9 grid, 1 fuel and 1 output slot: 0–8 are grid, 9 is fuel, 10 is output.
     */
    private IItemHandler handlerFor(int slot) {
        if (slot < grid.getSlots()) {
            return grid;
        }
        if (slot < grid.getSlots() + fuel.getSlots()) {
            return fuel;
        }
        return output;
    }

    private int localIndex(int slot) {
        if (slot < grid.getSlots()) {
            return slot;
        }
        if (slot < grid.getSlots() + fuel.getSlots()) {
            return slot - grid.getSlots();
        }
        // Output slot 10 maps to local slot 0.
        return slot - grid.getSlots() - fuel.getSlots();
    }

    private boolean isOutput(int slot) {
        return slot >= grid.getSlots() + fuel.getSlots();
    }

    @Override
    public int getSlots() {
        return grid.getSlots() + fuel.getSlots() + output.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return handlerFor(slot).getStackInSlot(localIndex(slot));
    }

    @Override
    public int getSlotLimit(int slot) {
        return handlerFor(slot).getSlotLimit(localIndex(slot));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // The output never reports an item as valid, whatever its own handler allows.
        return !isOutput(slot) && handlerFor(slot).isItemValid(localIndex(slot), stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (isOutput(slot)) {
            // Returning the stack unchanged means nothing was inserted.
            return stack;
        }
        return handlerFor(slot).insertItem(localIndex(slot), stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // Grid and fuel always return empty, so automation cannot pull materials or catalysts back
        // out.
        return isOutput(slot) ? output.extractItem(localIndex(slot), amount, simulate) : ItemStack.EMPTY;
    }
}
