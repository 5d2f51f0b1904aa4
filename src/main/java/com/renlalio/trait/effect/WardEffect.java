/*
 * Holds a ward fraction between 0.01 and MAX_FRACTION that this type neither writes into item
 * attributes nor applies anywhere itself. Its visible output is a blue tooltip line with the
 * fraction as a percentage.
 */
package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Ward effect carrying a fraction, at most {@link #MAX_FRACTION}.
 */
public record WardEffect(float fraction) implements TraitEffect {

    /**
     * Public so the codec bound below and any reader of the fraction can share one ceiling.
     */
    public static final float MAX_FRACTION = 0.75F;

    /**
     * Data files with a fraction outside 0.01 to 0.75 fail to decode rather than being clamped.
     */
    public static final MapCodec<WardEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.01F, MAX_FRACTION)
                    .fieldOf("fraction").forGetter(WardEffect::fraction)
    ).apply(instance, WardEffect::new));

    @Override
    public Type type() {
        return Type.WARD;
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // Not applied through item attributes.
    }

    @Override
    public Component describe() {
        // A fraction of 0.75 is formatted from 75.0, the largest percentage that can appear.
        return Component.translatable("renlalio.effect.ward",
                ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(this.fraction * 100.0D))
                .withStyle(ChatFormatting.BLUE);
    }
}
