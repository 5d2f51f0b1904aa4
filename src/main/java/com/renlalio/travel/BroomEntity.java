/*
 * Rideable broom vehicle for a single player that keeps the broom item stack in synced entity
 * data. Each tick it copies the rider's facing, launches off the ground, then either glides along
 * the look direction or falls freely without a rider. When a rider who was airborne at the start
 * of a tick touches down, the broom goes back to the player's inventory and the entity is removed.
 * boost spends durability on the stored stack and removes the broom once the stack is used up.
 * Sneak-use, destroy and landing each turn the entity back into an item.
 */
package com.renlalio.travel;

import com.renlalio.registry.ModEntityTypes;
import com.renlalio.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BroomEntity extends VehicleEntity implements ItemSupplier {

    /**
     * Synced so both sides see the same stack, including the durability that boost wears down.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(
            BroomEntity.class, EntityDataSerializers.ITEM_STACK
    );

    /**
     * Ticks that must pass between boosts. tick counts it down, and it is saved with the entity.
     */
    public static final int BOOST_COOLDOWN_TICKS = 20;
    public static final double GLIDE_SPEED = 1.05D;
    public static final double BOOST_IMPULSE = 0.90D;
    private static final double BOOST_SPEED_CAP = 2.75D;
    private static final double MAX_GLIDE_SPEED = 2.2D;
    private static final double MIN_GLIDE_SPEED = 0.55D;
    private static final double LAUNCH_SPEED = 0.82D;
    private static final double GLIDE_ACCELERATION = 0.12D;
    private static final double GLIDE_BRAKE = 0.08D;
    private static final double GRAVITY = 0.035D;
    private static final double MAX_FALL_SPEED = -0.75D;
    private static final double MAX_CLIMB_SPEED = 0.42D;

    private int boostCooldown;

    public BroomEntity(EntityType<? extends BroomEntity> type, Level level) {
        super(type, level);
    }

    public BroomEntity(Level level, ItemStack broom) {
        this(ModEntityTypes.BROOM.get(), level);
        setItem(broom);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ITEM, new ItemStack(ModItems.BROOM.get()));
    }

    public ItemStack getItem() {
        return entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack broom) {
        entityData.set(DATA_ITEM, broom.copyWithCount(1));
    }

    @Override
    public void tick() {
        super.tick();
        if (boostCooldown > 0) {
            boostCooldown--;
        }

        LivingEntity rider = getControllingPassenger();
        // Sampled before any movement, so the tick that launches off the ground never counts as a
        // landing.
        boolean airborneBeforeTick = rider != null && !onGround();
        if (rider != null) {
            this.setYRot(rider.getYRot());
            this.setXRot(rider.getXRot());
            if (onGround()) {
                Vec3 look = rider.getLookAngle();
                Vec3 horizontalLook = new Vec3(look.x, 0.0D, look.z);
                // Looking straight up or down leaves a near-zero vector, which is left unscaled
                // rather than normalized.
                if (horizontalLook.lengthSqr() > 0.0001D) {
                    horizontalLook = horizontalLook.normalize().scale(LAUNCH_SPEED);
                }
                setDeltaMovement(horizontalLook.x(), 0.42D, horizontalLook.z());
                setOnGround(false);
            }
            glide(rider);
        } else {
            fall();
        }

        if (rider != null) {
            positionRider(rider);
            if (airborneBeforeTick && onGround()) {
                returnToInventory(rider);
            }
        }
    }

    private void glide(LivingEntity rider) {
        Vec3 look = rider.getLookAngle();
        Vec3 horizontalLook = new Vec3(look.x, 0.0D, look.z);
        double horizontalLength = horizontalLook.length();
        Vec3 velocity = getDeltaMovement();
        double x = velocity.x;
        double z = velocity.z;

        if (horizontalLength > 0.0001D) {
            Vec3 direction = horizontalLook.scale(1.0D / horizontalLength);
            // Diving speeds up and climbing slows down: look.y of -0.5 gives 1.05 + 0.575 = 1.625,
            // and look.y of 0.5 gives 0.875, both within 0.55 to 2.2.
            double targetSpeed = GLIDE_SPEED + Math.max(0.0D, -look.y) * 1.15D - Math.max(0.0D, look.y) * 0.35D;
            targetSpeed = Mth.clamp(targetSpeed, MIN_GLIDE_SPEED, MAX_GLIDE_SPEED);
            double horizontalSpeed = Math.sqrt(x * x + z * z);
            // Only the speed is compared. Each tick closes 12% of the gap to the target velocity
            // when slower, or 8% when faster.
            double response = horizontalSpeed < targetSpeed ? GLIDE_ACCELERATION : GLIDE_BRAKE;
            x += (direction.x * targetSpeed - x) * response;
            z += (direction.z * targetSpeed - z) * response;
        }

        float pitch = rider.getXRot() * Mth.DEG_TO_RAD;
        double lookHorizontal = Math.sqrt(look.x * look.x + look.z * look.z);
        double pitchLift = Math.cos(pitch);
        // pitchLift is cos² of pitch, further reduced when the look vector is shorter than 0.4.
        // Level flight gives 1, so y changes by 0.035 × -0.25 = -0.00875 per tick, and looking
        // straight down applies the full -0.035.
        pitchLift = pitchLift * pitchLift * Math.min(1.0D, look.length() / 0.4D);
        double y = velocity.y + GRAVITY * (-1.0D + pitchLift * 0.75D);
        // While sinking, 10% of the fall speed is cancelled in proportion to pitchLift.
        if (y < 0.0D && lookHorizontal > 0.0D) {
            double lift = -y * 0.10D * pitchLift;
            y += lift;
        }
        // Negative pitch means looking up, which trades horizontal speed for height. At speed 1.0
        // and -30°, climb is 1.0 × 0.5 × 0.04 = 0.02, so y rises by 0.064.
        if (pitch < 0.0D && lookHorizontal > 0.0D) {
            double climb = Math.sqrt(x * x + z * z) * -Mth.sin(pitch) * 0.04D;
            x -= look.x * climb / lookHorizontal;
            y += climb * 3.2D;
            z -= look.z * climb / lookHorizontal;
        }
        // The ±0.15 dead zone keeps near-level looks from nudging altitude.
        if (look.y < -0.15D) {
            y -= -look.y * 0.025D;
        } else if (look.y > 0.15D) {
            y += look.y * 0.025D;
        }

        // Vertical speed is clamped before drag so a boost cannot exceed these limits on the
        // following glide tick.
        y = Mth.clamp(y, MAX_FALL_SPEED, MAX_CLIMB_SPEED);
        setDeltaMovement(x * 0.99D, y * 0.98D, z * 0.99D);
        move(MoverType.SELF, getDeltaMovement());
    }

    /**
     * Used only while riderless: gravity, 2% horizontal drag and a -0.75 terminal speed, with
     * heavy friction once grounded.
     */
    private void fall() {
        Vec3 velocity = getDeltaMovement().add(0.0D, -GRAVITY, 0.0D);
        velocity = new Vec3(velocity.x * 0.98D, Math.max(velocity.y, MAX_FALL_SPEED), velocity.z * 0.98D);
        setDeltaMovement(velocity);
        move(MoverType.SELF, velocity);
        if (onGround()) {
            setDeltaMovement(velocity.x * 0.55D, 0.0D, velocity.z * 0.55D);
        }
    }

    /**
     * Returns false on the client, for anyone but the controlling rider, during cooldown, or when
     * the stack is not damageable or already at max damage.
     */
    public boolean boost(LivingEntity rider) {
        if (level().isClientSide || rider != getControllingPassenger() || boostCooldown > 0) {
            return false;
        }
        ItemStack broom = getItem();
        if (broom.isEmpty() || !broom.isDamageableItem() || broom.getDamageValue() >= broom.getMaxDamage()) {
            return false;
        }

        Vec3 look = rider.getLookAngle();
        if (look.lengthSqr() < 0.0001D) {
            return false;
        }

        // Boosts are capped at 2.75: moving at 2.2 along the look direction plus the 0.9 impulse
        // gives 3.1, which is scaled back to 2.75.
        Vec3 boosted = getDeltaMovement().add(look.normalize().scale(BOOST_IMPULSE));
        if (boosted.length() > BOOST_SPEED_CAP) {
            boosted = boosted.normalize().scale(BOOST_SPEED_CAP);
        }
        setDeltaMovement(boosted);
        hasImpulse = true;
        boostCooldown = BOOST_COOLDOWN_TICKS;

        if (level() instanceof ServerLevel server && rider instanceof Player) {
            // setItem is called again after damaging because it stores a fresh one-count copy,
            // which pushes the new damage to clients.
            broom.hurtAndBreak(1, server, rider, ignored -> {});
            setItem(broom);
            server.playSound(null, blockPosition(), SoundEvents.PHANTOM_FLAP, SoundSource.PLAYERS, 0.8F, 1.2F);
            server.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.25D, getZ(), 8, 0.15D, 0.08D, 0.15D, 0.03D);
            // A worn-out broom is removed without dropping an item.
            if (broom.isEmpty() || broom.getDamageValue() >= broom.getMaxDamage()) {
                ejectPassengers();
                discard();
            }
        }
        return true;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Sneak-use only picks up an empty broom, dropping its stored stack.
        if (player.isSecondaryUseActive()) {
            if (isVehicle()) {
                return InteractionResult.PASS;
            }
            if (!level().isClientSide) {
                spawnAtLocation(getItem().copyWithCount(1));
                discard();
            }
            return InteractionResult.sidedSuccess(level().isClientSide());
        }
        if (!isVehicle() && player.startRiding(this)) {
            setYRot(player.getYRot());
            return InteractionResult.sidedSuccess(level().isClientSide());
        }
        return InteractionResult.PASS;
    }

    private void returnToInventory(LivingEntity rider) {
        if (level().isClientSide || !(rider instanceof Player player)) {
            return;
        }
        // The copy is taken before the slot is cleared. If the inventory is full, the item drops
        // at the broom instead.
        ItemStack recovered = getItem().copyWithCount(1);
        ejectPassengers();
        setItem(ItemStack.EMPTY);
        if (!recovered.isEmpty() && !player.getInventory().add(recovered)) {
            spawnAtLocation(recovered);
        }
        discard();
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Limits the broom to one passenger, who must be a player.
        return passenger instanceof Player && !isVehicle();
    }

    @Override
    public boolean canControlVehicle() {
        return true;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof LivingEntity living ? living : null;
    }

    @Override
    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(0.0D, 0.42D, 0.0D);
    }

    /**
     * Resetting fall distance on contact, together with causeFallDamage returning false, means
     * landings never deal fall damage.
     */
    @Override
    protected void checkFallDamage(double distance, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            this.fallDistance = 0.0F;
        }
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public void destroy(Item item) {
        // Guards against a second drop if the broom is destroyed after it has already been
        // removed.
        if (isRemoved()) {
            return;
        }
        ejectPassengers();
        if (!level().isClientSide) {
            // Drops the stored stack, so its durability is kept, rather than the plain item from
            // getDropItem.
            spawnAtLocation(getItem().copyWithCount(1));
        }
        discard();
    }

    @Override
    protected Item getDropItem() {
        return ModItems.BROOM.get();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Item", getItem().save(level().registryAccess()));
        tag.putInt("BoostCooldown", boostCooldown);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A save without "Item" keeps the default broom stack defined for the synced data.
        if (tag.contains("Item")) {
            setItem(ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item")));
        }
        boostCooldown = tag.getInt("BoostCooldown");
    }
}
