// Stand-in for Minecraft's ItemEntity: a dropped stack that falls, waits out its pickup delay and is collected by touching players.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;

    private int age;
    private int pickupDelay;
    private UUID target;
    private Entity thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    public ItemStack getItem() {
        return entityData.get(DATA_ITEM);
    }

    public void setItem(ItemStack stack) {
        entityData.set(DATA_ITEM, stack);
    }

    @Override
    public void tick() {
        super.tick();
        if (getItem().isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        // There is no water buoyancy and no merging with nearby item entities, unlike Minecraft,
        // and ground friction is a fixed 0.6 rather than that of the block below.
        Vec3 motion = getDeltaMovement().add(0.0, -0.04, 0.0);
        setDeltaMovement(motion);
        move(MoverType.SELF, motion);
        double friction = onGround() ? 0.6 * 0.98 : 0.98;
        Vec3 after = getDeltaMovement();
        setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
        // The lifetime is a fixed 6000 ticks with no ItemExpireEvent, unlike NeoForge, which uses
        // the item's own lifespan and lets listeners extend it.
        if (!level().isClientSide && ++age >= LIFETIME) discard();
    }

    /**
     * A touching player collects what fits in the inventory: once the delay is over and when no other player is
     * its target, unless ItemEntityPickupEvent.Pre decides otherwise.
     */
    public void playerTouch(Player player) {
        if (level().isClientSide || isRemoved()) return;
        TriState decision = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup();
        if (decision.isFalse() || isRemoved()) return;
        if (decision.isDefault() && (pickupDelay > 0 || target != null && !target.equals(player.getUUID()))) return;
        ItemStack stack = getItem();
        Item item = stack.getItem();
        ItemStack original = stack.copy();
        player.getInventory().add(stack);
        int taken = original.getCount() - stack.getCount();
        if (taken <= 0) return;
        if (stack.isEmpty()) discard();
        player.awardStat(Stats.ITEM_PICKED_UP.get(item), taken);
        NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, this, original));
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public void setDefaultPickUpDelay() {
        pickupDelay = 10;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public int getAge() {
        return age;
    }

    /** Only the player with this UUID may collect the stack; null lets anyone. */
    public void setTarget(UUID target) {
        this.target = target;
    }

    public UUID getTarget() {
        return target;
    }

    public void setThrower(Entity thrower) {
        this.thrower = thrower;
    }

    /** The entity that dropped the stack, if known. */
    public Entity getOwner() {
        return thrower;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The thrower is not saved, unlike Minecraft, which stores it by UUID.
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (target != null) tag.putString("Target", target.toString());
        if (!getItem().isEmpty()) tag.put("Item", getItem().save(level().registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        target = tag.contains("Target") ? UUID.fromString(tag.getString("Target")) : null;
        setItem(ItemStack.parseOptional(level().registryAccess(), tag.getCompound("Item")));
    }
}
