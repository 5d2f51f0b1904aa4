package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Contributes {@code amount} to an item's quality score.
 * {@code applyTo} is a deliberate no-op: quality is not baked onto the item.
 */
public record QualityEffect(int amount) implements TraitEffect {

    /**
     * Amount is required and ranges from 1 to 999, so every quality trait contributes at least 1.
     */
    public static final MapCodec<QualityEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.intRange(1, 999).fieldOf("amount").forGetter(QualityEffect::amount)
    ).apply(instance, QualityEffect::new));

    @Override
    public Type type() {
        return Type.QUALITY;
    }

    @Override
    public Component describe() {
        // The amount is shown as a raw integer in blue.
        return Component.translatable("renlalio.effect.quality", amount).withStyle(ChatFormatting.BLUE);
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // Not stored on the item.
    }
}
