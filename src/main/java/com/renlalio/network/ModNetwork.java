/*
 * Registers the mod's four custom payloads with NeoForge when the payload registration event
 * fires, pairing each with its codec and handler. Cauldron preview and broom flight state go from
 * server to client. Opening a worn bag and the broom boost go from client to server.
 */
package com.renlalio.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = "renlalio")
public final class ModNetwork {
    /**
     * Passed to the registrar, which matches these channels between the two sides by this version.
     */
    private static final String VERSION = "2";

    private ModNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar(VERSION);
        registrar.playToClient(CauldronPreviewPayload.TYPE, CauldronPreviewPayload.STREAM_CODEC,
                CauldronPreviewPayload::handle);
        registrar.playToClient(BroomFlightStatePayload.TYPE, BroomFlightStatePayload.STREAM_CODEC,
                BroomFlightStatePayload::handle);
        registrar.playToServer(OpenWornBagPayload.TYPE, OpenWornBagPayload.STREAM_CODEC,
                OpenWornBagPayload::handle);
        registrar.playToServer(BoostBroomPayload.TYPE, BoostBroomPayload.STREAM_CODEC,
                BoostBroomPayload::handle);
    }
}
