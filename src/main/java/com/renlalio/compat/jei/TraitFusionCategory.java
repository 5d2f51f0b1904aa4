/*
 * Shows each fusion recipe in JEI purely as text and an arrow, with no item slots.
 * createRecipeExtras lays out three columns inside the fixed 180×64 area: the input lines on the
 * left, the arrow in the middle, and the lines built by resultLines on the right. getRegistryName
 * ties each shown recipe to the display's own id.
 */
package com.renlalio.compat.jei;

import com.renlalio.registry.ModBlocks;

import java.util.ArrayList;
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
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;

/**
 * The trait-fusion recipe as JEI displays it, rendered from a {@link FusionDisplay}:
 * the input names stacked on the left, an arrow, and the combined trait with its name,
 * tier and merged effects on the right.
 */
public class TraitFusionCategory extends AbstractRecipeCategory<FusionDisplay> {

    private static final int WIDTH = 180;
    private static final int HEIGHT = 64;
    private static final int MARGIN = 2;
    /**
     * Usable column height: 64 − 2·2 = 60, so every column keeps the same margin above and below.
     */
    private static final int COLUMN_HEIGHT = HEIGHT - 2 * MARGIN;

    private static final int INPUT_WIDTH = 70;
    /**
     * The columns sit side by side: inputs span x 2–72, the arrow 76–100, and results start at
     * 104.
     */
    private static final int ARROW_X = 76;
    private static final int ARROW_SPAN = 24;
    private static final int RESULT_X = 104;
    /**
     * Result column width: 180 − 104 − 2 = 74, so the text ends at x 178 and leaves the right
     * margin free.
     */
    private static final int RESULT_WIDTH = WIDTH - RESULT_X - MARGIN;

    public TraitFusionCategory(IGuiHelper guiHelper) {
        super(JeiRecipeTypes.TRAIT_FUSION,
                Component.translatable("renlalio.jei.fusion"),
                guiHelper.createDrawableItemLike(ModBlocks.IRON_CAULDRON_ITEM.get()),
                WIDTH, HEIGHT);
    }

    /** All the content lives in the extras. */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, FusionDisplay recipe, IFocusGroup focuses) {
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, FusionDisplay recipe, IFocusGroup focuses) {
        // Input names stacked vertically.
        builder.addText(List.copyOf(recipe.inputs()), INPUT_WIDTH, COLUMN_HEIGHT)
                .setPosition(MARGIN, MARGIN)
                .setTextAlignment(HorizontalAlignment.RIGHT)
                .setTextAlignment(VerticalAlignment.CENTER);

        // The arrow gets the full column height and is centred in it, so it lines up vertically
        // with both centred text columns.
        builder.addRecipeArrowWidget().setPosition(ARROW_X, MARGIN, ARROW_SPAN, COLUMN_HEIGHT,
                HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        builder.addText(resultLines(recipe), RESULT_WIDTH, COLUMN_HEIGHT)
                .setPosition(RESULT_X, MARGIN)
                .setTextAlignment(HorizontalAlignment.LEFT)
                .setTextAlignment(VerticalAlignment.CENTER);
    }

    /** The combined trait: its name, the tier it reaches, then the merged effect lines. */
    private static List<FormattedText> resultLines(FusionDisplay recipe) {
        // The capacity counts every effect line plus two more for the name and tier lines.
        List<FormattedText> lines = new ArrayList<>(recipe.effects().size() + 2);
        // Bolding a copy leaves the display's own result component unstyled, since withStyle
        // changes the component it is called on.
        lines.add(recipe.result().copy().withStyle(ChatFormatting.BOLD));
        lines.add(Component.translatable("renlalio.jei.fusion.tier", recipe.tier())
                .withStyle(ChatFormatting.DARK_GRAY));
        // Effect lines keep the display's order and always come after the name and tier.
        lines.addAll(recipe.effects());
        return lines;
    }

    @Override
    public ResourceLocation getRegistryName(FusionDisplay recipe) {
        // The display's id doubles as the JEI registry name, so it has to be unique per recipe.
        return recipe.id();
    }
}
