// Stand-in for JEI's IRecipeExtrasBuilder: adds arrows, plus signs and text to a recipe's layout.
package mezz.jei.api.gui.widgets;

import java.util.List;

import mezz.jei.api.gui.placement.IPlaceable;
import net.minecraft.network.chat.FormattedText;

public interface IRecipeExtrasBuilder {
    IPlaceable<?> addRecipeArrowWidget();

    IPlaceable<?> addRecipePlusSignWidget();

    ITextWidget addText(List<? extends FormattedText> lines, int maxWidth, int maxHeight);
}
