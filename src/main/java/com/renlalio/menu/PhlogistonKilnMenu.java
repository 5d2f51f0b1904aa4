/*
 * Bridges a phlogiston kiln block entity and its screen on both sides of the connection. The
 * constructor adds the kiln's three handler slots first and then the player inventory, and
 * quickMoveStack's shift-click routing relies on that order. Each broadcastChanges copies the
 * kiln's progress into the single data slot before syncing, and progressFraction divides that
 * value by the kiln's static duration.
 */
package com.renlalio.menu;

import com.renlalio.block.PhlogistonKilnBlockEntity;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModMenus;
import com.renlalio.tag.ModItemTags;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The phlogiston kiln's menu: three slots — input, fuel and output — over the
 * player inventory.  The slots are backed by the kiln's handlers; progress rides
 * a {@link ContainerData} and syncs to the screen's bar.
 */
public class PhlogistonKilnMenu extends AbstractContainerMenu {

    /**
     * These indices must match the addSlot order in the constructor, because quickMoveStack uses
     * them as range bounds with an exclusive end.
     */
    public static final int INPUT_SLOT = 0;
    public static final int FUEL_SLOT = 1;
    public static final int OUTPUT_SLOT = 2;

    /**
     * The first player-inventory slot index, since the player slots come right after the three
     * kiln slots.
     */
    private static final int SLOT_COUNT = 3;

    /** Slot positions in the container. */
    private static final int INPUT_X = 56;
    private static final int INPUT_Y = 17;
    private static final int FUEL_X = 56;
    private static final int FUEL_Y = 53;
    private static final int OUTPUT_X = 116;
    private static final int OUTPUT_Y = 35;

    private final PhlogistonKilnBlockEntity kiln;
    private final ContainerLevelAccess access;

    /** Synced mirror of the kiln's progress for the screen's progress bar. */
    private final ContainerData progressData = new SimpleContainerData(1);

    /** Constructor for an already resolved kiln. */
    public PhlogistonKilnMenu(int id, Inventory playerInventory, PhlogistonKilnBlockEntity kiln) {
        super(ModMenus.PHLOGISTON_KILN.get(), id);
        this.kiln = kiln;
        // Captures the kiln's level and position for stillValid.
        this.access = ContainerLevelAccess.create(kiln.getLevel(), kiln.getBlockPos());

        // Input: unfiltered.
        this.addSlot(new SlotItemHandler(kiln.getInput(), 0, INPUT_X, INPUT_Y));
        // Fuel: alchemical fuels only.
        this.addSlot(new SlotItemHandler(kiln.getFuel(), 0, FUEL_X, FUEL_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItemTags.ALCHEMICAL_FUELS);
            }
        });
        // Output: take-only.
        this.addSlot(new SlotItemHandler(kiln.getOutput(), 0, OUTPUT_X, OUTPUT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // The player slots take indices 3 onward, which is what quickMoveStack's SLOT_COUNT bound
        // assumes.
        PlayerSlots.add(this, playerInventory, 8, 84, (Slot s) -> this.addSlot(s));
        // Registers the progress value for syncing, so the client's copy updates whenever
        // broadcastChanges runs.
        this.addDataSlots(progressData);
    }

    /** Network constructor: resolve the kiln the screen-open buffer carries. */
    public PhlogistonKilnMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, resolve(playerInventory, buf.readBlockPos()));
    }

    private static PhlogistonKilnBlockEntity resolve(Inventory playerInventory, BlockPos pos) {
        Level level = playerInventory.player.level();
        // If the block entity is missing at the sent position, the menu is never built and opening
        // fails with this exception.
        if (level.getBlockEntity(pos) instanceof PhlogistonKilnBlockEntity kiln) return kiln;
        throw new IllegalStateException("No phlogiston kiln at " + pos);
    }

    @Override
    public void broadcastChanges() {
        // The progress is written before super.broadcastChanges, so the new value goes out in the
        // same sync pass.
        this.progressData.set(0, this.kiln.getProgress());
        super.broadcastChanges();
    }

    /** 0..1 smelt progress, for the screen's background bar. */
    public float progressFraction() {
        int duration = PhlogistonKilnBlockEntity.duration();
        // The ratio is clamped into 0..1, so progress 150 over duration 200 gives 0.75. A
        // non-positive duration gives 0 and avoids dividing by zero.
        return duration <= 0 ? 0f : Math.clamp((float) this.progressData.get(0) / duration, 0f, 1f);
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the base-class check that the block at the stored position is still the kiln and
        // the player is within interaction range.
        return stillValid(this.access, player, ModBlocks.PHLOGISTON_KILN.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack raw = slot.getItem();
        ItemStack copy = raw.copy();
        // Kiln slots empty into the player slots, filling from the end of the range first.
        if (index < SLOT_COUNT) {
            // From the kiln: output and inputs return to the player inventory.
            if (!this.moveItemStackTo(raw, SLOT_COUNT, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (raw.is(ModItemTags.ALCHEMICAL_FUELS)) {
            // Fuel tries the fuel slot first and falls back to the input slot when the fuel slot
            // is full.
            if (!this.moveItemStackTo(raw, FUEL_SLOT, OUTPUT_SLOT, false)
                    && !this.moveItemStackTo(raw, INPUT_SLOT, FUEL_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(raw, INPUT_SLOT, FUEL_SLOT, false)) {
            // Non-fuel items go only to the input slot, and returning empty tells the caller
            // nothing moved.
            return ItemStack.EMPTY;
        }

        // An emptied source slot is cleared through setByPlayer, while a partial move only marks
        // the slot changed.
        if (raw.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returns the stack as it was before the move, taken from the copy made before
        // moveItemStackTo changed raw.
        return copy;
    }
}
