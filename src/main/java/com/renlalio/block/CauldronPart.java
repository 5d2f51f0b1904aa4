package com.renlalio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.StringRepresentable;

/**
 * One of the eight blocks of a 2x2x2 structure. Each offset is measured from CONTROLLER, which
 * sits at the origin, so every coordinate is 0 or 1.
 */
public enum CauldronPart implements StringRepresentable {
    CONTROLLER("lower_nw", 0, 0, 0),
    LOWER_NE("lower_ne", 1, 0, 0),
    LOWER_SW("lower_sw", 0, 0, 1),
    LOWER_SE("lower_se", 1, 0, 1),
    UPPER_NW("upper_nw", 0, 1, 0),
    UPPER_NE("upper_ne", 1, 1, 0),
    UPPER_SW("upper_sw", 0, 1, 1),
    UPPER_SE("upper_se", 1, 1, 1);

    private final String name;
    private final Vec3i offset;

    CauldronPart(final String name, final int x, final int y, final int z) {
        this.name = name;
        this.offset = new Vec3i(x, y, z);
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }

    /* The offset of this part from the controller. */
    public Vec3i offset() {
        return this.offset;
    }

    public boolean isController() {
        return this == CONTROLLER;
    }

    /* World position of this part given its controller's position. */
    public BlockPos posFrom(final BlockPos controllerPos) {
        return controllerPos.offset(this.offset);
    }

    /* Position of the controller, given the position of this part. */
    public BlockPos controllerPos(final BlockPos selfPos) {
        // This is the inverse of posFrom. For example, UPPER_SE at (10, 64, 10) gives a controller
        // at (9, 63, 9).
        return selfPos.subtract(this.offset);
    }
}
