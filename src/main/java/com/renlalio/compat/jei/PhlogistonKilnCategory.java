/*
 * Lays out one phlogiston-source display in a 124 by 40 panel. The top row at y=4 holds the
 * smelted item, a plus sign, a slot cycling through the catalyst stacks, an arrow and the
 * phlogiston output. A centred note sits beneath that row. setRecipe places the three slots and
 * createRecipeExtras draws the widgets in the gaps between them, so the X constants used by both
 * methods must stay in step.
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

public class PhlogistonKilnCategory extends AbstractRecipeCategory<PhlogistonDisplay> {

    private static final int WIDTH = 124;
    private static final int HEIGHT = 40;
    private static final int SLOT_Y = 4;
    private static final int INPUT_X = 2;
    /**
     * The row is packed left to right with 4-pixel gaps: input spans 2..18, plus 22..38, catalyst
     * 42..58, arrow 62..90 (ARROW_SPAN 28), and output starts at 98.
     */
    private static final int PLUS_X = 22;
    private static final int CATALYST_X = 42;
    private static final int ARROW_X = 62;
    private static final int OUTPUT_X = 98;
    private static final int SLOT_SIZE = 16;
    private static final int ARROW_SPAN = 28;
    private static final int TEXT_Y = 26;

    public PhlogistonKilnCategory(IGuiHelper guiHelper) {
        super(JeiRecipeTypes.PHLOGISTON, Component.translatable("renlalio.jei.phlogiston_kiln"),
                guiHelper.createDrawableItemLike(ModBlocks.PHLOGISTON_KILN_ITEM.get()), WIDTH, HEIGHT);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PhlogistonDisplay recipe, IFocusGroup focuses) {
        builder.addInputSlot(INPUT_X, SLOT_Y).setStandardSlotBackground().addItemStack(recipe.input());
        // The whole catalyst list goes into a single slot that cycles through its stacks, and an
        // empty list leaves this slot with no stacks.
        builder.addInputSlot(CATALYST_X, SLOT_Y).setStandardSlotBackground().addItemStacks(recipe.catalysts());
        builder.addOutputSlot(OUTPUT_X, SLOT_Y).setOutputSlotBackground().addItemStack(recipe.result());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, PhlogistonDisplay recipe, IFocusGroup focuses) {
        builder.addRecipePlusSignWidget().setPosition(PLUS_X, SLOT_Y, SLOT_SIZE, SLOT_SIZE,
                HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        builder.addRecipeArrowWidget().setPosition(ARROW_X, SLOT_Y, ARROW_SPAN, SLOT_SIZE,
                HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        // The text box is WIDTH-4=120 wide and 14 tall, placed at x=2, so it spans 2..122 with a
        // 2-pixel margin on each side. It starts at y=26, below the 16-pixel slots that end at
        // y=20.
        builder.addText(List.of(Component.translatable("renlalio.jei.phlogiston_kiln.gate")
                        .withStyle(ChatFormatting.AQUA)), WIDTH - 4, 14)
                .setPosition(2, TEXT_Y)
                .setTextAlignment(HorizontalAlignment.CENTER);
    }

    /**
     * The plugin builds these ids from item registry keys, one entry per item, so each name is
     * distinct.
     */
    @Override
    public ResourceLocation getRegistryName(PhlogistonDisplay recipe) {
        return recipe.id();
    }
}
