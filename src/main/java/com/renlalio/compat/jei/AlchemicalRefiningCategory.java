/*
 * Lays out a refining display for JEI in a fixed 124×40 strip: setRecipe places the input,
 * catalyst and output slots, and createRecipeExtras draws the plus sign, arrow and trait note at
 * matching coordinates. Both methods branch on catalystRequired in the same way, so the slot
 * positions and the plus sign stay consistent.
 */
package com.renlalio.compat.jei;

import com.renlalio.registry.ModBlocks;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.placement.HorizontalAlignment;
import mezz.jei.api.gui.placement.VerticalAlignment;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The refining recipe as a layout: input, optional catalyst and output, with a
 * note that the item's traits are kept.
 */
public class AlchemicalRefiningCategory extends AbstractRecipeCategory<RefiningDisplay> {

    // Strip layout: [input] + [catalyst] => [output], with the "traits kept"
    // note beneath.
    private static final int WIDTH = 124;
    /**
     * HEIGHT is exactly the text row's bottom edge: TEXT_Y 26 plus the 14-pixel text box gives 40,
     * and the slots (y 4 to 20) sit above it.
     */
    private static final int HEIGHT = 40;
    private static final int SLOT_Y = 4;
    /**
     * The x positions leave a 4-pixel gap between pieces: input 2 to 18, plus 22 to 38, catalyst
     * 42 to 58, arrow 62 to 90, output 98 to 114, all within WIDTH 124.
     */
    private static final int INPUT_X = 2;
    private static final int PLUS_X = 22;
    private static final int CATALYST_X = 42;
    private static final int ARROW_X = 62;
    private static final int OUTPUT_X = 98;
    private static final int SLOT_SIZE = 16;
    private static final int ARROW_SPAN = 28;
    private static final int TEXT_Y = 26;

    public AlchemicalRefiningCategory(IGuiHelper guiHelper) {
        super(JeiRecipeTypes.REFINING,
                Component.translatable("renlalio.jei.refining"),
                guiHelper.createDrawableItemLike(ModBlocks.ALCHEMICAL_CATALYST.get()),
                WIDTH, HEIGHT);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RefiningDisplay recipe, IFocusGroup focuses) {
        // Without a catalyst the input takes the catalyst's slot and that slot is left out.
        builder.addInputSlot(recipe.catalystRequired() ? INPUT_X : CATALYST_X, SLOT_Y)
                .setStandardSlotBackground()
                .addIngredients(recipe.input());

        if (recipe.catalystRequired()) {
            // Every accepted catalyst cycles through the slot.
            builder.addInputSlot(CATALYST_X, SLOT_Y)
                    .setStandardSlotBackground()
                    .addItemStacks(recipe.catalysts());
        }

        builder.addOutputSlot(OUTPUT_X, SLOT_Y)
                .setOutputSlotBackground()
                .addItemStack(recipe.result());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, RefiningDisplay recipe, IFocusGroup focuses) {
        // The plus sign is drawn only when setRecipe placed a catalyst slot, so a catalyst-free
        // recipe shows the input at 42 followed directly by the arrow at 62.
        if (recipe.catalystRequired()) {
            builder.addRecipePlusSignWidget().setPosition(PLUS_X, SLOT_Y, SLOT_SIZE, SLOT_SIZE,
                    HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        }
        builder.addRecipeArrowWidget().setPosition(ARROW_X, SLOT_Y, ARROW_SPAN, SLOT_SIZE,
                HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        // The text box is WIDTH - 4 = 120 wide and placed at x 2, leaving 2 pixels on each side,
        // so centring the text within the box centres it on the whole strip.
        builder.addText(
                        List.of(Component.translatable("renlalio.jei.refining.traits_kept")
                                .withStyle(ChatFormatting.AQUA)),
                        WIDTH - 4, 14)
                .setPosition(2, TEXT_Y)
                .setTextAlignment(HorizontalAlignment.CENTER);
    }

    @Override
    public ResourceLocation getRegistryName(RefiningDisplay recipe) {
        // The category reports each display's own id as its registry name.
        return recipe.id();
    }
}
