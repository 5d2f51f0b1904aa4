package com.renlalio.compat.curios;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Slot scanning through the Curios API. Never referenced unless Curios is
 * installed (the {@link CuriosSupport} facade guards every call).
 */
final class CuriosWorn {

    private CuriosWorn() {}

    /** @return the first worn stack matching the predicate, or empty. */
    static ItemStack first(Player player, Predicate<ItemStack> test) {
        // A player without a Curios inventory, or without a match, yields ItemStack.EMPTY, never
        // null. With several matches, the one Curios finds first wins.
        return CuriosApi.getCuriosInventory(player)
                .flatMap(inventory -> inventory.findFirstCurio(test))
                .map(SlotResult::stack)
                .orElse(ItemStack.EMPTY);
    }
}
