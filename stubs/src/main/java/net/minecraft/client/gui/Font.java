// Stand-in for Minecraft's Font: text measured at a fixed glyph width.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    /** Every glyph is 5 pixels wide plus 1 of spacing. */
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
