package com.renlalio.compat.jei;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Fiche d'affichage d'une fusion de traits.
 */
public record FusionDisplay(ResourceLocation id, List<Component> inputs, Component result, int tier, List<Component> effects) {
}
