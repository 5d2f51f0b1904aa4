// Stand-in for Minecraft's Attribute: a named numeric stat with a default value.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.ChatFormatting;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double sanitizeValue(double value) {
        return value;
    }

    /** The colour of a modifier line: blue when it helps, red when it hurts. */
    public ChatFormatting getStyle(boolean positive) {
        return positive ? ChatFormatting.BLUE : ChatFormatting.RED;
    }
}
