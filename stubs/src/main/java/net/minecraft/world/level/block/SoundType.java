// Stand-in for Minecraft's SoundType: a block's sound set, kept as its name, volume and pitch.
package net.minecraft.world.level.block;

/**
 * Holds only a name, volume and pitch, while Minecraft's sound type holds the break, step, place,
 * hit and fall sound events.
 */
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood", 1.0f, 1.0f);
    public static final SoundType GRAVEL = new SoundType("gravel", 1.0f, 1.0f);
    public static final SoundType GRASS = new SoundType("grass", 1.0f, 1.0f);
    public static final SoundType STONE = new SoundType("stone", 1.0f, 1.0f);
    public static final SoundType METAL = new SoundType("metal", 1.0f, 1.5f);
    public static final SoundType GLASS = new SoundType("glass", 1.0f, 1.0f);
    public static final SoundType SAND = new SoundType("sand", 1.0f, 1.0f);
    public static final SoundType CROP = new SoundType("crop", 1.0f, 1.0f);
    public static final SoundType AMETHYST = new SoundType("amethyst", 1.0f, 1.0f);
    public static final SoundType EMPTY = new SoundType("empty", 1.0f, 1.0f);

    private final String name;
    private final float volume;
    private final float pitch;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.volume = volume;
        this.pitch = pitch;
    }

    public String getName() {
        return name;
    }
}
