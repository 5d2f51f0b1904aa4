// Stand-in for JEI's RecipeTypes: the vanilla recipe kinds JEI itself lists.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;

/**
 * Only crafting, smelting and fuel exist here, whereas JEI's class holds many more recipe kinds.
 */
public final class RecipeTypes {
    public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING = holderType("crafting");
    public static final RecipeType<RecipeHolder<SmeltingRecipe>> SMELTING = holderType("smelting");
    /** Fuel items, listed by JEI with their burn time. */
    public static final RecipeType<ItemStack> FUELING = RecipeType.create("minecraft", "fuel", ItemStack.class);

    private RecipeTypes() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends Recipe<?>> RecipeType<RecipeHolder<R>> holderType(String path) {
        return new RecipeType<>(ResourceLocation.withDefaultNamespace(path), (Class) RecipeHolder.class);
    }
}
