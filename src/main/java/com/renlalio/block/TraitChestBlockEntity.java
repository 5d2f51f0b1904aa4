/*
 * Keeps the trait chest's stacks in a list fixed at TraitStorage.MAX_SLOTS, while the usable
 * capacity comes from a profile item stack passed to BagBonus.slotsOf. The profile takes its
 * quality and traits from the placed item's components in applyImplicitComponents and hands them
 * back in collectImplicitComponents. It is also saved under "profile" next to the items.
 * getContainerSize rounds the needed slots up to whole rows, and createMenu gives TravelingBagMenu
 * that row count together with the capacity.
 */
package com.renlalio.block;

import com.renlalio.bag.BagBonus;
import com.renlalio.bag.TraitStorage;
import com.renlalio.menu.TravelingBagMenu;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlockEntities;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.trait.ItemTraits;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TraitChestBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(TraitStorage.MAX_SLOTS, ItemStack.EMPTY);
    /**
     * Default profile used until a saved one is loaded or components are applied; capacity is read
     * from it.
     */
    private ItemStack profile = new ItemStack(ModBlocks.TRAIT_CHEST_ITEM.get());

    public TraitChestBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.TRAIT_CHEST.get(), pos, state);
    }

    public int capacity() {
        // The level is null before the entity is placed in a world, so null registries are passed
        // in that case.
        return BagBonus.slotsOf(this.profile, this.level == null ? null : this.level.registryAccess());
    }

    /* Enough whole rows for the capacity and any item beyond it. */
    @Override
    public int getContainerSize() {
        // Finds one past the highest non-empty slot, so items lying beyond the current capacity
        // keep their slots inside the container.
        int occupied = 0;
        for (int slot = this.items.size() - 1; slot >= 0; slot--) {
            if (!this.items.get(slot).isEmpty()) {
                occupied = slot + 1;
                break;
            }
        }
        final int needed = Math.max(capacity(), occupied);
        // Ceiling division: for example, with 9 slots per row, a need of 10 gives 2 rows and 18
        // slots.
        final int rows = (needed + BagBonus.SLOTS_PER_ROW - 1) / BagBonus.SLOTS_PER_ROW;
        return rows * BagBonus.SLOTS_PER_ROW;
    }

    @Override
    public boolean canPlaceItem(final int slot, final ItemStack stack) {
        // Slots at or past the capacity refuse new items even though they are shown.
        return slot < capacity() && TraitStorage.accepts(stack);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(final NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.renlalio.trait_chest");
    }

    @Override
    protected AbstractContainerMenu createMenu(final int id, final Inventory inventory) {
        return new TravelingBagMenu(id, inventory, this.worldPosition, this,
                getContainerSize() / BagBonus.SLOTS_PER_ROW, capacity());
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.profile = ItemStack.parseOptional(registries, tag.getCompound("profile"));
        // A missing or empty saved profile falls back to the default, so capacity always has a
        // stack to read.
        if (this.profile.isEmpty()) {
            this.profile = new ItemStack(ModBlocks.TRAIT_CHEST_ITEM.get());
        }
        // The list is rebuilt before loading, so slots absent from the tag end up empty instead of
        // keeping earlier contents.
        this.items = NonNullList.withSize(TraitStorage.MAX_SLOTS, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, this.items, registries);
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("profile", this.profile.save(registries));
        ContainerHelper.saveAllItems(tag, this.items, registries);
    }

    @Override
    protected void applyImplicitComponents(final BlockEntity.DataComponentInput input) {
        super.applyImplicitComponents(input);
        // A placed item without these components gets the default quality and empty traits.
        this.profile.set(ModComponents.ITEM_QUALITY.get(),
                input.getOrDefault(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(ItemQuality.DEFAULT)));
        this.profile.set(ModComponents.ITEM_TRAITS.get(),
                input.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY));
    }

    @Override
    protected void collectImplicitComponents(final DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        // Copies the profile's quality and traits out so the chest's item form carries them.
        builder.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(ItemQuality.of(this.profile)));
        builder.set(ModComponents.ITEM_TRAITS.get(),
                this.profile.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY));
    }
}
