// Stand-in for Minecraft's Entity: position, motion, plain block collision, riding, fire and synced data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Holds position, rotation, motion, riding and fire as plain fields; unlike vanilla, none of it
 * goes into synced entity data, the level gets no callback on moves or removal, and collision is a
 * full-cube sweep.
 */
public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public float fallDistance;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    public boolean hasImpulse;
    public boolean hurtMarked;
    protected final SynchedEntityData entityData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private int remainingFireTicks;
    private int ticksFrozen;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = type.getDimensions().makeBoundingBox(position);
        // Vanilla's constructor defines the shared flags, air supply, pose and frozen ticks in
        // this builder before calling defineSynchedData; none are defined here, so shift state and
        // ticksFrozen stay unsynced fields.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    /** Subclasses add their synced values here; called once from the constructor. */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Vanilla writes position, motion and rotation as lists under Pos, Motion and Rotation and
        // the UUID as an int array; these separate keys and the string UUID differ, so tags
        // written by vanilla do not carry the keys load reads.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putInt("TicksFrozen", ticksFrozen);
        tag.putBoolean("OnGround", onGround);
        tag.putString("UUID", uuid.toString());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        deltaMovement = new Vec3(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        yRot = tag.getFloat("YRot");
        xRot = tag.getFloat("XRot");
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        ticksFrozen = tag.getInt("TicksFrozen");
        onGround = tag.getBoolean("OnGround");
        if (tag.contains("UUID")) uuid = UUID.fromString(tag.getString("UUID"));
        readAdditionalSaveData(tag);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return Component.translatable(type.getDescriptionId());
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // ---- position and rotation

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public float getEyeHeight() {
        return type.getDimensions().eyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = type.getDimensions().makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
    }

    public void moveTo(Vec3 pos) {
        moveTo(pos.x, pos.y, pos.z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    /** The unit vector the entity faces, from its pitch (xRot) and yaw (yRot) in degrees. */
    public Vec3 getLookAngle() {
        return calculateViewVector(xRot, yRot);
    }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = xRot * Mth.DEG_TO_RAD;
        double yaw = -yRot * Mth.DEG_TO_RAD;
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return type.getDimensions().width();
    }

    public float getBbHeight() {
        return type.getDimensions().height();
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    // ---- motion

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
        hasImpulse = true;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** Moves by the given offset, stopping at non-air blocks (each treated as a full cube), one axis at a time. */
    public void move(MoverType mover, Vec3 offset) {
        // Vanilla follows each block's collision shape, steps up ledges and orders x and z by
        // size; here every block but air and water is a full cube, there is no step-up and x
        // always comes before z.
        AABB box = getBoundingBox();
        double dy = clipAxis(box, 1, offset.y);
        box = box.move(0, dy, 0);
        double dx = clipAxis(box, 0, offset.x);
        box = box.move(dx, 0, 0);
        double dz = clipAxis(box, 2, offset.z);
        horizontalCollision = dx != offset.x || dz != offset.z;
        verticalCollision = dy != offset.y;
        onGround = verticalCollision && offset.y < 0;
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        BlockPos below = BlockPos.containing(getX(), getY() - 0.2, getZ());
        checkFallDamage(dy, onGround, level.getBlockState(below), below);
        if (dx != offset.x || dz != offset.z) {
            deltaMovement = new Vec3(dx != offset.x ? 0 : deltaMovement.x, deltaMovement.y, dz != offset.z ? 0 : deltaMovement.z);
        }
        if (verticalCollision) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
    }

    private double clipAxis(AABB box, int axis, double d) {
        if (d == 0) return 0;
        AABB swept = box.expandTowards(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        int x0 = Mth.floor(swept.minX), x1 = Mth.floor(swept.maxX - 1.0E-7);
        int y0 = Mth.floor(swept.minY), y1 = Mth.floor(swept.maxY - 1.0E-7);
        int z0 = Mth.floor(swept.minZ), z1 = Mth.floor(swept.maxZ - 1.0E-7);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    if (!isSolid(new BlockPos(x, y, z))) continue;
                    double[] lo = {box.minX, box.minY, box.minZ};
                    double[] hi = {box.maxX, box.maxY, box.maxZ};
                    int[] cell = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && (hi[a] <= cell[a] + 1.0E-7 || lo[a] >= cell[a] + 1 - 1.0E-7)) overlaps = false;
                    }
                    if (!overlaps) continue;
                    if (d > 0 && hi[axis] <= cell[axis] + 1.0E-7) d = Math.min(d, cell[axis] - hi[axis]);
                    else if (d < 0 && lo[axis] >= cell[axis] + 1 - 1.0E-7) d = Math.max(d, cell[axis] + 1 - lo[axis]);
                }
            }
        }
        return d;
    }

    private boolean isSolid(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && !state.is(Blocks.WATER);
    }

    /** Counts the fall while going down and calls causeFallDamage on landing. */
    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Vanilla passes the landing to the block's fallOn, so a hay bale cuts the damage;
            // here state and pos are ignored and the multiplier is always 1.
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0.0F;
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        for (Entity passenger : passengers) passenger.causeFallDamage(fallDistance, multiplier, source);
        return false;
    }

    public boolean isInWater() {
        // Only the block at the feet is matched against water; vanilla checks water fluid across
        // the box, so waterlogged blocks count there but not here.
        return level.getBlockState(blockPosition()).is(Blocks.WATER);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    // ---- ticking, damage and removal

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (isInWater()) clearFire();
        if (remainingFireTicks > 0) {
            // No fire-immunity or lava check comes first, unlike vanilla.
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    /** Plain entities take no damage; living entities and vehicles override this. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void handleEntityEvent(byte id) {
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        // Vanilla only dismounts the entity itself for reasons that destroy it and tells the level
        // of the removal; here every reason dismounts and the level is not told.
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // ---- fire and freezing

    public void igniteForSeconds(float seconds) {
        igniteForTicks(Mth.floor(seconds * 20.0F));
    }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= getTicksRequiredToFreeze();
    }

    // ---- riding

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    /** Mounts {@code vehicle}; unless forced, the vehicle must accept this passenger. */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        if (!force && !vehicle.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public boolean canControlVehicle() {
        return this instanceof LivingEntity;
    }

    public LivingEntity getControllingPassenger() {
        return null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /** Where a passenger sits: on top of this entity's box by default. */
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(0.0, getBbHeight(), 0.0);
    }

    public void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) passenger.setPos(getPassengerRidingPosition(passenger));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + position + "]";
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
