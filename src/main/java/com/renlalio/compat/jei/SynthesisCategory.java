/*
 * Draws one synthesis display. Input slots form a grid placed from each cell's column and row,
 * followed by an arrow and a single output slot that cycles through every possible result. The
 * display's notes appear as a text block below the grid. Cell coordinates come from the plugin:
 * trimmed pattern positions for shaped recipes, or a three-wide row-by-row fill for shapeless
 * ones.
 */
package com.renlalio.compat.jei;

import com.renlalio.registry.ModBlocks;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.placement.HorizontalAlignment;
import mezz.jei.api.gui.placement.VerticalAlignment;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SynthesisCategory extends AbstractRecipeCategory<SynthesisDisplay> {

    private static final int WIDTH = 176;
    private static final int HEIGHT = 72;
    private static final int SLOT_SIZE = 18;
    private static final int GRID_X = 4;
    private static final int GRID_Y = 4;
    private static final int ARROW_X = 64;
    private static final int ARROW_SPAN = 24;
    private static final int RESULT_X = 96;
    private static final int RESULT_Y = 13;
    private static final int NOTE_Y = 44;

    public SynthesisCategory(IGuiHelper guiHelper) {
        super(JeiRecipeTypes.SYNTHESIS, Component.translatable("renlalio.jei.synthesis"),
                guiHelper.createDrawableItemLike(ModBlocks.IRON_CAULDRON_ITEM.get()), WIDTH, HEIGHT);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, SynthesisDisplay recipe, IFocusGroup focuses) {
        for (SynthesisDisplay.Cell cell : recipe.cells()) {
            // Cells sit on an 18-pixel pitch from (4,4). For example, cell (2,1) lands at
            // x=4+36=40, y=4+18=22, and the third column ends at 58, before the arrow at 64.
            builder.addInputSlot(GRID_X + cell.x() * SLOT_SIZE, GRID_Y + cell.y() * SLOT_SIZE)
                    .setStandardSlotBackground()
                    .addItemStacks(cell.stacks());
        }
        builder.addOutputSlot(RESULT_X, RESULT_Y).setOutputSlotBackground().addItemStacks(recipe.results());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, SynthesisDisplay recipe, IFocusGroup focuses) {
        // The arrow shares the result row's y=13 and spans 64..88, ending before the result slot
        // at 96.
        builder.addRecipeArrowWidget().setPosition(ARROW_X, RESULT_Y, ARROW_SPAN, SLOT_SIZE,
                HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        // The note box is WIDTH-8=168 wide and 26 tall, running from y=44 to 70 within the
        // 72-pixel height. It is left out when there are no notes.
        if (!recipe.notes().isEmpty()) {
            builder.addText(recipe.notes().stream().map(c -> c).toList(), WIDTH - 8, 26)
                    .setPosition(GRID_X, NOTE_Y)
                    .setTextAlignment(HorizontalAlignment.LEFT);
        }
    }

    @Override
    public ResourceLocation getRegistryName(SynthesisDisplay recipe) {
        return recipe.id();
    }
}
