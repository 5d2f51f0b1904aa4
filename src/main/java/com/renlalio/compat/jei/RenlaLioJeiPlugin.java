/*
 * Feeds the mod's four JEI categories from the client connection's registries. registerRecipes
 * lists synthesis, trait-fusion and explicitly declared refining entries from data-driven
 * registries, plus one phlogiston entry per item carrying the phlogiston data map.
 * onRuntimeAvailable then appends refining entries derived from JEI's smelting recipes, skipping
 * inputs whose items are all named by a declared refining rule. Both steps do nothing when the
 * client has no connection. The list of items tagged as alchemical fuels serves as the catalyst
 * column for refining and phlogiston entries.
 */
package com.renlalio.compat.jei;

import com.renlalio.RenlaLio;
import com.renlalio.block.PhlogistonYield;
import com.renlalio.refining.RefiningRecipe;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModItems;
import com.renlalio.registry.ModRegistries;
import com.renlalio.synthesis.SynthesisRecipe;
import com.renlalio.tag.ModItemTags;
import com.renlalio.trait.Trait;
import com.renlalio.trait.TraitFusion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;

@JeiPlugin
public class RenlaLioJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("renlalio", "jei_plugin");

    /** Prefixe des identifiants des fiches derivees des recettes de four. */
    private static final String DERIVED_PREFIX = "from_smelting/";

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(
                new AlchemicalRefiningCategory(guiHelper),
                new SynthesisCategory(guiHelper),
                new TraitFusionCategory(guiHelper),
                new PhlogistonKilnCategory(guiHelper)
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Registres de la connexion cliente : null hors connexion a un serveur.
        HolderLookup.Provider registries = registries();
        // Returning here skips all four lists, even phlogiston, which reads only built-in
        // registries; the categories from registerCategories still exist but stay empty.
        if (registries == null) return;

        // Fusions and refining are held in locals so that their counts can be logged after they
        // are added.
        List<FusionDisplay> fusions = fusions(registries);
        List<RefiningDisplay> refining = explicitRefining(registries);

        registration.addRecipes(JeiRecipeTypes.SYNTHESIS, synthesis(registries));
        registration.addRecipes(JeiRecipeTypes.TRAIT_FUSION, fusions);
        registration.addRecipes(JeiRecipeTypes.REFINING, refining);
        registration.addRecipes(JeiRecipeTypes.PHLOGISTON, phlogiston());

        RenlaLio.LOGGER.info("JEI: listed {} fusion rules and {} explicit refining rules", fusions.size(),
                refining.size());

        // Attaches a translated information page to the iron cauldron item.
        registration.addIngredientInfo(ModBlocks.IRON_CAULDRON_ITEM.get(),
                Component.translatable("renlalio.jei.cauldron.info"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The cauldron is shown as the workstation for vanilla crafting and for the refining,
        // synthesis and fusion categories.
        registration.addRecipeCatalyst(ModBlocks.IRON_CAULDRON_ITEM.get(), RecipeTypes.CRAFTING);
        registration.addRecipeCatalyst(ModBlocks.IRON_CAULDRON_ITEM.get(), JeiRecipeTypes.REFINING);
        registration.addRecipeCatalyst(ModBlocks.IRON_CAULDRON_ITEM.get(), JeiRecipeTypes.SYNTHESIS);
        registration.addRecipeCatalyst(ModBlocks.IRON_CAULDRON_ITEM.get(), JeiRecipeTypes.TRAIT_FUSION);

        // Both catalyst blocks are listed under vanilla fueling.
        registration.addRecipeCatalyst(ModBlocks.CRUDE_CATALYST.get(), RecipeTypes.FUELING);
        registration.addRecipeCatalyst(ModBlocks.ALCHEMICAL_CATALYST.get(), RecipeTypes.FUELING);

        registration.addRecipeCatalyst(ModBlocks.PHLOGISTON_KILN_ITEM.get(), JeiRecipeTypes.PHLOGISTON);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        HolderLookup.Provider registries = registries();
        if (registries == null) return;

        // Derived entries are built from the smelting recipes JEI already holds, read through the
        // runtime recipe manager, and are appended to the REFINING type that registerRecipes
        // filled.
        IRecipeManager manager = runtime.getRecipeManager();
        List<ItemStack> catalysts = catalysts();
        // The covered set is computed once and shared by every fromSmelting call.
        Set<Item> covered = explicitlyCovered(registries);

        // flatMap(Optional::stream) drops each recipe that fromSmelting rejected.
        List<RefiningDisplay> derived = manager.createRecipeLookup(RecipeTypes.SMELTING).get()
                .map(holder -> fromSmelting(holder, catalysts, covered))
                .flatMap(Optional::stream)
                .toList();

        manager.addRecipes(JeiRecipeTypes.REFINING, derived);

        RenlaLio.LOGGER.info("JEI: listed {} refining rules derived from smelting", derived.size());
    }

    /** Derive une fiche de raffinage d'une recette de four. */
    private static Optional<RefiningDisplay> fromSmelting(RecipeHolder<SmeltingRecipe> holder, List<ItemStack> catalysts, Set<Item> covered) {
        SmeltingRecipe recipe = holder.value();
        // Only the first ingredient is read.
        if (recipe.getIngredients().isEmpty()) return Optional.empty();

        Ingredient input = recipe.getIngredients().get(0);
        if (input.isEmpty()) return Optional.empty();

        // Entree deja entierement couverte par une fiche declaree : pas de doublon.
        List<ItemStack> items = List.of(input.getItems());
        // An input is skipped only when every one of its items is covered. For example, an input
        // matching A and B where only A has a declared rule still gets a derived entry showing
        // both A and B.
        if (items.stream().allMatch(stack -> covered.contains(stack.getItem()))) return Optional.empty();

        // The result is assembled from the first matching item with an empty registry access. An
        // empty result drops the recipe.
        ItemStack result = recipe.assemble(new SingleRecipeInput(items.get(0)), RegistryAccess.EMPTY);
        if (result.isEmpty()) return Optional.empty();

        ResourceLocation source = holder.id();
        // Prefixes the path and keeps the namespace. For example, "minecraft:iron_ingot" becomes
        // "minecraft:from_smelting/iron_ingot", so the derived id differs from the source recipe's
        // id.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(source.getNamespace(),
                DERIVED_PREFIX + source.getPath());
        // Derived entries are always marked catalyst-required and carry the full fuel list.
        return Optional.of(new RefiningDisplay(id, input, catalysts, result, true));
    }

    /** Les fiches declarees dans les donnees, et elles seules. */
    private static List<RefiningDisplay> explicitRefining(HolderLookup.Provider registries) {
        Optional<Registry<RefiningRecipe>> lookup = registry(registries, ModRegistries.REFINING_KEY);
        // When the refining registry is absent from the connection, no explicit entries are
        // listed.
        if (lookup.isEmpty()) return List.of();

        List<ItemStack> catalysts = catalysts();
        List<RefiningDisplay> displays = new ArrayList<>();
        for (Holder.Reference<RefiningRecipe> holder : lookup.get().holders().toList()) {
            RefiningRecipe recipe = holder.value();
            ItemStack result = recipe.assemble();
            // Rules whose assembled result is empty are skipped without a log line.
            if (result.isEmpty()) continue;

            Ingredient ingredient;
            try {
                // Turns each item of the rule's ingredient into a single stack. If building the
                // Ingredient throws, the rule is logged and skipped, and the loop continues with
                // the rest.
                ingredient = Ingredient.of(recipe.ingredient().stream().map(ItemStack::new));
            } catch (RuntimeException exception) {
                // Une fiche invalide est ignoree sans empecher le listage des autres.
                RenlaLio.LOGGER.warn("Refining rule {} cannot be listed: {}", holder.key().location(),
                        exception.getMessage());
                continue;
            }
            // Rules that need no catalyst get an empty catalyst list, so the catalyst slot shows
            // nothing for them.
            displays.add(new RefiningDisplay(holder.key().location(), ingredient,
                    recipe.catalystRequired() ? catalysts : List.of(), result, recipe.catalystRequired()));
        }
        return displays;
    }

    /** Ensemble des items deja couverts par une raffinerie explicite. */
    private static Set<Item> explicitlyCovered(HolderLookup.Provider registries) {
        // Gathers every item of every declared refining rule, including rules that
        // explicitRefining drops for an empty result or a failed ingredient. So smelting inputs of
        // those rules also get no derived entry.
        Set<Item> covered = new HashSet<>();
        registry(registries, ModRegistries.REFINING_KEY).ifPresent(lookup -> {
            for (RefiningRecipe recipe : lookup) {
                recipe.ingredient().forEach(item -> covered.add(item.value()));
            }
        });
        return covered;
    }

    private static List<SynthesisDisplay> synthesis(HolderLookup.Provider registries) {
        Optional<Registry<SynthesisRecipe>> lookup = registry(registries, ModRegistries.SYNTHESIS_KEY);
        if (lookup.isEmpty()) return List.of();

        List<SynthesisDisplay> displays = new ArrayList<>();
        for (Holder.Reference<SynthesisRecipe> holder : lookup.get().holders().toList()) {
            SynthesisRecipe recipe = holder.value();
            List<SynthesisDisplay.Cell> cells = new ArrayList<>();

            // Shaped recipes place cells at their pattern positions; shapeless ones fill a grid in
            // order.
            boolean shaped = recipe.shaped().isPresent();
            if (shaped) {
                SynthesisRecipe.Shaped pattern = recipe.shaped().get();
                List<String> rows = pattern.trimmed();
                for (int y = 0; y < rows.size(); y++) {
                    String row = rows.get(y);
                    for (int x = 0; x < row.length(); x++) {
                        // x and y are copied into effectively final locals so the lambda below can
                        // capture them.
                        int column = x;
                        int line = y;
                        // Only positions where at(...) yields a key become cells, so blank pattern
                        // positions get no slot. Shaped cell stacks have a count of 1.
                        pattern.at(rows, x, y, false).ifPresent(key ->
                                cells.add(new SynthesisDisplay.Cell(column, line,
                                        key.items().stream().map(ItemStack::new).toList(), key.base())));
                    }
                }
            } else {
                // Shapeless ingredients fill a 3-wide grid row by row. For example, index 4 gives
                // column 4%3=1, row 4/3=1, and index 7 gives (1, 2). Each stack carries the
                // ingredient's count.
                int index = 0;
                for (SynthesisRecipe.Ingredient ingredient : recipe.ingredients()) {
                    cells.add(new SynthesisDisplay.Cell(index % 3, index / 3,
                            ingredient.items().stream().map(item -> new ItemStack(item, ingredient.count())).toList(),
                            ingredient.base()));
                    index++;
                }
            }

            // One stack per result entry, plus the fallback if present, each with the recipe's
            // count. The output slot cycles through them all.
            List<ItemStack> results = new ArrayList<>();
            for (SynthesisRecipe.Entry entry : recipe.results()) {
                results.add(new ItemStack(entry.result(), recipe.count()));
            }
            recipe.fallback().ifPresent(item -> results.add(new ItemStack(item, recipe.count())));

            // A recipe with no results or no cells produces no display.
            if (results.isEmpty() || cells.isEmpty()) continue;

            List<Component> notes = new ArrayList<>();
            // The two base notes appear when at least one cell is flagged base. The shapeless note
            // is added independently of them.
            if (cells.stream().anyMatch(SynthesisDisplay.Cell::base)) {
                notes.add(Component.translatable("renlalio.jei.synthesis.base").withStyle(ChatFormatting.GOLD));
                notes.add(Component.translatable("renlalio.jei.synthesis.base.hint").withStyle(ChatFormatting.GRAY));
            }
            if (!shaped) {
                notes.add(Component.translatable("renlalio.jei.synthesis.shapeless").withStyle(ChatFormatting.GRAY));
            }

            displays.add(new SynthesisDisplay(holder.key().location(), cells, shaped, results, notes));
        }
        return displays;
    }

    private static List<FusionDisplay> fusions(HolderLookup.Provider registries) {
        Optional<Registry<TraitFusion>> lookup = registry(registries, ModRegistries.TRAIT_FUSION_KEY);
        if (lookup.isEmpty()) return List.of();

        List<FusionDisplay> displays = new ArrayList<>();
        for (Holder.Reference<TraitFusion> holder : lookup.get().holders().toList()) {
            TraitFusion fusion = holder.value();
            // Each input trait id is mapped to a display name through the registries.
            List<Component> inputs = fusion.inputs().stream()
                    .map(id -> ModRegistries.traitName(registries, id)).toList();
            // If the result trait is not found, its name is still shown, but the tier falls back
            // to 0 and the effect list is empty.
            Optional<Trait> result = ModRegistries.getTrait(registries, fusion.result());

            displays.add(new FusionDisplay(holder.key().location(), inputs,
                    ModRegistries.traitName(registries, fusion.result()),
                    result.map(Trait::tier).orElse(0),
                    result.map(trait -> trait.effects().stream().map(effect -> effect.describe()).toList())
                            .orElse(List.of())));
        }
        // Sorts by tier, highest first, and then by id string. For example, a tier 3 fusion comes
        // before a tier 1 one, and two tier 2 fusions order as "renlalio:a" before "renlalio:b".
        displays.sort(Comparator.comparingInt(FusionDisplay::tier).reversed()
                .thenComparing(display -> display.id().toString()));
        return displays;
    }

    private static List<PhlogistonDisplay> phlogiston() {
        List<ItemStack> catalysts = catalysts();
        List<PhlogistonDisplay> rows = new ArrayList<>();

        // Walks every registered item. Items without PHLOGISTON data are skipped.
        BuiltInRegistries.ITEM.holders().forEach(holder -> {
            PhlogistonYield yieldData = holder.getData(ModDataMaps.PHLOGISTON);
            if (yieldData == null) return;
            // The entry id is the item's own registry key. The output stack size is the yield, so
            // a yieldValue of 4 shows a stack of 4 phlogiston.
            rows.add(new PhlogistonDisplay(holder.key().location(), new ItemStack(holder.value()), catalysts,
                    new ItemStack(ModItems.PHLOGISTON.get(), yieldData.yieldValue())));
        });

        RenlaLio.LOGGER.info("JEI: listed {} phlogiston sources", rows.size());
        return rows;
    }

    /** Les combustibles alchimiques, montres comme catalyseurs. */
    private static List<ItemStack> catalysts() {
        // Builds a new list on each call. An empty or missing tag gives an empty list.
        List<ItemStack> stacks = new ArrayList<>();
        BuiltInRegistries.ITEM.getTagOrEmpty(ModItemTags.ALCHEMICAL_FUELS)
                .forEach(item -> stacks.add(new ItemStack(item)));
        return stacks;
    }

    private static <T> Optional<Registry<T>> registry(HolderLookup.Provider registries, ResourceKey<Registry<T>> key) {
        // Registries resolve only when the provider is a RegistryAccess. Otherwise the result is
        // empty, which leaves every data-driven list empty.
        return registries instanceof RegistryAccess access ? access.registry(key) : Optional.empty();
    }

    private static HolderLookup.Provider registries() {
        // Null when the client is not connected. Both registration steps rely on this to bail out.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection == null ? null : connection.registryAccess();
    }
}
