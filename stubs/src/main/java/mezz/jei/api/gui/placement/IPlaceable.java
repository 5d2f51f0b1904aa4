// Stand-in for JEI's IPlaceable: something positioned in a recipe's layout.
package mezz.jei.api.gui.placement;

public interface IPlaceable<THIS extends IPlaceable<THIS>> {
    THIS setPosition(int x, int y);

    /** Places it aligned inside the given area. */
    THIS setPosition(int areaX, int areaY, int areaWidth, int areaHeight,
            HorizontalAlignment horizontal, VerticalAlignment vertical);
}
