// Stand-in for Minecraft's ThrowableProjectile: flies by its motion with drag and gravity, hitting blocks and living entities.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    private boolean leftOwner;

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        moveTo(x, y, z);
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    @Override
    public void tick() {
        super.tick();
        Entity owner = getOwner();
        if (!leftOwner) leftOwner = owner == null || !owner.getBoundingBox().intersects(getBoundingBox().inflate(0.3));
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = findHit(from, to);
        // On a hit, the projectile stops just before the hit point, calls onHit and returns with
        // no drag or gravity that tick. Minecraft's projectile still moves the whole step and
        // applies drag and gravity after the hit.
        if (hit != null) {
            // Stop just short of the hit point, so the projectile's block position is outside the block it struck.
            Vec3 back = getDeltaMovement().lengthSqr() > 0 ? getDeltaMovement().normalize().scale(0.01) : Vec3.ZERO;
            setPos(hit.getLocation().subtract(back));
            onHit(hit);
            return;
        }
        Vec3 motion = getDeltaMovement();
        double drag = isInWater() ? 0.8 : 0.99;
        setPos(to);
        setDeltaMovement(motion.x * drag, motion.y * drag - getDefaultGravity(), motion.z * drag);
    }

    /** The nearest block with collision, or living entity, along the segment, or null. */
    private HitResult findHit(Vec3 from, Vec3 to) {
        double best = Double.MAX_VALUE;
        HitResult result = null;
        AABB path = new AABB(from.x, from.y, from.z, to.x, to.y, to.z);
        for (int x = Mth.floor(path.minX); x <= Mth.floor(path.maxX); x++) {
            for (int y = Mth.floor(path.minY); y <= Mth.floor(path.maxY); y++) {
                for (int z = Mth.floor(path.minZ); z <= Mth.floor(path.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Any block that blocks motion counts as a full cube here, while Minecraft
                    // clips against the block's actual collision shape.
                    if (!level().getBlockState(pos).blocksMotion()) continue;
                    double[] t = clip(from, to, x, y, z, x + 1, y + 1, z + 1);
                    if (t != null && t[0] < best) {
                        best = t[0];
                        result = new BlockHitResult(lerp(from, to, t[0]), face((int) t[1], to.subtract(from)), pos, false);
                    }
                }
            }
        }
        for (Entity entity : level().getEntities(this, path.inflate(1.0))) {
            // Only living entities are hit here, while Minecraft's projectiles also hit other
            // pickable entities such as boats.
            if (!(entity instanceof LivingEntity) || !entity.isAlive() || (entity == getOwner() && !leftOwner)) continue;
            AABB box = entity.getBoundingBox().inflate(0.3);
            double[] t = clip(from, to, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
            if (t != null && t[0] < best) {
                best = t[0];
                result = new EntityHitResult(entity, lerp(from, to, t[0]));
            }
        }
        return result;
    }

    private static Vec3 lerp(Vec3 from, Vec3 to, double t) {
        return from.add(to.subtract(from).scale(t));
    }

    /** The face entered when travelling along {@code dir} through the given axis (0 x, 1 y, 2 z). */
    private static Direction face(int axis, Vec3 dir) {
        return switch (axis) {
            case 0 -> dir.x > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> dir.y > 0 ? Direction.DOWN : Direction.UP;
            default -> dir.z > 0 ? Direction.NORTH : Direction.SOUTH;
        };
    }

    /** Slab test of the segment against a box: {entry fraction 0..1, entry axis}, or null when it misses. */
    private static double[] clip(Vec3 from, Vec3 to, double x0, double y0, double z0, double x1, double y1, double z1) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double[] lo = {x0, y0, z0};
        double[] hi = {x1, y1, z1};
        double enter = 0.0;
        double exit = 1.0;
        int axis = 1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(delta[a]) < 1.0E-9) {
                if (start[a] < lo[a] || start[a] > hi[a]) return null;
                continue;
            }
            double t0 = (lo[a] - start[a]) / delta[a];
            double t1 = (hi[a] - start[a]) / delta[a];
            if (t0 > t1) {
                double swap = t0;
                t0 = t1;
                t1 = swap;
            }
            if (t0 > enter) {
                enter = t0;
                axis = a;
            }
            exit = Math.min(exit, t1);
            if (enter > exit) return null;
        }
        return new double[] {enter, axis};
    }
}
