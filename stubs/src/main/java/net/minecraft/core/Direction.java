// Stand-in for Minecraft's Direction: the six axis-aligned directions.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) {
        this.normal = new Vec3i(x, y, z);
    }

    public Vec3i getNormal() {
        return normal;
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

    /** Clockwise seen from above; vertical directions stay as they are. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> this;
        };
    }

    public Direction getCounterClockWise() {
        return getClockWise().getOpposite();
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    @Override
    public String getSerializedName() {
        return getName();
    }

    /** The horizontal direction an entity with this yaw (degrees) faces. */
    public static Direction fromYRot(double yRot) {
        int i = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[i];
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;

        public boolean isHorizontal() {
            return this != Y;
        }

        public boolean isVertical() {
            return this == Y;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
