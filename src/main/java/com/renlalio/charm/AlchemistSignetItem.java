package com.renlalio.charm;

import com.renlalio.quality.ItemQuality;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Alchemist's Signet. Its quality bonus and its maximum durability both scale with
 * {@linkplain ItemQuality item quality}.
 */
public class AlchemistSignetItem extends Item {

    public static final int BASE_DURABILITY = 128;

    /** Quality bonus at an effect scale of one. */
    public static final int BASE_QUALITY_BONUS = 15;

    public AlchemistSignetItem(Properties properties) {
        super(properties);
    }

    /** The quality bonus scaled by this Signet's quality, rounded and never below one. */
    public static int qualityBonusOf(ItemStack stack) {
        // For example, 15 at a scale of 1.5 gives 22.5, which rounds to 23. However low the scale,
        // the bonus is at least 1.
        return Math.max(1, Math.round(BASE_QUALITY_BONUS * ItemQuality.effectScale(ItemQuality.of(stack))));
    }

    /** Scales a declared maximum durability by quality; a non-positive maximum is returned as is. */
    @Override
    public int getMaxDamage(ItemStack stack) {
        int declared = super.getMaxDamage(stack);
        // A non-positive maximum means the item takes no damage. Scaling it could make the item
        // damageable.
        if (declared <= 0) return declared;
        return Math.max(1, Math.round(declared * ItemQuality.effectScale(ItemQuality.of(stack))));
    }
}
