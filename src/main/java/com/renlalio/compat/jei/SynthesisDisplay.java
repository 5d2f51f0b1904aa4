/*
 * Holds one synthesis entry: grid cells with candidate stacks and a base flag, the shaped flag,
 * possible results, and notes.
 */
package com.renlalio.compat.jei;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record SynthesisDisplay(ResourceLocation id, List<Cell> cells, boolean shaped, List<ItemStack> results,
                               List<Component> notes) {

    public record Cell(int x, int y, List<ItemStack> stacks, boolean base) {
    }
}
