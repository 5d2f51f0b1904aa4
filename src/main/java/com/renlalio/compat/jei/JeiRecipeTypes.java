package com.renlalio.compat.jei;

import mezz.jei.api.recipe.RecipeType;

/**
 * Recipe types shared by the plugin and its categories. Each uid is "renlalio:<path>", and the
 * class must match the display record.
 */
public final class JeiRecipeTypes {

    public static final RecipeType<RefiningDisplay> REFINING = RecipeType.create("renlalio", "refining", RefiningDisplay.class);
    public static final RecipeType<FusionDisplay> TRAIT_FUSION = RecipeType.create("renlalio", "trait_fusion", FusionDisplay.class);
    public static final RecipeType<SynthesisDisplay> SYNTHESIS = RecipeType.create("renlalio", "synthesis", SynthesisDisplay.class);
    public static final RecipeType<PhlogistonDisplay> PHLOGISTON = RecipeType.create("renlalio", "phlogiston", PhlogistonDisplay.class);

    private JeiRecipeTypes() {
    }
}
