package com.renlalio;

import com.renlalio.registry.ModBlockEntities;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModEffects;
import com.renlalio.registry.ModEntityTypes;
import com.renlalio.registry.ModItems;
import com.renlalio.registry.ModLootModifiers;
import com.renlalio.registry.ModMenus;
import com.renlalio.travel.BroomFlight;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(RenlaLio.MODID)
public class RenlaLio {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "renlalio";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "renlalio" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    // Creates the creative mode tab, placed just after the combat tab
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.renlalio")) //The language key for the title of your CreativeModeTab
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> ModBlocks.IRON_CAULDRON_ITEM.get().getDefaultInstance())
            .displayItems((parameters, output) -> {
                // Every cauldron, in the order the set iterates them.
                ModBlocks.CAULDRON_ITEMS.forEach(cauldron -> output.accept(cauldron.get()));
                // Each catalyst tier once.
                output.accept(ModBlocks.CRUDE_CATALYST.get());
                // The tab lists items in the order they are accepted here. Vanilla rejects a tab
                // that accepts the same stack twice, so an item placed here by hand must not also
                // be one of the ModItems.ITEMS entries accepted below.
                output.accept(ModBlocks.ALCHEMICAL_CATALYST.get());
                output.accept(ModBlocks.PHLOGISTON_KILN_ITEM.get());
                output.accept(ModBlocks.TRAIT_CHEST_ITEM.get());
                // Every Uni-tree variety.
                ModBlocks.UNI_TREE_ITEMS.forEach(sapling -> output.accept(sapling.get()));
                // Every registered item.
                ModItems.ITEMS.getEntries().forEach(item -> output.accept(item.get()));
            }).build());

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public RenlaLio(IEventBus modEventBus, ModContainer modContainer) {
        // Register the data components before anything else.
        ModComponents.register(modEventBus);

        // Blocks register before the items that reference them.
        ModBlocks.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ModItems.register(modEventBus);
        // Re-point items saved under old ids at the entries that replaced them.
        ModItems.addLegacyAliases();
        // Register the block entity types
        ModBlockEntities.register(modEventBus);

        // Entity types for the bomb, splash remedy, lunar lamp and broom. The client registers a
        // renderer for each of these.
        ModEntityTypes.register(modEventBus);
        // Register the effects the alchemical remedies apply.
        ModEffects.register(modEventBus);
        // Register the menus
        ModMenus.register(modEventBus);
        // Register the loot modifiers.
        ModLootModifiers.register(modEventBus);

        // Broom flight: logic on the player tick, with a server tick fallback.
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, BroomFlight::onPlayerTick);
        // Tick events fire on the game bus, NeoForge.EVENT_BUS, not on the mod bus passed in, so
        // these two listeners are added there. Post means each runs after the player's or the
        // server's own work for that tick.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, BroomFlight::onServerTickFallback);

        // Register the creative tab
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
