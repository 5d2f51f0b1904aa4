/*
 * Carries one entity's broom flight state from server to client: its network id, whether flight is
 * on, and the broom stack. On arrival, handle queues the work for the game thread and passes the
 * payload to whatever consumer client code has set through setClientHandler at that moment. If no
 * consumer is set, the payload is dropped.
 */
package com.renlalio.network;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Tells clients an entity's broom flight state; the registered client handler acts on it. */
public record BroomFlightStatePayload(int entityId, boolean active, ItemStack broom) implements CustomPacketPayload {
    public static final Type<BroomFlightStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renlalio", "broom_flight_state"));

    /**
     * Fields go on the wire in record order: a var-int id, a boolean, then an optional stack, so
     * an empty broom can be sent too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BroomFlightStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BroomFlightStatePayload::entityId,
            ByteBufCodecs.BOOL, BroomFlightStatePayload::active,
            ItemStack.OPTIONAL_STREAM_CODEC, BroomFlightStatePayload::broom,
            BroomFlightStatePayload::new);

    /**
     * Null until setClientHandler runs, so payloads that arrive before then are ignored.
     */
    private static Consumer<BroomFlightStatePayload> clientHandler;

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void setClientHandler(Consumer<BroomFlightStatePayload> handler) {
        clientHandler = handler;
    }

    public static void handle(BroomFlightStatePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Reading the field into a local once means the null check and the call use the same
            // handler, even if setClientHandler runs in between.
            var handler = clientHandler;
            if (handler != null) handler.accept(payload);
        });
    }
}
