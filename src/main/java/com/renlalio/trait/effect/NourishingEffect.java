/*
 * Adds extra food value when applied. applyTo reads the FOOD component and writes back a copy
 * whose nutrition and saturation are raised by this record's amounts. describe shows both in blue.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Richer food: adds nutrition and saturation on top of whatever the item already grants.
 * Applying it to a non-food item changes nothing.
 */
public record NourishingEffect(int nutrition, float saturation) implements TraitEffect {

    /**
     * Both fields are optional and default to 0, so an empty object decodes to an effect that adds
     * nothing. Values above 20 fail decoding.
     */
    public static final MapCodec<NourishingEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(0, 20).optionalFieldOf("nutrition", 0).forGetter(NourishingEffect::nutrition),
            Codec.floatRange(0, 20).optionalFieldOf("saturation", 0.0F).forGetter(NourishingEffect::saturation)
    ).apply(instance, NourishingEffect::new));

    @Override
    public Type type() {
        return Type.NOURISHING;
    }

    @Override
    public Component describe() {
        return Component.translatable("renlalio.effect.nourishing",
                nutrition, ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(saturation))
                .withStyle(ChatFormatting.BLUE);
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) {
            return; // not food
        }
        // Example: food with nutrition 4 and saturation 2.4, plus 2 and 1.0, becomes 6 and 3.4.
        // Always-eat, eating time, conversion item and effects are copied over, and each call adds
        // again.
        stack.set(DataComponents.FOOD, new FoodProperties(
                food.nutrition() + nutrition, food.saturation() + saturation,
                food.canAlwaysEat(), food.eatSeconds(), food.usingConvertsTo(), food.effects()));
    }
}
