// Stand-in for NeoForge's PayloadRegistrar: records each payload type's stream codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration> REGISTERED = new HashMap<>();
    /**
     * The version is only copied into each Registration and never compared, unlike NeoForge, which
     * checks payload versions when a connection is negotiated.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler, PacketFlow.CLIENTBOUND);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, codec, handler, PacketFlow.SERVERBOUND);
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> PayloadRegistrar register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
        REGISTERED.put(type.id(), new Registration(version, flow,
                (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) (StreamCodec<?, ?>) codec,
                (IPayloadHandler<CustomPacketPayload>) handler));
        return this;
    }

    /** The registration for a payload going {@code flow}; an unregistered or one-way-only type is an error. */
    public static Registration lookup(CustomPacketPayload payload, PacketFlow flow) {
        Registration registration = REGISTERED.get(payload.type().id());
        if (registration == null || registration.flow() != null && registration.flow() != flow) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for " + flow);
        }
        return registration;
    }

    public record Registration(String version, PacketFlow flow,
                               StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec,
                               IPayloadHandler<CustomPacketPayload> handler) {
        /** Encodes and decodes the payload as the wire would, then hands the copy to the handler. */
        public void deliver(CustomPacketPayload payload, RegistryAccess registries, IPayloadContext context) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
            codec.encode(buf, payload);
            CustomPacketPayload received = codec.decode(buf);
            handler.handle(received, context);
        }
    }
}
