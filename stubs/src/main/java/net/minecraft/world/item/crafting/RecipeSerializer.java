// Stand-in for Minecraft's RecipeSerializer: reads a recipe type's JSON, chosen by the recipe's "type" id.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Vanilla serializers also provide a streamCodec for network sync; this stub has only codec().
 */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", () -> ShapedRecipe.CODEC);
    RecipeSerializer<ShapelessRecipe> SHAPELESS_RECIPE = register("crafting_shapeless", () -> ShapelessRecipe.CODEC);
    RecipeSerializer<SmeltingRecipe> SMELTING_RECIPE = register("smelting", () -> SmeltingRecipe.CODEC);

    MapCodec<T> codec();

    static <T extends Recipe<?>> RecipeSerializer<T> register(String name, RecipeSerializer<T> serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, name, serializer);
    }
}
