/*
 * Keeps a map from player entity id to the broom stack each is flying, filled from server
 * flight-state payloads through apply. Renderers query it with shouldRenderBroom and broomFor.
 * Each post-tick, the local player gets BroomFlight.applyGlide while recorded and airborne. The
 * map is cleared on logout.
 */
package com.renlalio.client;

import com.renlalio.network.BroomFlightStatePayload;
import com.renlalio.travel.BroomFlight;
import com.renlalio.travel.BroomItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Client-side record of which players are flying a broom, plus local glide prediction. */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class BroomFlightClient {

    /**
     * Written only by apply and cleared only on logout; the values are one-item copies of the
     * payload's broom stack.
     */
    private static final Map<Integer, ItemStack> ACTIVE_BROOMS = new HashMap<>();

    private BroomFlightClient() {}

    public static void apply(BroomFlightStatePayload payload) {
        // An inactive payload, or one whose stack is not a BroomItem, removes the entry, so both
        // stopping flight and a non-broom stack end rendering for that entity.
        if (!payload.active() || !(payload.broom().getItem() instanceof BroomItem)) {
            ACTIVE_BROOMS.remove(payload.entityId());
            return;
        }
        // copyWithCount(1) stores a single-count copy whatever the payload stack's count.
        ACTIVE_BROOMS.put(payload.entityId(), payload.broom().copyWithCount(1));
    }

    public static boolean shouldRenderBroom(Player player) {
        return ACTIVE_BROOMS.containsKey(player.getId());
    }

    public static ItemStack broomFor(Player player) {
        var broom = ACTIVE_BROOMS.get(player.getId());
        // Players not in the map get ItemStack.EMPTY rather than null.
        return broom == null ? ItemStack.EMPTY : broom;
    }

    @SubscribeEvent
    static void predictLocalFlight(PlayerTickEvent.Post event) {
        // Only the local player is predicted, and only while recorded as flying and neither on the
        // ground nor in water.
        if (!(event.getEntity() instanceof LocalPlayer player) || !shouldRenderBroom(player)
                || player.onGround() || player.isInWater()) {
            return;
        }
        BroomFlight.applyGlide(player, broomFor(player));
    }

    @SubscribeEvent
    static void clearOnLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing stops entity ids from the old connection matching different players after
        // reconnecting.
        ACTIVE_BROOMS.clear();
    }
}
