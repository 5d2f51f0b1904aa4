// Stand-in for Minecraft's MenuScreens: which screen opens for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.ClientLink;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MenuScreens {
    private static final Logger LOGGER = LoggerFactory.getLogger(MenuScreens.class);
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type,
            ScreenConstructor<M, U> constructor) {
        if (SCREENS.putIfAbsent(type, constructor) != null) {
            throw new IllegalStateException("Duplicate screen for menu type " + BuiltInRegistries.MENU.getKey(type));
        }
    }

    /**
     * Opens the bound screen for the client menu with this id: the one the server's open built, or a
     * fresh one from the menu type.
     */
    public static <T extends AbstractContainerMenu> void create(MenuType<T> type, Minecraft minecraft, int id,
            Component title) {
        // Minecraft always builds a fresh menu from the type here, while this stub reuses the last
        // client menu when its id and type both match.
        AbstractContainerMenu built = ClientLink.lastClientMenu;
        AbstractContainerMenu menu = built != null && built.containerId == id && built.getType() == type
                ? built : type.create(id, minecraft.player.getInventory());
        open(menu, minecraft, title);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void open(M menu, Minecraft minecraft, Component title) {
        ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(menu.getType());
        if (constructor == null) {
            LOGGER.warn("Failed to create screen for menu type: {}", BuiltInRegistries.MENU.getKey(menu.getType()));
            return;
        }
        Screen screen = constructor.create(menu, minecraft.player.getInventory(), title);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(screen);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
