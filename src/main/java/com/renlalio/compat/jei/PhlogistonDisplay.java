package com.renlalio.compat.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Une source de phlogiston : l'item enfourne, les catalyseurs et le phlogiston obtenu.
 */
public record PhlogistonDisplay(ResourceLocation id, ItemStack input, List<ItemStack> catalysts, ItemStack result) {
}
