package com.renlalio.menu;

import java.util.function.Consumer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * The 36 player inventory slots every menu here ends with: the 27 main slots first (inventory
 * indices 9..35), then the hotbar (0..8), so menu ranges and the locked hotbar slot line up.
 */
final class PlayerSlots {

    private PlayerSlots() {
    }

    /** Adds the slots through {@code addSlot}, since a menu's own addSlot is protected. */
    static void add(AbstractContainerMenu menu, Inventory inventory, int x, int y, Consumer<Slot> addSlot) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot.accept(new Slot(inventory, 9 + col + row * 9, x + col * 18, y + row * 18));
            }
        }
        // The hotbar sits 58 pixels below the first main row, as on the vanilla backgrounds.
        for (int col = 0; col < 9; col++) {
            addSlot.accept(new Slot(inventory, col, x + col * 18, y + 58));
        }
    }
}
