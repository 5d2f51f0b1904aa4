package com.renlalio.block;

import com.renlalio.Config;
import com.renlalio.menu.PhlogistonKilnMenu;
import com.renlalio.registry.ModBlockEntities;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModItems;
import com.renlalio.tag.ModItemTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/*
 * The Phlogiston Kiln server-side state.
 *
 * Holds three single-slot inventories and a progress counter, and drives the
 * burn logic from {@link #serverTick}: it counts up while a tagged fuel is
 * present and an item with a phlogiston data map entry sits in the input slot,
 * and on completion it consumes one input + one fuel and deposits that item's
 * yield of PHLOGISTON into the output slot.
 *
 * Handlers are exposed as {@link #getInput()} / {@link #getFuel()} /
 * {@link #getOutput()}: input accepts anything with a phlogiston data map
 * entry, fuel accepts only ALCHEMICAL_FUELS items.
 */
public class PhlogistonKilnBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * save and load share these keys. Renaming one drops that part of the state from existing
     * saves.
     */
    private static final String INPUT_KEY = "input";
    private static final String FUEL_KEY = "fuel";
    private static final String OUTPUT_KEY = "output";
    private static final String PROGRESS_KEY = "progress";

    private final ItemStackHandler input = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(final int slot) {
            PhlogistonKilnBlockEntity.this.setChanged();
        }

        /* Only items with a phlogiston data map entry may sit in the input slot. */
        @Override
        public boolean isItemValid(final int slot, final ItemStack stack) {
            // yieldOf returns 0 for items with no data map entry. A decoded entry is at least 1,
            // so this check means "has an entry".
            return yieldOf(stack) > 0;
        }
    };

    private final ItemStackHandler fuel = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(final int slot) {
            PhlogistonKilnBlockEntity.this.setChanged();
        }

        @Override
        public boolean isItemValid(final int slot, final ItemStack stack) {
            return stack.is(ModItemTags.ALCHEMICAL_FUELS);
        }
    };

    private final ItemStackHandler output = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(final int slot) {
            PhlogistonKilnBlockEntity.this.setChanged();
        }
    };

    private int progress; /* Ticks accumulated towards the current conversion. */

    public PhlogistonKilnBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.PHLOGISTON_KILN.get(), pos, state);
    }

    public ItemStackHandler getInput() {
        return this.input;
    }

    public ItemStackHandler getFuel() {
        return this.fuel;
    }

    public ItemStackHandler getOutput() {
        return this.output;
    }

    public int getProgress() {
        return this.progress;
    }

    /* Total ticks for one conversion, from the config. */
    public static int duration() {
        return Config.KILN_TICKS.getAsInt();
    }

    /* One tick of the kiln's burn loop. Only runs on the logical server. */
    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final PhlogistonKilnBlockEntity kiln) {
        // Guards against calls made on a client level.
        if (!(level instanceof ServerLevel)) {
            return;
        }

        /* The amount the next conversion would produce, or 0 if it can't run. */
        final int yield = kiln.pendingYield();
        // Progress is lost whenever a conversion cannot run, including when the output fills
        // mid-burn. setChanged fires only on the actual reset, so an idle kiln is not marked dirty
        // every tick.
        if (yield <= 0) {
            if (kiln.progress != 0) {
                kiln.progress = 0;
                kiln.setChanged();
            }
            return;
        }

        // The burn happens on the tick where progress reaches duration(). With 200 ticks, that is
        // the 200th consecutive tick on which the kiln can run. If the config is lowered below the
        // stored progress, the next tick burns.
        kiln.progress++;
        if (kiln.progress < duration()) {
            kiln.setChanged();
            return;
        }

        // Progress is cleared before the burn, so the next conversion starts from zero.
        kiln.progress = 0;
        kiln.burn(yield);
    }

    /*
     * Compute the phlogiston one input item would produce, or 0 when a
     * conversion can't proceed. Conditions:
     *  - an item with a phlogiston data map entry sits in input,
     *  - a fuel item is present (any count),
     *  - the output slot is empty or already holds PHLOGISTON with room for
     *    the yield.
     */
    private int pendingYield() {
        final ItemStack burning = this.input.getStackInSlot(0);
        if (burning.isEmpty()) {
            return 0;
        }

        final ItemStack fuelStack = this.fuel.getStackInSlot(0);
        // An empty stack has count 0, so any fuel count of 1 or more is enough to run.
        if (fuelStack.getCount() <= 0) {
            return 0;
        }

        final int yield = yieldOf(burning);
        if (yield <= 0) {
            return 0;
        }

        final ItemStack waiting = this.output.getStackInSlot(0);
        if (waiting.isEmpty()) {
            return yield;
        }
        // The whole yield must fit. For example, 60 held plus a yield of 5 exceeds a max of 64, so
        // the kiln stalls and its progress resets. Any other item in the output blocks it
        // entirely.
        final boolean room = waiting.is(ModItems.PHLOGISTON.get())
                && waiting.getCount() + yield <= waiting.getMaxStackSize();
        return room ? yield : 0;
    }

    /*
     * Consume one input + one fuel, and deposit the yield of PHLOGISTON
     * into the output slot.
     */
    private void burn(final int yield) {
        // pendingYield checked for room on this same tick, so the inserted stack fits in the
        // output.
        this.input.extractItem(0, 1, false);
        this.fuel.extractItem(0, 1, false);

        final ItemStack made = new ItemStack(ModItems.PHLOGISTON.get(), yield);
        this.output.insertItem(0, made, false);
        setChanged();
    }

    /* The phlogiston data map entry's yield, or 0 when it has none. */
    private static int yieldOf(final ItemStack stack) {
        final PhlogistonYield data = stack.getItemHolder().getData(ModDataMaps.PHLOGISTON);
        // A missing entry maps to 0, which every caller treats as "cannot convert".
        return data == null ? 0 : data.yieldValue();
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(INPUT_KEY, this.input.serializeNBT(registries));
        tag.put(FUEL_KEY, this.fuel.serializeNBT(registries));
        tag.put(OUTPUT_KEY, this.output.serializeNBT(registries));
        tag.putInt(PROGRESS_KEY, this.progress);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.input.deserializeNBT(registries, tag.getCompound(INPUT_KEY));
        this.fuel.deserializeNBT(registries, tag.getCompound(FUEL_KEY));
        this.output.deserializeNBT(registries, tag.getCompound(OUTPUT_KEY));
        this.progress = tag.getInt(PROGRESS_KEY);
    }

    /* MenuProvider - the title shown at the top of the kiln screen. */
    @Override
    public Component getDisplayName() {
        return Component.translatable("container.renlalio.phlogiston_kiln");
    }

    @Override
    public AbstractContainerMenu createMenu(
            final int containerId, final Inventory playerInventory, final Player player) {
        return new PhlogistonKilnMenu(containerId, playerInventory, this);
    }
}
