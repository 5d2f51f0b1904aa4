package com.renlalio.trait;

import com.renlalio.trait.effect.TraitEffect;
import com.renlalio.trait.effect.TraitEffects;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.item.ItemStack;

/**
 * A trait definition — a display name, a tier from 1 to 10, the item categories it fits, and zero or
 * more effects that get applied to a stack when the trait is inherited.
 */
public record Trait(
        Component name,
        int tier,
        List<TraitCategory> categories,
        List<TraitEffect> effects
) {

    /**
     * A trait with no categories field gets this default and accepts every stack.
     */
    private static final List<TraitCategory> DEFAULT_CATEGORIES = List.of(TraitCategory.ANY);

    /**
     * A tier outside 1..10 fails decoding rather than being clamped, and an omitted tier becomes
     * 1. An explicit empty categories list is kept as is and then fits no stack.
     */
    public static final Codec<Trait> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ComponentSerialization.CODEC.fieldOf("name").forGetter(Trait::name),
            Codec.intRange(1, 10).optionalFieldOf("tier", 1).forGetter(Trait::tier),
            TraitCategory.CODEC.listOf().optionalFieldOf("categories", DEFAULT_CATEGORIES).forGetter(Trait::categories),
            TraitEffects.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(Trait::effects)
    ).apply(instance, Trait::new));

    /** True when the stack fits at least one of this trait's categories. */
    public boolean appliesTo(ItemStack stack) {
        for (TraitCategory category : categories) {
            if (category.accepts(stack)) {
                return true;
            }
        }
        // Also reached for an empty categories list.
        return false;
    }
}
