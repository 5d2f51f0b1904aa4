// Stand-in for the client half of NeoForge's connection: how the in-process client receives menus and payloads.
package net.neoforged.neoforge.network;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class ClientLink {
    /** The local client player, when a client runs in this process (CLIENT sets it). */
    public static Supplier<Player> clientPlayer = () -> null;
    /** The server player the client plays as (CLIENT sets it). */
    public static Supplier<ServerPlayer> serverPlayer = () -> null;
    /** Opens the screen bound to a client menu (CLIENT sets it). */
    public static BiConsumer<AbstractContainerMenu, Component> screenOpener;
    /** Runs a client-bound payload's handling on the client (CLIENT may queue it to its next tick). */
    public static Consumer<Runnable> clientExecutor = Runnable::run;
    /** The menu last built on the client side by {@link #openMenu}. */
    public static AbstractContainerMenu lastClientMenu;

    private ClientLink() {
    }

    /** The receiving player on the client side for a payload sent to {@code target}, or null if no client is its. */
    public static Player clientSideOf(ServerPlayer target) {
        Player client = clientPlayer.get();
        if (client == null) return target;
        ServerPlayer linked = serverPlayer.get();
        return linked == null || linked == target ? client : null;
    }

    /** Builds the client's copy of a menu the server opened, from the extra data written by the opener. */
    public static AbstractContainerMenu openMenu(Player player, MenuType<?> type, int containerId, Component title,
                                                 RegistryFriendlyByteBuf extra) {
        Player client = player instanceof ServerPlayer server ? clientSideOf(server) : player;
        if (client == null) return null;
        var copy = new RegistryFriendlyByteBuf(Unpooled.copiedBuffer(extra), extra.registryAccess());
        AbstractContainerMenu menu = type.create(containerId, client.getInventory(), copy);
        lastClientMenu = menu;
        if (client != player) {
            client.containerMenu = menu;
            if (screenOpener != null) screenOpener.accept(menu, title);
        }
        return menu;
    }

    /** The client's copy of a server menu, when a client runs and has that menu open. */
    public static AbstractContainerMenu clientCopyOf(AbstractContainerMenu serverMenu) {
        AbstractContainerMenu client = lastClientMenu;
        if (clientPlayer.get() == null || client == null || client == serverMenu
                || client.containerId != serverMenu.containerId) return null;
        return client;
    }
}
