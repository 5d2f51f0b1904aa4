// Stand-in for Minecraft's MultiPlayerGameMode: the client's menu actions, delivered to the server player as packets would.
package net.minecraft.client.multiplayer;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Supplier<ServerPlayer> serverPlayer;

    public MultiPlayerGameMode(Supplier<ServerPlayer> serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** The server's menu with this id, if that is the one its player has open and may still use. */
    private AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer player = serverPlayer.get();
        if (player == null || player.isSpectator()) return null;
        AbstractContainerMenu menu = player.containerMenu;
        return menu.containerId == containerId && menu.stillValid(player) ? menu : null;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null && menu.clickMenuButton(serverPlayer.get(), buttonId)) menu.broadcastChanges();
    }

    /** The client applies the click to its own menu at once, and the server to its menu. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType,
            Player player) {
        if (player.containerMenu.containerId == containerId) {
            player.containerMenu.clicked(slotId, button, clickType, player);
        }
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null) {
            menu.clicked(slotId, button, clickType, serverPlayer.get());
            menu.broadcastChanges();
        }
    }

    public void handleContainerClose(int containerId) {
        ServerPlayer player = serverPlayer.get();
        if (player != null && player.containerMenu.containerId == containerId) player.closeContainer();
    }
}
