package com.renlalio.trait.effect;

import com.renlalio.accessory.AccessoryStats;
import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.registry.ModDataMaps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Flat attribute bonus: registers a real {@link AttributeModifier} whose id is derived from the
 * trait id.
 *
 * <p>On accessories ({@link AccessoryStats}) the bonus is worn through {@link CuriosSupport}
 * instead of being added to the stack's attribute modifiers.
 */
public record AttributeEffect(
        Holder<Attribute> attribute,
        double amount,
        AttributeModifier.Operation operation,
        EquipmentSlotGroup slot
) implements TraitEffect {

    /**
     * Resolved once when the class loads; orElseThrow fails at that point if the holder has no
     * key.
     */
    private static final ResourceKey<Attribute> KNOCKBACK_RESISTANCE =
            Attributes.KNOCKBACK_RESISTANCE.unwrapKey().orElseThrow();

    /**
     * Operation defaults to ADD_VALUE and slot defaults to ANY. Amount has no range and may be
     * negative.
     */
    public static final MapCodec<AttributeEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(AttributeEffect::attribute),
            Codec.DOUBLE.fieldOf("amount").forGetter(AttributeEffect::amount),
            AttributeModifier.Operation.CODEC.optionalFieldOf("operation", AttributeModifier.Operation.ADD_VALUE)
                    .forGetter(AttributeEffect::operation),
            EquipmentSlotGroup.CODEC.optionalFieldOf("slot", EquipmentSlotGroup.ANY)
                    .forGetter(AttributeEffect::slot)
    ).apply(instance, AttributeEffect::new));

    @Override
    public Type type() {
        return Type.ATTRIBUTE;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // The accessory data map decides the path, so accessories never receive stack attribute
        // modifiers.
        AccessoryStats accessory = stack.getItemHolder().getData(ModDataMaps.ACCESSORIES);
        if (accessory != null) {
            wearOn(stack, accessory, traitId);
            return;
        }
        // Merge onto any existing attribute modifiers so multiple traits compose instead of clobbering.
        ItemAttributeModifiers current = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS,
                ItemAttributeModifiers.EMPTY);
        // The modifier id depends only on traitId, so effects of one trait that target the same
        // attribute share an id.
        ItemAttributeModifiers merged = current.withModifierAdded(attribute,
                new AttributeModifier(modifierId(traitId), amount, operation), slot);
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, merged);
    }

    /**
     * Wear the bonus as an accessory, but only for effects whose slot is {@code ANY} or
     * {@code ARMOR}; any other slot is left untouched.
     */
    private void wearOn(ItemStack stack, AccessoryStats accessory, ResourceLocation traitId) {
        // On accessories, effects for any slot group other than ANY or ARMOR add nothing.
        if (slot != EquipmentSlotGroup.ANY && slot != EquipmentSlotGroup.ARMOR) {
            return;
        }
        CuriosSupport.wearModifier(stack, accessory.slots(),
                attribute, modifierId(traitId), amount, operation);
    }

    @Override
    public Component describe() {
        // Percentage operations are scaled ×100, so 0.15 reads as 15. Flat knockback resistance is
        // scaled ×10, so 0.1 reads as 1.
        double displayed = switch (operation) {
            case ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL -> amount * 100.0;
            case ADD_VALUE -> attribute.is(KNOCKBACK_RESISTANCE) ? amount * 10.0 : amount;
        };
        // Zero counts as positive and takes the "plus" key.
        boolean positive = amount >= 0;
        String key = (positive ? "attribute.modifier.plus." : "attribute.modifier.take.") + operation.id();
        return Component.translatable(key,
                ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(Math.abs(displayed)),
                Component.translatable(attribute.value().getDescriptionId()))
                .withStyle(attribute.value().getStyle(positive));
    }

    /** A stable, trait-scoped modifier id. */
    private static ResourceLocation modifierId(ResourceLocation traitId) {
        // Example: renlalio:sharp becomes renlalio:trait/sharp. The result is the same on
        // every call.
        return ResourceLocation.fromNamespaceAndPath(traitId.getNamespace(), "trait/" + traitId.getPath());
    }
}
