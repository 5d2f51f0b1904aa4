package com.renlalio.remedy;

import com.renlalio.Config;
import com.renlalio.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * A blessed creature cannot fall while it holds the blessing — the blessing is consumed
 * instead, and the creature stands again at one health with optional regeneration.
 */
@EventBusSubscriber(modid = "renlalio")
public final class NectarRevival {

    private static final int TICKS_PER_SECOND = 20;

    private NectarRevival() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        // Without the blessing the death goes ahead untouched.
        if (!dying.hasEffect(ModEffects.blessed())) return;

        // Cancelling the event is what stops the death.
        event.setCanceled(true);
        dying.removeEffect(ModEffects.blessed());
        dying.setHealth(1.0F);
        // Shed what would kill again at once.
        dying.removeAllEffects();
        dying.clearFire();

        // Zero or negative seconds give no regeneration.
        int seconds = Config.NECTAR_REGEN_SECONDS.getAsInt();
        if (seconds > 0) {
            // Added after every effect was cleared, so this regeneration is kept.
            dying.addEffect(new MobEffectInstance(MobEffects.REGENERATION, seconds * TICKS_PER_SECOND, 0));
        }

        // Played only on the server; a null player means everyone nearby hears it, the revived
        // creature included.
        if (dying.level() instanceof ServerLevel level) {
            level.playSound(null, dying.getX(), dying.getY(), dying.getZ(),
                    SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
