// Stand-in for Minecraft's LivingEntity: health and plain damage, death, effects, equipment with its attribute modifiers, item use.
package net.minecraft.world.entity;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootData;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Copies of the stacks whose attribute modifiers are currently applied, per slot. */
    private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private DamageSource lastDamageSource;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HEALTH, 1.0F);
    }

    // ---- attributes and health

    public AttributeMap getAttributes() {
        return attributes;
    }

    /**
     * Never null in this stub: an attribute without a default for the entity gets an instance with
     * its registered default, whereas in Minecraft getAttribute gives null and getAttributeValue
     * throws.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // No LivingHealEvent is posted here, unlike NeoForge, where listeners can change or cancel
        // the heal.
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    /**
     * Takes the damage straight from health (no armour, no invulnerability frames): LivingDamageEvent.Pre may change
     * it, LivingDamageEvent.Post reports it, and reaching 0 health posts LivingDeathEvent before dying.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying() || amount <= 0.0F) return false;
        float damage = Math.max(0.0F, NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage());
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        lastDamageSource = source;
        setHealth(getHealth() - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, damage));
        checkDeath(source);
        return true;
    }

    /** At 0 health, posts LivingDeathEvent; unless a listener cancels it, the entity dies. */
    private void checkDeath(DamageSource source) {
        if (isDeadOrDying() && !dead && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) die(source);
    }

    /** Marks the entity dead, drops its loot (through the global loot modifiers) and removes it. */
    public void die(DamageSource source) {
        // A direct call posts no LivingDeathEvent, because only checkDeath posts it; NeoForge
        // posts it from die itself.
        if (dead || isRemoved()) return;
        dead = true;
        if (!level().isClientSide) dropAllDeathLoot(source);
        // The entity is removed at once, unlike Minecraft, which keeps a dead mob for its 20-tick
        // death animation first.
        remove(RemovalReason.KILLED);
    }

    /** Rolls data/<ns>/loot_table/entities/<type>.json (none: no drops), then the global loot modifiers, and spawns the result. */
    protected void dropAllDeathLoot(DamageSource source) {
        if (!(level() instanceof ServerLevel server)) return;
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        ResourceLocation tableId = ResourceLocation.fromNamespaceAndPath(type.getNamespace(), "entities/" + type.getPath());
        LootContext context = LootContext.builder(server)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity())
                .withOptionalParameter(LootContextParams.LAST_DAMAGE_PLAYER, source.getEntity() instanceof Player p ? p : null)
                .create(tableId);
        LootTable table = LootData.table(tableId);
        // Only loot-table drops: no equipment, experience or LivingDropsEvent, unlike Minecraft
        // and NeoForge.
        for (ItemStack drop : table != null ? table.getRandomItems(context) : LootModifierManager.apply(new ObjectArrayList<>(), context)) {
            spawnAtLocation(drop);
        }
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // The safe distance is a fixed 3 blocks, with no LivingFallEvent, Jump Boost or safe-fall
        // attribute as in NeoForge; for example, 5.5 blocks at multiplier 1 gives ceil(2.5) = 3.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    // ---- ticking

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide) {
            detectEquipmentUpdates();
            tickEffects();
            updateUsingItem();
            setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
            if (isFullyFrozen() && tickCount % 40 == 0) hurt(damageSources().freeze(), 1.0F);
            if (isDeadOrDying()) checkDeath(lastDamageSource != null ? lastDamageSource : damageSources().generic());
        }
        if (!(this instanceof Player) && !isPassenger() && !isRemoved()) travel();
        yBodyRotO = yBodyRot;
    }

    /** Plain motion for mobs and moving players: gravity, the move, then air and ground friction. */
    protected void travel() {
        Vec3 motion = getDeltaMovement().add(0.0, -0.08, 0.0);
        if (motion.lengthSqr() < 1.0E-8 && onGround()) return;
        setDeltaMovement(motion);
        move(MoverType.SELF, motion);
        // This always uses the default block friction of 0.6, unlike Minecraft, which uses the
        // block below (ice gives 0.98).
        double friction = onGround() ? 0.6 * 0.91 : 0.91;
        Vec3 after = getDeltaMovement();
        setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
    }

    // ---- effects

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    /** Adds the effect, or merges it into the running one of the same kind (stronger or longer wins). */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        // No MobEffectEvent is posted and the effect's attribute modifiers are never applied,
        // unlike NeoForge.
        MobEffectInstance running = activeEffects.get(effect.getEffect());
        if (running == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return running.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    /** Regeneration heals 1 every (50 >> amplifier) ticks; each effect counts down and expires at 0. */
    protected void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (effect.getEffect().is(MobEffects.REGENERATION)) {
                int interval = 50 >> effect.getAmplifier();
                if (interval <= 0 || effect.getDuration() % interval == 0) heal(1.0F);
            }
            if (!effect.tick(this, () -> { })) activeEffects.remove(effect.getEffect(), effect);
        }
    }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
        // Modifiers change at once here; Minecraft swaps them on the next tick, and NeoForge posts
        // LivingEquipmentChangeEvent then.
        detectEquipmentUpdates();
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(slotOf(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(slotOf(hand), stack);
    }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /** Swaps the attribute modifiers of any slot whose stack changed since they were last applied. */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack applied = appliedEquipment.getOrDefault(slot, ItemStack.EMPTY);
            if (ItemStack.matches(now, applied)) continue;
            forEachModifier(applied, slot, false);
            forEachModifier(now, slot, true);
            appliedEquipment.put(slot, now.copy());
        }
    }

    private void forEachModifier(ItemStack stack, EquipmentSlot slot, boolean add) {
        if (stack.isEmpty()) return;
        ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
            if (!entry.slot().test(slot)) continue;
            AttributeInstance instance = attributes.getInstance(entry.attribute());
            if (instance == null) continue;
            instance.removeModifier(entry.modifier().id());
            if (add) instance.addTransientModifier(entry.modifier());
        }
    }

    // ---- using items over time

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        // No LivingEntityUseItemEvent is posted at the start, on each tick or at the finish,
        // unlike NeoForge.
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Counts the use down; at 0 the stack's finishUsingItem result replaces the stack in the hand. */
    protected void updateUsingItem() {
        if (!isUsingItem()) return;
        // This compares by reference, so any replacement stack ends the use, even an equal copy;
        // Minecraft stops only when the item itself differs.
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            ItemStack result = used.finishUsingItem(level(), this);
            if (result != used) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    // ---- sight

    /** Plain sight: within 128 blocks, and no non-air block on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double distance = from.distanceTo(to);
        if (distance > 128.0) return false;
        BlockPos target = BlockPos.containing(to.x, to.y, to.z);
        for (double step = 0.0; step < distance; step += 0.1) {
            Vec3 at = from.add(to.subtract(from).scale(step / distance));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(target)) break;
            BlockState state = level().getBlockState(pos);
            // Any block that is not air or water blocks sight here, including grass and flowers,
            // which Minecraft's collision-shape ray passes through.
            if (!state.isAir() && !state.is(Blocks.WATER)) return false;
        }
        return true;
    }
}
