package com.renlalio.charm;

import com.renlalio.quality.ItemQuality;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Misfortune Charm — when worn, it takes durability damage in place of other items
 * ({@link MisfortuneTransfer}). Its maximum durability scales with {@linkplain ItemQuality quality}.
 */
public class MisfortuneCharmItem extends Item {

    /** Base durability the charm can absorb. */
    public static final int BASE_BURDEN = 256;

    public MisfortuneCharmItem(Properties properties) {
        super(properties);
    }

    /**
     * Scales a declared maximum durability by quality, rounded and never below one. A non-positive
     * maximum is returned as is, so an item without durability stays without it.
     */
    @Override
    public int getMaxDamage(ItemStack stack) {
        int declared = super.getMaxDamage(stack);
        if (declared <= 0) return declared;
        return Math.max(1, Math.round(declared * ItemQuality.effectScale(ItemQuality.of(stack))));
    }
}
