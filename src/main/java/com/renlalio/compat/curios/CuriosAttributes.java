/*
 * Adds the same attribute modifier to a stack once per named Curios slot, with one Curios API call
 * for each slot; CuriosSupport calls it after its Curios-loaded check.
 */
package com.renlalio.compat.curios;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/** Attribute-modifier wiring through the Curios API. */
final class CuriosAttributes {

    private CuriosAttributes() {}

    /** Registers one modifier on the worn stack in every listed slot. */
    static void wear(
            ItemStack stack,
            List<String> slots,
            Holder<Attribute> attribute,
            ResourceLocation modifierId,
            double amount,
            AttributeModifier.Operation operation) {
        // An empty slot list adds nothing, and a repeated slot name calls addModifier again with
        // the same id.
        for (String slot : slots) {
            CuriosApi.addModifier(stack, attribute, modifierId, amount, operation, slot);
        }
    }
}
