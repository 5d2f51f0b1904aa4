// Stand-in for Minecraft's Style: a text colour (RGB, nullable) and the bold/italic/... flags.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Keeps only a colour and five plain boolean flags, whereas Minecraft's Style also carries click
 * and hover events, an insertion and a font, and leaves unset flags null so they inherit from the
 * parent.
 */
public record Style(Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
    public static final Style EMPTY = new Style(null, false, false, false, false, false);

    public Integer getColor() {
        return color;
    }

    public boolean isEmpty() {
        return equals(EMPTY);
    }

    public Style withColor(Integer rgb) {
        return new Style(rgb, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : format.getColor());
    }

    public Style withBold(boolean value) {
        return new Style(color, value, italic, underlined, strikethrough, obfuscated);
    }

    public Style withItalic(boolean value) {
        return new Style(color, bold, value, underlined, strikethrough, obfuscated);
    }

    /** A colour replaces the colour; a format switches its flag on; RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> EMPTY;
            default -> withColor(format.getColor());
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return style;
    }
}
