// Stand-in for NeoForge's InvWrapper: an item handler over a vanilla Container.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    /**
     * NeoForge exposes this container through getInv(); this stub has no getter for it.
     */
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (!inv.canPlaceItem(slot, stack)) {
            return stack;
        }
        ItemStack inSlot = inv.getItem(slot);
        int max = Math.min(stack.getMaxStackSize(), getSlotLimit(slot));
        if (!inSlot.isEmpty()) {
            if (inSlot.getCount() >= max || !ItemStack.isSameItemSameComponents(stack, inSlot)) {
                return stack;
            }
            max -= inSlot.getCount();
        }
        int moved = Math.min(max, stack.getCount());
        if (!simulate) {
            inv.setItem(slot, stack.copyWithCount(moved + (inSlot.isEmpty() ? 0 : inSlot.getCount())));
            inv.setChanged();
        }
        return moved >= stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack inSlot = inv.getItem(slot);
        if (amount == 0 || inSlot.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int n = Math.min(inSlot.getCount(), amount);
        if (simulate) {
            return inSlot.copyWithCount(n);
        }
        ItemStack taken = inv.removeItem(slot, n);
        inv.setChanged();
        return taken;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.canPlaceItem(slot, stack);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inv.setItem(slot, stack);
    }
}
