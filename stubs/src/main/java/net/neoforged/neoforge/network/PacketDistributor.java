// Stand-in for NeoForge's PacketDistributor: sends payloads through their codecs to the other side's handler.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = ClientLink.serverPlayer.get();
        if (sender == null) throw new IllegalStateException("No server player is linked to the client");
        toServer(sender, payload);
        for (CustomPacketPayload more : payloads) toServer(sender, more);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload more : payloads) toClient(player, more);
    }

    /** Every player in the entity's level counts as tracking it. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // NeoForge sends only to players whose chunk tracking includes the entity; this stub's
        // level-wide loop also reaches players far away.
        for (Player player : entity.level().players()) {
            if (player != entity && player instanceof ServerPlayer target) sendToPlayer(target, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload,
                                                          CustomPacketPayload... payloads) {
        sendToPlayersTrackingEntity(entity, payload, payloads);
        if (entity instanceof ServerPlayer self) sendToPlayer(self, payload, payloads);
    }

    private static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
        PayloadRegistrar.lookup(payload, PacketFlow.SERVERBOUND)
                .deliver(payload, sender.level().registryAccess(), IPayloadContext.of(sender, PacketFlow.SERVERBOUND));
    }

    private static void toClient(ServerPlayer target, CustomPacketPayload payload) {
        var registration = PayloadRegistrar.lookup(payload, PacketFlow.CLIENTBOUND);
        Player receiver = ClientLink.clientSideOf(target);
        if (receiver == null) return; // that player has no client in this process
        ClientLink.clientExecutor.accept(() -> registration.deliver(payload, target.level().registryAccess(),
                IPayloadContext.of(receiver, PacketFlow.CLIENTBOUND)));
    }
}
