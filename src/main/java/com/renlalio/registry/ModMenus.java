/*
 * Declares a deferred register of menu types and four entries, each built with NeoForge's factory
 * form, which lets the client construct the menu from a window id, the player inventory and extra
 * data sent by the server. register attaches the deferred register to the mod event bus and must
 * run during mod construction.
 */
package com.renlalio.registry;

import com.renlalio.menu.AlchemyCauldronMenu;
import com.renlalio.menu.PhlogistonKilnMenu;
import com.renlalio.menu.TravelingBagMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu types for the mod's screens, registered under the "renlalio" namespace.
 */
public final class ModMenus {

    /**
     * Ids take the form renlalio:<name>; screens and menu opening code look types up through these
     * suppliers.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "renlalio");

    /**
     * The constructor reference must match the window id, inventory and buffer parameters the
     * factory passes.
     */
    public static final Supplier<MenuType<AlchemyCauldronMenu>> ALCHEMY_CAULDRON =
            MENUS.register("alchemy_cauldron", () -> IMenuTypeExtension.create(AlchemyCauldronMenu::new));

    public static final Supplier<MenuType<PhlogistonKilnMenu>> PHLOGISTON_KILN =
            MENUS.register("phlogiston_kiln", () -> IMenuTypeExtension.create(PhlogistonKilnMenu::new));

    public static final Supplier<MenuType<TravelingBagMenu>> TRAVELING_BAG =
            MENUS.register("traveling_bag", () -> IMenuTypeExtension.create(TravelingBagMenu::new));

    /**
     * Same menu class as TRAVELING_BAG but a separate type, built client-side by chestFromNetwork
     * instead of the constructor, so the two can read different opening data.
     */
    public static final Supplier<MenuType<TravelingBagMenu>> TRAIT_CHEST =
            MENUS.register("trait_chest", () -> IMenuTypeExtension.create(TravelingBagMenu::chestFromNetwork));

    private ModMenus() {}

    /**
     * Suppliers above resolve only after this has been called and registration has run.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
