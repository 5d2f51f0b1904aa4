package com.renlalio.registry;

import com.renlalio.quality.ItemQuality;
import com.renlalio.trait.ItemTraits;
import com.mojang.serialization.Codec;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** DataComponentTypes. Each component is persisted and network-synced, so item stacks carry traits and quality. */
public final class ModComponents {

    /**
     * Component types under the "renlalio" namespace. The holders below resolve only after
     * register() has attached this register to the mod bus.
     */
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "renlalio");

    /**
     * The persistent codec keeps traits in saved stacks, and the stream codec sends them to
     * clients. Without either one, traits are lost on save or never reach the client.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemTraits>> ITEM_TRAITS =
            COMPONENTS.registerComponentType("traits", b -> b
                    .persistent(ItemTraits.CODEC)
                    .networkSynchronized(ItemTraits.STREAM_CODEC));

    /**
     * Quality uses the same save-plus-sync pair as traits.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemQuality>> ITEM_QUALITY =
            COMPONENTS.registerComponentType("quality", b -> b
                    .persistent(ItemQuality.CODEC)
                    .networkSynchronized(ItemQuality.STREAM_CODEC));

    /** Flügel anchor point. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<GlobalPos>> FLUGEL_ANCHOR =
            COMPONENTS.registerComponentType("flugel_anchor", b -> b
                    .persistent(GlobalPos.CODEC)
                    .networkSynchronized(GlobalPos.STREAM_CODEC));

    /** Ward charge on an item stack, 0..999. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> WARD_CARRY =
            COMPONENTS.registerComponentType("ward_carry", b -> b
                    .persistent(Codec.intRange(0, 999))
                    .networkSynchronized(ByteBufCodecs.VAR_INT));

    private ModComponents() {}

    /**
     * Call once with the mod event bus during mod construction, before any holder above is read.
     */
    public static void register(IEventBus modEventBus) {
        COMPONENTS.register(modEventBus);
    }
}
