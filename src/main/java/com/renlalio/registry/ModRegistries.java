/*
 * Declares four datapack registry keys and registers each with its codec when NeoForge asks for
 * new datapack registries. When the server starts, it logs how many entries each registry loaded,
 * with per-entry detail for traits and fusions and a count of items with innate trait data.
 * getTrait and traitName read the trait registry through a HolderLookup.Provider, so they work
 * wherever such a provider is available.
 */
package com.renlalio.registry;

import com.renlalio.RenlaLio;
import com.renlalio.refining.RefiningRecipe;
import com.renlalio.synthesis.SynthesisRecipe;
import com.renlalio.trait.Trait;
import com.renlalio.trait.TraitFusion;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;

@EventBusSubscriber(modid = "renlalio")
public final class ModRegistries {

    /**
     * Registry id renlalio:trait; entries are keyed by the trait's resource location.
     */
    public static final ResourceKey<Registry<Trait>> TRAIT_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("renlalio", "trait"));

    public static final ResourceKey<Registry<SynthesisRecipe>> SYNTHESIS_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("renlalio", "synthesis"));

    public static final ResourceKey<Registry<TraitFusion>> TRAIT_FUSION_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("renlalio", "trait_fusion"));

    public static final ResourceKey<Registry<RefiningRecipe>> REFINING_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("renlalio", "refining"));

    private ModRegistries() {}

    @SubscribeEvent
    public static void registerDatapackRegistries(DataPackRegistryEvent.NewRegistry event) {
        // Passing the codec a second time as the network codec makes the registry sync to clients,
        // so client code can resolve trait names too.
        event.dataPackRegistry(TRAIT_KEY, Trait.CODEC, Trait.CODEC);
        event.dataPackRegistry(REFINING_KEY, RefiningRecipe.CODEC, RefiningRecipe.CODEC);
        event.dataPackRegistry(TRAIT_FUSION_KEY, TraitFusion.CODEC, TraitFusion.CODEC);
        event.dataPackRegistry(SYNTHESIS_KEY, SynthesisRecipe.CODEC, SynthesisRecipe.CODEC);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // registryOrThrow throws if the registry is absent, which would mean the registration
        // above did not happen.
        Registry<Trait> traits = event.getServer().registryAccess().registryOrThrow(TRAIT_KEY);
        RenlaLio.LOGGER.info("Loaded {} traits", traits.size());
        // One line per trait: its id, tier, effect count and the effect list itself.
        traits.holders().forEach(holder -> RenlaLio.LOGGER.info("  {} -> tier {}, {} effect(s) {}",
                holder.key().location(), holder.value().tier(), holder.value().effects().size(),
                holder.value().effects()));

        Registry<RefiningRecipe> refining = event.getServer().registryAccess().registryOrThrow(REFINING_KEY);
        RenlaLio.LOGGER.info("Loaded {} refining recipes", refining.size());

        // Count the items that carry innate traits.
        long withInnate = BuiltInRegistries.ITEM.holders()
                .filter(holder -> holder.getData(ModDataMaps.INNATE_TRAITS) != null)
                .count();
        // Counts only items whose innate trait data map entry is present, not how many traits they
        // carry.
        RenlaLio.LOGGER.info("Loaded innate traits for {} items", withInnate);

        Registry<SynthesisRecipe> synthesis = event.getServer().registryAccess().registryOrThrow(SYNTHESIS_KEY);
        RenlaLio.LOGGER.info("Loaded {} synthesis recipes", synthesis.size());

        Registry<TraitFusion> fusions = event.getServer().registryAccess().registryOrThrow(TRAIT_FUSION_KEY);
        RenlaLio.LOGGER.info("Loaded {} trait fusions", fusions.size());
        // Prints each fusion's input list followed by its result.
        fusions.holders().forEach(holder -> RenlaLio.LOGGER.info("  {} + ... -> {}",
                holder.value().inputs(), holder.value().result()));
    }

    /** Looks up a trait from the live trait registry. Returns empty if the trait is unknown. */
    public static Optional<Trait> getTrait(HolderLookup.Provider registries, ResourceLocation id) {
        // Empty in two cases: the provider has no trait registry, or no entry exists for the id.
        return registries.lookup(TRAIT_KEY)
                .flatMap(lookup -> lookup.get(ResourceKey.create(TRAIT_KEY, id)).map(Holder::value));
    }

    /**
     * Colour applied to known trait names; unknown ids use dark gray instead.
     */
    public static final ChatFormatting TRAIT_STYLE = ChatFormatting.LIGHT_PURPLE;

    /** A trait's display name, or a plain fallback for unknown ids. */
    public static Component traitName(HolderLookup.Provider registries, ResourceLocation id) {
        // A null provider skips the lookup and falls through to the plain id.
        if (registries != null) {
            var trait = getTrait(registries, id);
            // copy gives a new mutable component, so the style is applied without altering the
            // trait's stored name.
            if (trait.isPresent()) return trait.get().name().copy().withStyle(TRAIT_STYLE);
        }
        // An unresolved id renlalio:ember, for example, shows as the literal text renlalio:ember
        // in dark gray.
        return Component.literal(id.toString())
                .withStyle(ChatFormatting.DARK_GRAY);
    }
}
