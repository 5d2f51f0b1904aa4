/*
 * Asks the server to open the bag the player wears in a Curios slot. The payload carries no data,
 * so its codec is a unit that always yields the same instance. handle ignores anyone who is not a
 * server player, looks up the worn bag, and opens it through openWorn.
 */
package com.renlalio.network;

import com.renlalio.bag.TravelingBagItem;
import com.renlalio.compat.curios.CuriosSupport;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The key for a worn bag: open the bag the player wears, if any. */
public record OpenWornBagPayload() implements CustomPacketPayload {
    public static final Type<OpenWornBagPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renlalio", "open_worn_bag"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWornBagPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenWornBagPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenWornBagPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) return;
        ItemStack bag = CuriosSupport.wornBag(player);
        // An empty stack or any other item fails the instanceof check, so pressing the key with no
        // bag worn does nothing.
        if (bag.getItem() instanceof TravelingBagItem item) item.openWorn(player, bag);
    }
}
