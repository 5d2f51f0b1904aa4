package com.renlalio.charm;

import com.renlalio.quality.ItemQuality;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Bounty Charm — worn in a Curios slot, ripe harvests of bountiful blocks yield extra drops
 * ({@link BountyCharm}). The number of extra copies and the durability scale with quality.
 */
public class BountyCharmItem extends Item {

    public static final int BASE_DURABILITY = 192;

    /** Extra copies of each drop at an effect scale of one. */
    public static final int BASE_EXTRA = 1;

    public BountyCharmItem(Properties properties) {
        super(properties);
    }

    /** Extra copies per drop, scaled by this charm's {@linkplain ItemQuality quality}, rounded and at least one. */
    public static int extraOf(ItemStack stack) {
        // For example, a scale of 1.4 gives 1 extra and a scale of 1.5 gives 2. A scale near zero
        // still gives 1.
        return Math.max(1, Math.round(BASE_EXTRA * ItemQuality.effectScale(ItemQuality.of(stack))));
    }

    /** Scales a declared maximum durability by quality; a non-positive maximum is returned as is. */
    @Override
    public int getMaxDamage(ItemStack stack) {
        int declared = super.getMaxDamage(stack);
        // A non-positive maximum means no durability, and it is returned as is so the item stays
        // undamageable.
        if (declared <= 0) return declared;
        return Math.max(1, Math.round(declared * ItemQuality.effectScale(ItemQuality.of(stack))));
    }
}
