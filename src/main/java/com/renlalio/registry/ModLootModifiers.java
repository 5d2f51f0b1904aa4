/*
 * Holds a deferred register for global loot modifier codecs and adds three entries to it when the
 * class loads, each supplying a codec already defined on its modifier class. The register method
 * hands it to the mod event bus, which must happen during mod construction so the entries are
 * created when the registry event fires.
 */
package com.renlalio.registry;

import com.renlalio.loot.DropItemModifier;
import com.renlalio.loot.GrantQualityModifier;
import com.renlalio.loot.GrantTraitsModifier;
import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers the loot modifier codecs; each registered name, in the "renlalio" namespace, is
 * how loot modifier data picks which codec decodes it.
 */
public final class ModLootModifiers {

    /**
     * Entries go into NeoForge's global loot modifier serializer registry, with ids formed from
     * this namespace plus each name below.
     */
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "renlalio");

    /**
     * The supplier only resolves after registration has run; calling get earlier fails.
     */
    public static final Supplier<MapCodec<GrantTraitsModifier>> GRANT_TRAITS =
            SERIALIZERS.register("grant_traits", () -> GrantTraitsModifier.CODEC);
    public static final Supplier<MapCodec<DropItemModifier>> DROP_ITEM =
            SERIALIZERS.register("drop_item", () -> DropItemModifier.CODEC);
    public static final Supplier<MapCodec<GrantQualityModifier>> GRANT_QUALITY =
            SERIALIZERS.register("grant_quality", () -> GrantQualityModifier.CODEC);

    private ModLootModifiers() {}

    /**
     * Call once with the mod's own bus; later entries added to SERIALIZERS would not be picked up.
     */
    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
