package com.renlalio.registry;

import com.renlalio.accessory.AccessoryStats;
import com.renlalio.bag.BagStats;
import com.renlalio.block.CatalystPower;
import com.renlalio.block.PhlogistonYield;
import com.renlalio.bomb.BombStats;
import com.renlalio.farm.FertilizerStats;
import com.renlalio.remedy.RemedyStats;
import com.renlalio.trait.InnateTraits;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

/** Item data maps; each table is data-driven and synced to clients (not mandatory). */
@EventBusSubscriber(modid = "renlalio")
public final class ModDataMaps {

    /**
     * Values are read from data packs under the id renlalio:innate_traits and keyed by item,
     * so renaming an id orphans the JSON already written for it. synced(codec, false) sends the
     * values to clients with the same codec. false makes the map optional, so clients without it
     * can still join.
     */
    public static final DataMapType<Item, InnateTraits> INNATE_TRAITS = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "innate_traits"), Registries.ITEM, InnateTraits.FLEXIBLE_CODEC)
            .synced(InnateTraits.CODEC, false)
            .build();

    /** Bomb stats. */
    public static final DataMapType<Item, BombStats> BOMB_STATS = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "bombs"), Registries.ITEM, BombStats.CODEC)
            .synced(BombStats.CODEC, false)
            .build();

    /** Catalyst power. */
    public static final DataMapType<Item, CatalystPower> CATALYSTS = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "catalysts"), Registries.ITEM, CatalystPower.CODEC)
            .synced(CatalystPower.CODEC, false)
            .build();

    /** Phlogiston yield per item. */
    public static final DataMapType<Item, PhlogistonYield> PHLOGISTON = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "phlogiston"), Registries.ITEM, PhlogistonYield.CODEC)
            .synced(PhlogistonYield.CODEC, false)
            .build();

    /** Remedy stats. */
    public static final DataMapType<Item, RemedyStats> REMEDIES = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "remedies"), Registries.ITEM, RemedyStats.CODEC)
            .synced(RemedyStats.CODEC, false)
            .build();

    /** Traveling bag stats. */
    public static final DataMapType<Item, BagStats> BAGS = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "bags"), Registries.ITEM, BagStats.CODEC)
            .synced(BagStats.CODEC, false)
            .build();

    /** Accessory stats. */
    public static final DataMapType<Item, AccessoryStats> ACCESSORIES = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "accessories"), Registries.ITEM, AccessoryStats.CODEC)
            .synced(AccessoryStats.CODEC, false)
            .build();

    /** Alchemical fertilizer stats. */
    public static final DataMapType<Item, FertilizerStats> FERTILIZERS = DataMapType
            .builder(ResourceLocation.fromNamespaceAndPath("renlalio", "fertilizers"), Registries.ITEM, FertilizerStats.CODEC)
            .synced(FertilizerStats.CODEC, false)
            .build();


    /**
     * Holds only constants and is never instantiated.
     */
    private ModDataMaps() {}

    /**
     * A type declared above but not passed to event.register here is never loaded, so every new
     * data map needs a line here too.
     */
    @SubscribeEvent
    public static void registerDataMaps(RegisterDataMapTypesEvent event) {
        event.register(INNATE_TRAITS);
        event.register(BOMB_STATS);
        event.register(PHLOGISTON);
        event.register(CATALYSTS);
        event.register(REMEDIES);
        event.register(BAGS);
        event.register(ACCESSORIES);
        event.register(FERTILIZERS);
    }
}
