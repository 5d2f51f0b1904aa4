/*
 * Carries one refining entry for JEI: the input ingredient, the catalyst stacks, the result, and
 * whether a catalyst is required.
 */
package com.renlalio.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record RefiningDisplay(ResourceLocation id, Ingredient input, List<ItemStack> catalysts, ItemStack result,
                              boolean catalystRequired) {
}
