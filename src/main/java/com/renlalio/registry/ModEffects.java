/*
 * Registers one beneficial mob effect in a deferred register under renlalio. register() must
 * attach it to the mod bus before BLESSED resolves, and blessed() returns it as a Holder for code
 * that applies effects.
 */
package com.renlalio.registry;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Custom mob effects. */
public final class ModEffects {

    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "renlalio");

    /**
     * The anonymous subclass is needed because MobEffect's constructor is protected; the int
     * argument is the effect's RGB color.
     */
    public static final DeferredHolder<MobEffect, MobEffect> BLESSED = EFFECTS.register(
            "blessed", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xF2D06B) { });

    private ModEffects() {}

    public static void register(IEventBus modEventBus) {
        EFFECTS.register(modEventBus);
    }

    public static Holder<MobEffect> blessed() {
        return BLESSED;
    }
}
