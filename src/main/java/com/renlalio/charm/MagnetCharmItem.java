package com.renlalio.charm;

import com.renlalio.quality.ItemQuality;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Magnet Charm — worn in a Curios slot, it draws nearby item drops to its bearer
 * ({@link MagnetCharm}). It pays durability for each drop it actually collects; its radius and
 * durability scale with {@linkplain ItemQuality quality}.
 */
public class MagnetCharmItem extends Item {

    /** Collects before it breaks, at an effect scale of one. */
    public static final int BASE_DURABILITY = 256;

    /** Pull radius in blocks at an effect scale of one. */
    public static final float BASE_RADIUS = 2.5F;

    public MagnetCharmItem(Properties properties) {
        super(properties);
    }

    /** The pull radius, scaled by quality. */
    public static float radiusOf(ItemStack stack) {
        // Unlike the other scaled values, the radius is neither rounded nor given a floor. For
        // example, a scale of 1.2 gives 3.0 blocks.
        return BASE_RADIUS * ItemQuality.effectScale(ItemQuality.of(stack));
    }

    /** Scales a declared maximum durability by quality; a non-positive maximum is returned as is. */
    @Override
    public int getMaxDamage(ItemStack stack) {
        int declared = super.getMaxDamage(stack);
        // A non-positive maximum means no durability, and it is returned unscaled.
        if (declared <= 0) return declared;
        return Math.max(1, Math.round(declared * ItemQuality.effectScale(ItemQuality.of(stack))));
    }
}
