// Stand-in for Minecraft's KeyMapping: a named key binding with its pressed state and queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private final String name;
    private final String category;
    private final IKeyConflictContext context;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final KeyModifier defaultModifier;
    private int key;
    private KeyModifier modifier;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, KeyModifier modifier, InputConstants.Type type,
            int key, String category) {
        this.name = name;
        this.context = context;
        this.defaultModifier = modifier;
        this.modifier = modifier;
        this.type = type;
        this.defaultKey = key;
        this.key = key;
        this.category = category;
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this(name, context, KeyModifier.NONE, type, key, category);
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public boolean isDefault() {
        return key == defaultKey && modifier == defaultModifier;
    }

    public boolean isUnbound() {
        return key == InputConstants.UNKNOWN;
    }

    /** Held state, as the window's key events set it; a press also queues one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }

    /** Queues one press without changing the held state. */
    public void click() {
        clickCount++;
    }

    /** Held, and only while the mapping's context is live. */
    public boolean isDown() {
        return down && !isUnbound() && context.isActive();
    }

    /** Takes one queued press, if any. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(modifier.combine(keyName()));
    }

    private String keyName() {
        if (isUnbound()) return "Not Bound";
        if (type == InputConstants.Type.MOUSE) return "Button " + (key + 1);
        if (key == GLFW.GLFW_KEY_SPACE) return "Space";
        if (key > GLFW.GLFW_KEY_SPACE && key <= GLFW.GLFW_KEY_GRAVE_ACCENT) return String.valueOf((char) key);
        return "Key " + key;
    }
}
