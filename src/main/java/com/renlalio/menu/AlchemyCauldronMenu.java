package com.renlalio.menu;

import com.renlalio.Config;
import com.renlalio.block.AlchemyCauldronBlock;
import com.renlalio.block.AlchemyCauldronBlockEntity;
import com.renlalio.block.SimpleCauldronBlock;
import com.renlalio.network.CauldronPreviewPayload;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModMenus;
import com.renlalio.registry.ModRegistries;
import com.renlalio.synthesis.SynthesisRecipe;
import com.renlalio.tag.ModItemTags;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Menu over a 3x3 ingredient grid, a fuel slot and a result slot, followed by the player
 * inventory. The slot order set in the constructor fixes the index constants below.
 */
public class AlchemyCauldronMenu extends AbstractContainerMenu {

    private static final int GRID_SIZE = 9;
    public static final int FUEL_SLOT = 9;
    public static final int RESULT_SLOT = 10;

    /**
     * PLAYER_END is exclusive in moveItemStackTo. The range 11..46 assumes 36 player slots after
     * the result slot.
     */
    private static final int PLAYER_START = 11;
    private static final int PLAYER_END = 47;

    /** Position of the fuel slot in the container, shared with the screen. */
    public static final int FUEL_SLOT_X = 8;
    public static final int FUEL_SLOT_Y = 35;

    /** Menu-button id the screen sends to toggle the pattern lock. */
    public static final int LOCK_BUTTON = 100;

    private final AlchemyCauldronBlockEntity cauldron;
    private final ContainerLevelAccess access;
    private final Player player;

    /** Synced mirror of [progress, duration, baseDuration] for the screen's bar. */
    private final ContainerData progressData = new SimpleContainerData(3);

    /** Last result preview: on the server it tracks the cauldron's pending result,
     *  on the client it is set from {@link CauldronPreviewPayload}. */
    private ItemStack preview = ItemStack.EMPTY;

    /** Constructor for an already resolved block entity. */
    public AlchemyCauldronMenu(int id, Inventory playerInventory, AlchemyCauldronBlockEntity alchemyCauldron) {
        super(ModMenus.ALCHEMY_CAULDRON.get(), id);
        this.cauldron = alchemyCauldron;
        this.player = playerInventory.player;
        this.access = ContainerLevelAccess.create(alchemyCauldron.getLevel(), alchemyCauldron.getBlockPos());

        // The grid slots are added first, so menu indices 0..8 equal the handler indices.
        // Reordering shifts FUEL_SLOT and RESULT_SLOT.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Example: row 1, col 2 is index 5, at x = 30 + 36 = 66 and y = 17 + 18 = 35.
                int index = col + row * 3;
                this.addSlot(new SlotItemHandler(alchemyCauldron.getInventory(), index, 30 + col * 18, 17 + row * 18));
            }
        }
        // Fuel slot: accepts only alchemical fuels.
        this.addSlot(new SlotItemHandler(alchemyCauldron.getFuel(), 0, FUEL_SLOT_X, FUEL_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItemTags.ALCHEMICAL_FUELS);
            }
        });
        this.addSlot(new SlotItemHandler(alchemyCauldron.getOutput(), 0, 124, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        PlayerSlots.add(this, playerInventory, 8, 84, (Slot s) -> this.addSlot(s));
        // These three values sync to the client. progressFraction and speedMultiplier read them
        // there.
        this.addDataSlots(progressData);
    }

    /** Network constructor — block entity resolved from the buffer position. */
    public AlchemyCauldronMenu(int id, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(id, playerInventory, resolve(playerInventory, buf.readBlockPos()));
    }

    private static AlchemyCauldronBlockEntity resolve(Inventory playerInventory, BlockPos pos) {
        Level level = playerInventory.player.level();
        if (level.getBlockEntity(pos) instanceof AlchemyCauldronBlockEntity cauldron) return cauldron;
        throw new IllegalStateException("No alchemy cauldron at " + pos);
    }

    @Override
    public void broadcastChanges() {
        // Only the server writes these values. On the client they come from the sync.
        if (this.cauldron.getLevel() instanceof ServerLevel) {
            this.progressData.set(0, this.cauldron.getProgress());
            this.progressData.set(1, this.cauldron.synthesisDuration());
            this.progressData.set(2, Config.SYNTHESIS_TICKS.getAsInt()); // baseline for the speed indicator
            broadcastPreview();
        }
        super.broadcastChanges();
    }

    private void broadcastPreview() {
        ItemStack current = this.cauldron.pendingResult();
        // A packet is sent only when the pending result changes. The stored copy keeps later
        // changes to the cauldron's stack from making the two compare equal.
        if (ItemStack.matches(current, this.preview)) return;
        this.preview = current.copy();
        if (this.player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new CauldronPreviewPayload(this.containerId, this.preview));
        }
    }

    /** Receive the server-authoritative preview on the client. */
    public void setPreview(ItemStack preview) {
        this.preview = preview;
    }

    /** The result the cauldron would produce now. */
    public ItemStack preview() {
        return this.preview;
    }

    /** This cauldron's tier, derived from the block at the menu's position (1 if unknown). */
    public int tier() {
        // Falls back to tier 1 when the access has no level.
        return this.access.evaluate(
                (level, pos) -> AlchemyCauldronBlockEntity.tierOf(level.getBlockState(pos).getBlock()))
                .orElse(1);
    }

    /** The top quality star this cauldron's tier permits (see {@link ItemQuality}). */
    public int qualityCeiling() {
        return ItemQuality.ceilingFor(tier());
    }

    /** The trait count this cauldron's tier permits. */
    public int traitCeiling() {
        // Example: tier 2 permits 3 traits.
        return tier() + 1;
    }

    /** Near-miss diagnostic: the closest recipe's missing ingredients, when at most two are missing. */
    public List<SynthesisRecipe.Shortfall> shortfall() {
        // A non-empty preview means a recipe already matches.
        if (this.player.level() == null) return List.of();
        // A matching recipe needs no hint.
        if (!this.preview.isEmpty()) return List.of();
        Optional<Registry<SynthesisRecipe>> recipes = this.player.level().registryAccess()
                .registry(ModRegistries.SYNTHESIS_KEY);
        if (recipes.isEmpty()) return List.of();
        List<ItemStack> grid = new ArrayList<>(GRID_SIZE);
        boolean any = false;
        for (int i = 0; i < GRID_SIZE; i++) {
            ItemStack stack = this.slots.get(i).getItem();
            grid.add(stack);
            any |= !stack.isEmpty();
        }
        // An empty grid gets no hint.
        if (!any) return List.of();
        List<SynthesisRecipe.Shortfall> closest = null;
        for (SynthesisRecipe recipe : recipes.get()) {
            List<SynthesisRecipe.Shortfall> missing = recipe.shortfall(grid);
            // Only a strictly shorter list replaces the current one, so ties keep the first recipe
            // in registry order. A recipe with nothing missing is never chosen.
            if (!missing.isEmpty() && (closest == null || missing.size() < closest.size())) closest = missing;
        }
        // Only a one- or two-ingredient lack is worth a hint.
        return closest != null && closest.size() <= 2 ? closest : List.of();
    }

    /** 0..1 synthesis progress, for the screen's background bar. */
    public float progressFraction() {
        int duration = this.progressData.get(1);
        // Example: progress 30 of 120 gives 0.25. Overshoot is capped at 1.
        return duration <= 0 ? 0f : Math.min(1f, this.progressData.get(0) / (float) duration);
    }

    /** How much faster than the unaided baseline the current synthesis runs (e.g. {@code 2} for
     *  double), or {@code 1} when no duration is known. */
    public float speedMultiplier() {
        int duration = this.progressData.get(1);
        int baseline = this.progressData.get(2);
        // Example: baseline 200 and duration 100 give 2.
        return duration > 0 && baseline > 0 ? baseline / (float) duration : 1f;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Spectators cannot toggle the lock. Any other button id is rejected.
        if (id == LOCK_BUTTON && !player.isSpectator()) {
            this.cauldron.setLocked(!this.cauldron.isLocked());
            return true;
        }
        return false;
    }

    /** Whether the cauldron's lock is on. */
    public boolean isLocked() {
        return this.cauldron.isLocked();
    }

    /** The ingredient selected for a grid pattern cell ({@code 0..8}). */
    public ItemStack patternAt(int gridIndex) {
        // Builds a new stack of one item on each call.
        return new ItemStack(this.cauldron.patternAt(gridIndex));
    }

    /** Whether a slot is one of the grid's ingredient slots, identified by its item handler. */
    public boolean isGridSlot(Slot slot) {
        // Handler identity tells the grid apart: the fuel and result slots use other handlers and
        // return false.
        return slot instanceof SlotItemHandler handler && handler.getItemHandler() == this.cauldron.getInventory();
    }

    @Override
    public boolean stillValid(Player player) {
        // Holds with no level access. With one, either cauldron block works, but the player must
        // be within interaction range 4.
        return this.access.evaluate((level, pos) -> {
            Block block = level.getBlockState(pos).getBlock();
            return (block instanceof AlchemyCauldronBlock || block instanceof SimpleCauldronBlock)
                    && player.canInteractWithBlock(pos, 4.0);
        }, true);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot != null && slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            result = slotStack.copy();

            // Results go to the player inventory, searching from the last player slot backwards.
            // onQuickCraft receives the pre-move copy to work out how many were taken.
            if (index == RESULT_SLOT) {
                if (!this.moveItemStackTo(slotStack, PLAYER_START, PLAYER_END, true)) {
                    return ItemStack.EMPTY;
                }
                slot.onQuickCraft(slotStack, result);
            } else if (index >= PLAYER_START) {
                // Shift-click from the player: fuel goes to the fuel slot, everything
                // else to the grid.
                if (slotStack.is(ModItemTags.ALCHEMICAL_FUELS)) {
                    // The range FUEL_SLOT..RESULT_SLOT covers only the fuel slot. Fuel that does
                    // not fit there is not sent on to the grid.
                    if (!this.moveItemStackTo(slotStack, FUEL_SLOT, RESULT_SLOT, false)) return ItemStack.EMPTY;
                } else if (!this.moveItemStackTo(slotStack, 0, GRID_SIZE, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Grid and fuel items go back to the player inventory.
                if (!this.moveItemStackTo(slotStack, PLAYER_START, PLAYER_END, false)) {
                    return ItemStack.EMPTY;
                }
            }

            if (slotStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // Called after any move, including a partial one.
            slot.onTake(player, slotStack);
        }

        return result;
    }
}
