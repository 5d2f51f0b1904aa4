// Stand-in for Minecraft's GameType: the game modes.
package net.minecraft.world.level;

import net.minecraft.util.StringRepresentable;

/**
 * Lacks Minecraft's isSurvival and other helpers; byId falls back to SURVIVAL, as Minecraft does.
 */
public enum GameType implements StringRepresentable {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    public boolean isCreative() {
        return this == CREATIVE;
    }

    public static GameType byId(int id) {
        for (GameType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return SURVIVAL;
    }
}
