package com.renlalio.network;

import com.renlalio.travel.BroomFlight;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The press of the boost key, from the flying rider to the server, which applies the lift
 * through {@link BroomFlight#requestLift}.
 */
public record BoostBroomPayload() implements CustomPacketPayload {
    public static final Type<BoostBroomPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renlalio", "boost_broom"));

    /**
     * The press carries no data; the payload is one fixed instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BoostBroomPayload> STREAM_CODEC =
            StreamCodec.unit(new BoostBroomPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(BoostBroomPayload payload, IPayloadContext context) {
        // Only a server player can be lifted.
        if (!(context.player() instanceof ServerPlayer player)) return;
        // Deferred to the main thread, where player state may be changed.
        context.enqueueWork(() -> BroomFlight.requestLift(player));
    }
}
