// Stand-in for Minecraft's Direction: the six axis-aligned directions.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) {
        this.normal = new Vec3i(x, y, z);
    }

    public int getStepX() {
        return normal.getX();
    }

    public int getStepY() {
        return normal.getY();
    }

    public int getStepZ() {
        return normal.getZ();
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    public Axis getAxis() {
        return normal.getX() != 0 ? Axis.X : normal.getY() != 0 ? Axis.Y : Axis.Z;
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String getSerializedName() {
        return getName();
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
