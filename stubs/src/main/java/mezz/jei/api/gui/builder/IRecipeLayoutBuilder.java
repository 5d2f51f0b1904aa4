// Stand-in for JEI's IRecipeLayoutBuilder: places a recipe's ingredient slots.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addInputSlot(int x, int y);

    IRecipeSlotBuilder addOutputSlot(int x, int y);
}
