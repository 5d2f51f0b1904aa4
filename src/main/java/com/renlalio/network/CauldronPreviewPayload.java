/*
 * Mirrors the server's cauldron output preview into a client's open AlchemyCauldronMenu. The
 * packet is tagged with the menu's container id. handle runs on the game thread and applies the
 * preview only if the player's current menu is a cauldron menu with that same id. A packet that
 * arrives after the screen has closed, or after a different menu has opened, is ignored.
 */
package com.renlalio.network;

import com.renlalio.menu.AlchemyCauldronMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server-to-client: mirror the output preview into the client's open cauldron menu. */
public record CauldronPreviewPayload(int containerId, ItemStack preview) implements CustomPacketPayload {
    public static final Type<CauldronPreviewPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("renlalio", "cauldron_preview"));

    /**
     * The optional stack codec lets an empty preview be sent, which clears what the menu shows.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CauldronPreviewPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CauldronPreviewPayload::containerId,
            ItemStack.OPTIONAL_STREAM_CODEC, CauldronPreviewPayload::preview,
            CauldronPreviewPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CauldronPreviewPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // This is whatever menu the player has open now, which may not be the one the packet
            // was sent for.
            AbstractContainerMenu current = context.player().containerMenu;
            if (current instanceof AlchemyCauldronMenu menu
                    && menu.containerId == payload.containerId()) {
                menu.setPreview(payload.preview());
            }
        });
    }
}
