// Stand-in for Mojang's InputConstants: the kinds of input a key mapping can be bound to.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** The key code of an unbound mapping. */
    public static final int UNKNOWN = -1;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
