// Stand-in for JEI's IRecipeManager: the recipes JEI lists, by type, at runtime.
package mezz.jei.api.recipe;

import java.util.List;

public interface IRecipeManager {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);

    <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType);
}
