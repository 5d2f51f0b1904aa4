package com.renlalio.trait.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Scales max durability and clamps the current damage below the new max so a lowered durability
 * never instantly breaks a worn tool. A multiplier below 1 trades durability away.
 */
public record DurabilityEffect(float multiplier) implements TraitEffect {

    public static final MapCodec<DurabilityEffect> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.floatRange(0.1F, 10.0F).fieldOf("multiplier").forGetter(DurabilityEffect::multiplier)
    ).apply(instance, DurabilityEffect::new));

    @Override
    public Type type() {
        return Type.DURABILITY;
    }

    @Override
    public Component describe() {
        return Component.translatable("renlalio.effect.durability",
                        ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(multiplier))
                .withStyle(ChatFormatting.BLUE);
    }

    @Override
    public void applyTo(ItemStack stack, ResourceLocation traitId) {
        // Items without MAX_DAMAGE read as 0 and are skipped.
        int maxDamage = stack.getOrDefault(DataComponents.MAX_DAMAGE, 0);
        if (maxDamage <= 0) {
            return; // not a damageable item
        }
        // Rounded to the nearest integer with a floor of 1, so 4 × 0.1 = 0.4 becomes 1, not 0.
        // Example: 250 × 1.5 = 375. A second application compounds: 375 becomes 563.
        int newMax = Math.max(1, Math.round(maxDamage * multiplier));
        stack.set(DataComponents.MAX_DAMAGE, newMax);

        // Keep the current damage strictly below the new max so the item never instantly breaks.
        int damage = stack.getOrDefault(DataComponents.DAMAGE, 0);
        // With newMax 1 this clamps damage to 0.
        if (damage >= newMax) {
            stack.set(DataComponents.DAMAGE, newMax - 1);
        }
    }
}
