package com.renlalio.charm;

import com.renlalio.compat.curios.CuriosSupport;

import java.util.Comparator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Magnet Charm's pull, for the worn charm ({@link CuriosSupport#wornMagnetCharm}). Every
 * {@link #PULSE_INTERVAL} ticks the nearest eligible item drop in range is picked up if close enough,
 * or pulled toward the player otherwise.
 *
 * <p>Pickup goes through {@link ItemEntity#playerTouch}, the vanilla collect, and the charm only pays
 * durability when something was actually taken.
 */
@EventBusSubscriber(modid = "renlalio")
public final class MagnetCharm {

    /** Ticks between sweeps. */
    private static final int PULSE_INTERVAL = 5;

    private MagnetCharm() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The sweep runs on the server only, once every 5 player ticks.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % PULSE_INTERVAL != 0) return;
        ItemStack charm = CuriosSupport.wornMagnetCharm(player);
        if (!charm.isEmpty()) attract(player, charm);
    }

    /**
     * One sweep: the nearest eligible drop within the charm's radius is touched if within
     * {@link #PICKUP_DISTANCE}, otherwise {@linkplain #drift nudged in}. Only a real collect costs wear.
     */
    public static void attract(ServerPlayer player, ItemStack charm) {
        if (!(player.level() instanceof ServerLevel level) || !(charm.getItem() instanceof MagnetCharmItem)) return;
        double radius = MagnetCharmItem.radiusOf(charm);
        // The search area is the player's box grown by the radius on every side, so its corners
        // reach past the radius. The nearest drop is chosen by squared distance.
        ItemEntity target = level.getEntitiesOfClass(ItemEntity.class,
                        player.getBoundingBox().inflate(radius),
                        entity -> eligible(player, entity))
                .stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null);
        if (target == null) return;

        double distance = player.distanceTo(target);
        // Touching goes through the vanilla collect, which can refuse, for example when the
        // inventory is full.
        if (distance <= PICKUP_DISTANCE) {
            int before = target.getItem().getCount();
            target.playerTouch(player);
            // Only charge when the drop was taken in full or in part.
            if (target.isRemoved() || target.getItem().getCount() < before) spend(level, player, charm);
        } else {
            // Only a drop that is out of touching reach gets pulled, and pulling never costs wear.
            drift(target, player);
        }
    }

    /** Pullable: a live drop without pickup delay, in the player's sight, owned by nobody or by the player. */
    private static boolean eligible(ServerPlayer player, ItemEntity entity) {
        // A drop still under pickup delay is skipped, so an item the player just threw is not
        // pulled straight back. Drops behind walls are ignored.
        if (!entity.isAlive() || entity.hasPickUpDelay() || !player.hasLineOfSight(entity)) return false;
        Entity owner = entity.getOwner();
        // A drop owned by another player is left alone.
        return owner == null || owner == player;
    }

    /** Damps the drop's motion and pushes it toward a point just above the player's feet. */
    private static void drift(ItemEntity drop, ServerPlayer player) {
        // Drift happens only beyond 1.5 blocks, so this direction is never a zero vector.
        Vec3 heading = player.position().add(0.0, 0.8, 0.0).subtract(drop.position()).normalize();
        // Each sweep keeps 75% of the old motion and adds 0.09 toward the player. A drop at rest
        // therefore moves at 0.09 after one sweep.
        drop.setDeltaMovement(drop.getDeltaMovement().scale(0.75).add(heading.scale(PULL_STRENGTH)));
        // This flag marks the changed motion so it is sent to clients.
        drop.hasImpulse = true;
    }

    /** One point of wear on the charm, with a break sound and message when it shatters. */
    private static void spend(ServerLevel level, ServerPlayer player, ItemStack charm) {
        charm.hurtAndBreak(1, level, player, broken -> {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.9F, 0.8F + level.getRandom().nextFloat() * 0.4F);
            player.displayClientMessage(Component.translatable("item.renlalio.magnet_charm.broken")
                    .withStyle(ChatFormatting.RED), true);
        });
    }

    /** Distance within which the drop is touched instead of pulled. */
    private static final double PICKUP_DISTANCE = 1.5;

    /** Speed added toward the player per sweep. */
    private static final double PULL_STRENGTH = 0.09;
}
