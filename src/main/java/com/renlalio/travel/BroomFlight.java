package com.renlalio.travel;

import com.renlalio.network.BroomFlightStatePayload;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Broom flight without a vehicle: the server keeps who flies on which broom and tells the flyer
 * and everyone tracking them; each tick a flyer in the air glides, and the lift key raises them.
 * {@link #applyGlide} and {@link #applyLift} are the same on both sides, so the client's
 * prediction matches the server.
 */
public final class BroomFlight {

    /** The fastest a gliding flyer sinks, in blocks per tick. */
    private static final double SINK_SPEED = 0.1D;
    /** Horizontal glide speed as a share of the ridden broom's. */
    private static final double GLIDE_SHARE = 0.5D;
    /** Upward speed each tick of lift adds, per broom tier. */
    private static final double LIFT_PER_TIER = 0.12D;
    private static final double MAX_CLIMB_SPEED = 0.42D;

    /** Server-side flyers and the broom stack each flies on. */
    private static final Map<ServerPlayer, ItemStack> FLYERS = new WeakHashMap<>();
    /** Ticks until a flyer's lift wears the broom again, as a ridden broom's boost does. */
    private static final Map<ServerPlayer, Integer> LIFT_COOLDOWN = new WeakHashMap<>();
    /** Flyers whose own player tick ran this server tick; the fallback steps the others. */
    private static final Set<ServerPlayer> STEPPED = new HashSet<>();

    private BroomFlight() {
    }

    /** Starts {@code player}'s flight on {@code broom}, or ends the one under way. */
    static void toggle(ServerPlayer player, ItemStack broom) {
        if (FLYERS.containsKey(player)) {
            end(player);
        } else {
            FLYERS.put(player, broom);
            LIFT_COOLDOWN.put(player, 0);
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                    new BroomFlightStatePayload(player.getId(), true, broom));
        }
    }

    private static void end(ServerPlayer player) {
        FLYERS.remove(player);
        LIFT_COOLDOWN.remove(player);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new BroomFlightStatePayload(player.getId(), false, ItemStack.EMPTY));
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client players are predicted by BroomFlightClient; only the server's state counts here.
        if (event.getEntity() instanceof ServerPlayer player && FLYERS.containsKey(player)) {
            STEPPED.add(player);
            step(player);
        }
    }

    public static void onServerTickFallback(ServerTickEvent.Post event) {
        for (ServerPlayer player : Set.copyOf(FLYERS.keySet())) {
            if (!STEPPED.contains(player)) {
                step(player);
            }
        }
        STEPPED.clear();
    }

    private static void step(ServerPlayer player) {
        ItemStack broom = FLYERS.get(player);
        // A broken broom or a player gone from the world ends the flight.
        if (broom.isEmpty() || player.isRemoved()) {
            end(player);
            return;
        }
        LIFT_COOLDOWN.merge(player, -1, (ticks, step) -> Math.max(0, ticks + step));
        if (!player.onGround() && !player.isInWater()) {
            applyGlide(player, broom);
        }
    }

    /**
     * The lift key's press, reported by a rider: lifts a flyer and wears the broom at most once
     * per {@link BroomEntity#BOOST_COOLDOWN_TICKS}.
     *
     * @return whether the player was flying
     */
    public static boolean requestLift(ServerPlayer player) {
        ItemStack broom = FLYERS.get(player);
        if (broom == null) {
            return false;
        }
        applyLift(player, broom);
        if (LIFT_COOLDOWN.getOrDefault(player, 0) == 0) {
            LIFT_COOLDOWN.put(player, BroomEntity.BOOST_COOLDOWN_TICKS);
            broom.hurtAndBreak(1, player.serverLevel(), player, ignored -> {});
            if (broom.isEmpty()) {
                end(player);
            }
        }
        return true;
    }

    /** Slows a fall to a glide and carries the flyer the way they look. */
    public static void applyGlide(Player player, ItemStack broom) {
        Vec3 look = player.getLookAngle();
        Vec3 velocity = player.getDeltaMovement();
        double speed = BroomEntity.GLIDE_SPEED * GLIDE_SHARE;
        player.setDeltaMovement(look.x * speed, Math.max(velocity.y, -SINK_SPEED), look.z * speed);
        // A glide lands softly.
        player.fallDistance = 0.0F;
    }

    /** One tick of lift, stronger on a higher-tier broom. */
    public static void applyLift(Player player, ItemStack broom) {
        int tier = broom.getItem() instanceof BroomItem item ? item.tier() : 1;
        Vec3 velocity = player.getDeltaMovement();
        player.setDeltaMovement(velocity.x, Math.min(velocity.y + LIFT_PER_TIER * tier, MAX_CLIMB_SPEED), velocity.z);
        player.fallDistance = 0.0F;
    }
}
