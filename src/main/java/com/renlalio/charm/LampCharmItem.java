package com.renlalio.charm;

import com.renlalio.quality.ItemQuality;
import com.renlalio.travel.LunarLampBlock;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Lamp Charm — worn in a Curios slot, it places lamps in dark places the player stands in
 * ({@link LampCharm}). The lamp's glow and the charm's durability scale with quality.
 */
public class LampCharmItem extends Item {

    /** Lamps placed before it breaks, at an effect scale of one. */
    public static final int BASE_DURABILITY = 256;

    public LampCharmItem(Properties properties) {
        super(properties);
    }

    /** The glow of the placed lamp, derived from this charm's {@linkplain ItemQuality quality} scale. */
    public static int glowOf(ItemStack stack) {
        // The glow is worked out again from quality on every call, so it follows the stack's
        // current quality.
        return LunarLampBlock.glowFor(ItemQuality.effectScale(ItemQuality.of(stack)));
    }

    /** The light level of the placed lamp. */
    public static int lightOf(ItemStack stack) {
        // The light level goes through glowOf, so it always matches the GLOW the placed lamp
        // receives.
        return LunarLampBlock.lightForGlow(glowOf(stack));
    }

    /** Scales a declared maximum durability by quality; a non-positive maximum is returned as is. */
    @Override
    public int getMaxDamage(ItemStack stack) {
        int declared = super.getMaxDamage(stack);
        // A non-positive maximum means no durability, so it is returned unscaled.
        if (declared <= 0) return declared;
        return Math.max(1, Math.round(declared * ItemQuality.effectScale(ItemQuality.of(stack))));
    }
}
