package com.renlalio.trait.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Behavior that fires when the carrying entity strikes another. Unlike {@link TraitEffect#applyTo},
 * which mutates the stack, on-hit effects act at runtime.
 */
public interface OnHitEffect {

    /**
     * Apply this effect to {@code target}, having just been struck by {@code attacker} for {@code
     * damage}. {@code source} is the carried item.
     */
    void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target, float damage, ItemStack source);
}
