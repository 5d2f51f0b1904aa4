// Stand-in for JEI's HorizontalAlignment.
package mezz.jei.api.gui.placement;

public enum HorizontalAlignment {
    LEFT, CENTER, RIGHT
}
