// Stand-in for Minecraft's Player: a living entity with an inventory, open menus, game mode, messages and stats.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.ClientLink;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected GameType gameType = GameType.SURVIVAL;
    /** Messages shown to this player (chat and action bar), in order. */
    public final List<Component> messages = new ArrayList<>();
    private int containerCounter;
    private final net.minecraft.world.food.FoodData foodData = new net.minecraft.world.food.FoodData();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
        // A player hits for 1 by hand, below the attribute's general default.
        getAttributes().getInstance(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public net.minecraft.world.food.FoodData getFoodData() {
        return foodData;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isCreative() {
        return gameType == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }

    public boolean hasInfiniteMaterials() {
        return isCreative();
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /**
     * Collects touched items and keeps the open menu in sync. No client moves the player here, so one in motion moves
     * by it (gravity, drag, blocks) on the server; one at rest stays where it was placed.
     */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || isRemoved()) return;
        if (!isPassenger() && getDeltaMovement().lengthSqr() > 1.0E-8) travel();
        if (!isSpectator()) {
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                item.playerTouch(this);
            }
        }
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if ((isCreative() || isSpectator()) && !source.is(DamageTypes.GENERIC_KILL)) return false;
        return super.hurt(source, amount);
    }

    // ---- equipment lives in the inventory

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> slot.isArmor() ? inventory.armor.get(slot.getIndex()) : ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> {
                if (slot.isArmor()) inventory.armor.set(slot.getIndex(), stack);
            }
        }
        detectEquipmentUpdates();
    }

    // ---- menus

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> { });
    }

    /**
     * Builds the server menu and makes it the open one, writes the extra data as the network would carry it,
     * and has the client side build its copy from that data.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (level().isClientSide || provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        extraData.accept(buf);
        containerMenu = menu;
        ClientLink.openMenu(this, menu.getType(), containerCounter, provider.getDisplayName(), buf);
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    // ---- other actions

    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Throws the stack from the eyes along the look direction; it cannot be picked up for 40 ticks. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (includeThrowerName) item.setThrower(this);
        Vec3 look = getLookAngle();
        item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        level().addFreshEntity(item);
        return item;
    }

    public double blockInteractionRange() {
        return isCreative() ? 5.0 : 4.5;
    }

    /** Within reach: the block's box is closer to the eyes than the interaction range plus {@code extra}. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double reach = blockInteractionRange() + extra;
        return new AABB(pos).distanceToSqr(getEyePosition()) < reach * reach;
    }

    public void awardStat(Stat<?> stat, int amount) {
    }

    public void awardStat(Stat<?> stat) {
        awardStat(stat, 1);
    }
}
