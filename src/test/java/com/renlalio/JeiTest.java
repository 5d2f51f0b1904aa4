/*
 * Boots the client and joins it to the shared test server once for all the tests, reads JEI's
 * categories, recipes, catalysts and info pages from the client's jei field, and leaves after the
 * last test. layout finds one recipe of a category by its registry name and lays it out; items and
 * text flatten a slot or a layout into comparable strings. The tests compare the category order
 * and recipe counts against the server's data, then the slot contents, positions and text of one
 * recipe from each category.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.compat.jei.*;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import java.util.List;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.runtime.JeiStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.FormattedText;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** JEI, played by the client once it joins, lists and lays out the mod's recipes. */
class JeiTest {

    private static JeiStandIn jei;

    @BeforeAll
    static void join() {
        Minecraft.getInstance().boot();
        Minecraft.getInstance().join(TestServer.SERVER);
        jei = Minecraft.getInstance().jei;
    }

    @AfterAll
    static void leave() {
        Minecraft.getInstance().leave();
    }

    /**
     * The category is fetched from the map without its type and cast to the recipe type's T;
     * orElseThrow fails the test when no recipe of that type carries the id.
     */
    @SuppressWarnings("unchecked")
    private static <T> JeiStandIn.Layout layout(RecipeType<T> type, String id) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) jei.categories.get(type);
        return jei.layout(type, jei.getRecipes(type).stream()
                .filter(recipe -> category.getRegistryName(recipe).toString().equals(id)).findFirst().orElseThrow());
    }

    /**
     * Each stack becomes its item id's path and count, with the namespace dropped, e.g.
     * "phlogiston x4".
     */
    private static List<String> items(JeiStandIn.Slot slot) {
        return slot.stacks.stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + " x" + stack.getCount()).toList();
    }

    /**
     * Joins the lines of every widget, in widget order, into one list of plain strings.
     */
    private static List<String> text(JeiStandIn.Layout layout) {
        return layout.widgets.stream().flatMap(w -> w.lines.stream()).map(FormattedText::getString).toList();
    }

    @Test
    void theFourCategoriesListTheModsDataWithTheirCatalysts() {
        List<RecipeType<?>> types = List.of(JeiRecipeTypes.REFINING, JeiRecipeTypes.SYNTHESIS,
                JeiRecipeTypes.TRAIT_FUSION, JeiRecipeTypes.PHLOGISTON);
        // Compared as lists, so the categories have to come back in exactly this order.
        assertEquals(types, List.copyOf(jei.categories.keySet()));
        // One display per entry of the data, and refining rules derived from vanilla's two smelting recipes.
        RegistryAccess data = TestServer.SERVER.registryAccess();
        // Refining expects its data entries plus the two recipes derived from smelting; the
        // phlogiston count is the number of items carrying a PHLOGISTON data-map entry.
        assertEquals(List.of(data.registryOrThrow(ModRegistries.REFINING_KEY).size() + 2,
                data.registryOrThrow(ModRegistries.SYNTHESIS_KEY).size(),
                data.registryOrThrow(ModRegistries.TRAIT_FUSION_KEY).size(),
                (int) BuiltInRegistries.ITEM.holders().filter(item -> item.getData(ModDataMaps.PHLOGISTON) != null).count()),
                types.stream().map(type -> jei.getRecipes(type).size()).toList());
        // Only the first catalyst listed for each category is checked.
        assertEquals(ModBlocks.IRON_CAULDRON_ITEM.get(), jei.catalysts.get(JeiRecipeTypes.SYNTHESIS).getFirst().getItem());
        assertEquals(ModBlocks.PHLOGISTON_KILN_ITEM.get(), jei.catalysts.get(JeiRecipeTypes.PHLOGISTON).getFirst().getItem());
        assertTrue(jei.info.get(ModBlocks.IRON_CAULDRON_ITEM.get()).getFirst().getString()
                .startsWith("The alchemy cauldron"));
    }

    @Test
    void eachCategoryLaysOutItsSlotsAndText() {
        JeiStandIn.Layout flam = layout(JeiRecipeTypes.SYNTHESIS, "renlalio:flam");
        // Shaped S / P / G: the base cell (phlogiston or ember stone) sits in the middle row.
        assertEquals(List.of("string x1", "phlogiston x1", "ember_stone x1", "gunpowder x1"),
                flam.inputs().flatMap(slot -> items(slot).stream()).toList());
        // The second input slot, the base cell in the middle row, sits at y 22.
        assertEquals(22, flam.slots.get(1).y);
        // One output slot holds both results, big_flam before flam.
        assertEquals(List.of("big_flam x1", "flam x1"), items(flam.outputs().findFirst().orElseThrow()));
        assertTrue(text(flam).contains("The base material decides the result"));

        JeiStandIn.Layout fusion = layout(JeiRecipeTypes.TRAIT_FUSION, "renlalio:explosive");
        assertEquals(List.of("Combustible", "Volatile", "Explosive", "Tier 3", "Blast +4.0 damage, +2.0 radius"),
                text(fusion));

        // A derived refining recipe keeps the id of the vanilla smelting recipe it came from.
        JeiStandIn.Layout smelted = layout(JeiRecipeTypes.REFINING, "minecraft:from_smelting/iron_ingot_from_smelting_raw_iron");
        assertEquals(List.of("iron_ingot x1"), items(smelted.outputs().findFirst().orElseThrow()));

        // The first slot of a kiln layout holds the burnt item, and the output holds its yield.
        JeiStandIn.Layout kiln = layout(JeiRecipeTypes.PHLOGISTON, "minecraft:blaze_powder");
        assertEquals(List.of("blaze_powder x1"), items(kiln.slots.getFirst()));
        assertEquals(List.of("phlogiston x4"), items(kiln.outputs().findFirst().orElseThrow()));
    }
}
