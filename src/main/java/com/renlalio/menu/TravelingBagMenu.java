package com.renlalio.menu;

import com.renlalio.bag.BagBonus;
import com.renlalio.bag.BagStats;
import com.renlalio.bag.TraitStorage;
import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * The Traveling Bag's storage screen, and the same layout for a placed trait chest (hence the
 * {@link BlockPos} variant; with no block pos it's a bag). Storage runs from 1 to 24 rows, shown
 * six rows to a page.
 *
 * <p>A bag's contents live in a {@link SimpleContainer} loaded from the item's container component
 * on open and written back on close ({@link #removed}).
 *
 * <p>The carried bag must stay in place. {@link #clicked} keeps it from being moved, dropped, or
 * having other stacks swapped into it, and {@link #stillValid} closes the menu if it ever leaves
 * where it was opened from.
 */
public class TravelingBagMenu extends AbstractContainerMenu {
    /**
     * One storage slot is 18 pixels square, so slot positions step by 18 in both directions.
     */
    private static final int SLOT_SIZE = 18;
    private static final int LEFT = 8;
    private static final int TOP = 18;
    public static final int PAGE_HEIGHT = 18;

    /** Where we opened from: the hand the bag is in, or a bag item worn in a Curios slot. */
    public enum Carried {
        MAIN_HAND, OFF_HAND, WORN;

        public static Carried of(InteractionHand hand) {
            return hand == InteractionHand.OFF_HAND ? OFF_HAND : MAIN_HAND;
        }

        static Carried byId(int id) {
            var all = values();
            // Ids come from the network; an id outside the enum falls back to MAIN_HAND instead of
            // throwing.
            return id >= 0 && id < all.length ? all[id] : MAIN_HAND;
        }
    }

    private final Player owner;
    private final Carried carried;
    private final int rows;
    private final int storageSlots;
    /** How many slots this bag actually holds. The rest are shown, but locked. */
    private final int capacitySlots;
    /** Non-null when this menu belongs to a placed chest rather than a bag. */
    private final BlockPos chestPos;
    /** Always set for a chest; for a bag, set when its stats say it keeps traits only. */
    private final boolean traitsOnly;
    /** The bag stack we opened (empty for a placed chest). */
    private final ItemStack openedBag;
    /** Which page of the storage we're showing. */
    private final DataSlot page = DataSlot.standalone();
    private final int lockedSlot; // the bag's own hotbar slot, or -1
    private final Container contents;

    /** Bag constructor; {@code carried} says where the bag is held. */
    public TravelingBagMenu(int containerId, Inventory playerInventory, Carried carried, int rows) {
        this(containerId, playerInventory, carried, rows, null, null, -1);
    }

    /** Constructor for a placed chest. */
    public TravelingBagMenu(int containerId, Inventory inventory, BlockPos pos, Container contents, int rows, int capacity) {
        this(containerId, inventory, null, rows, contents, pos, capacity);
    }

    private TravelingBagMenu(int containerId, Inventory playerInventory, Carried carried, int rows,
                             Container chestContents, BlockPos chestPos, int chestCapacity) {
        super(chestPos == null ? ModMenus.TRAVELING_BAG.get() : ModMenus.TRAIT_CHEST.get(), containerId);
        this.owner = playerInventory.player;
        this.carried = carried;
        this.chestPos = chestPos;
        // Remember the stack we opened so we close if it leaves. Trusting the hand slot alone isn't
        // enough: swapping hands puts a *different* bag in it, which would quietly become our storage.
        this.openedBag = chestPos == null ? bagStack() : ItemStack.EMPTY;
        // A bag may gain rows from its contents; storage is kept between 1 and 24 rows.
        int storage = Math.clamp(chestPos == null ? BagBonus.rowsWithContents(openedBag, rows) : rows,
                1, BagStats.MAX_STORAGE_ROWS);
        // Only six rows are ever on screen at once. For example, 24 rows of storage gives rows 6,
        // storageSlots 216 and four pages.
        this.rows = Math.min(storage, BagBonus.MAX_ROWS);
        this.storageSlots = storage * BagBonus.SLOTS_PER_ROW;
        // For a placed chest openedBag is empty, and traitsOnly is forced by chestPos anyway.
        BagStats stats = openedBag.getItemHolder().getData(ModDataMaps.BAGS);
        this.traitsOnly = chestPos != null || (stats != null && stats.traitsOnly());
        // A bag with no BAGS data gets every storage slot as capacity. A chest uses the capacity
        // passed in.
        this.capacitySlots = chestPos != null ? chestCapacity
                : stats == null ? storageSlots
                : BagBonus.slotsOf(openedBag, owner.level().registryAccess());
        // Registered so the server's page choice reaches the client, which decides which slots are
        // active.
        this.addDataSlot(page);
        // A bag loads from its item; a chest uses its own container, or a blank one when none is given.
        this.contents = chestPos == null ? load(openedBag, storageSlots)
                : chestContents == null ? new SimpleContainer(storageSlots) : chestContents;

        // Storage. Every row is added up front and only the current page's slots are active,
        // so paging only changes a DataSlot.
        for (int row = 0; row < storage; row++) {
            // The page a row belongs to: for example, row 13 is on page 2.
            int slotPage = row / BagBonus.MAX_ROWS;
            for (int col = 0; col < BagBonus.SLOTS_PER_ROW; col++) {
                // The storage index runs on across pages. Storage slots are added first, so the
                // menu slot index equals this index.
                int storageIndex = col + row * BagBonus.SLOTS_PER_ROW;
                // Uses row % 6 for y, so every page draws over the same six-row area.
                addSlot(new Slot(contents, storageIndex,
                        LEFT + col * SLOT_SIZE, TOP + (row % BagBonus.MAX_ROWS) * SLOT_SIZE) {
                    // Slots past the capacity are shown but take nothing.
                    @Override public boolean mayPlace(ItemStack stack) {
                        // Both checks apply. A slot inside the capacity still refuses stacks that
                        // accepts() rejects.
                        return storageIndex < capacitySlots && accepts(stack)
                                && contents.canPlaceItem(storageIndex, stack);
                    }

                    @Override public boolean isActive() {
                        return slotPage == page();
                    }
                });
            }
        }

        // Player inventory + hotbar, below the rows *and* the pager if there is one.
        PlayerSlots.add(this, playerInventory, LEFT, TOP + this.rows * SLOT_SIZE + 13 + pageHeight(),
                this::addSlot);

        // The hotbar slot we're holding the bag in can't hold anything — not ours, not a hotbar key.
        this.lockedSlot = carried == Carried.MAIN_HAND
                ? storageSlots + 27 + playerInventory.selected : -1;
    }

    /** Whether {@code stack} may go into storage: never empty or item-holding stacks, and only traits when traits-only. */
    private boolean accepts(ItemStack stack) {
        // Item-holding stacks are refused before the traits-only check, so a chest refuses them
        // too.
        if (stack.isEmpty()) return false;
        if (TraitStorage.holdsThings(stack)) return false;
        if (traitsOnly) return TraitStorage.accepts(stack);
        return true;
    }

    // ---- container ⇄ item -------------------------------------------------------------------

    /** Client-side ctor from the open packet. */
    public TravelingBagMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Reads the carried id, then the rows. This must match the order the opener writes them.
        this(containerId, playerInventory, Carried.byId(buf.readVarInt()), buf.readVarInt());
    }

    /** Client-side ctor for the chest. */
    public static TravelingBagMenu chestFromNetwork(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Order is pos, rows, capacity. No contents are sent, so the client builds a blank
        // container of storageSlots.
        var pos = buf.readBlockPos();
        int rows = buf.readVarInt();
        return new TravelingBagMenu(id, inventory, pos, null, rows, buf.readVarInt());
    }

    /** Whether this menu is editing exactly {@code bag} and is still open on it. */
    public boolean isEditing(ItemStack bag) {
        // Compares by identity: a copy of the bag, even an equal one, is not being edited.
        return chestPos == null && openedBag == bag && stillValid(owner);
    }

    /** Moves what fits of a picked-up stack into storage and returns how many items moved. */
    public int insertPickedUp(ItemStack incoming) {
        // Inserts only within the capacity. Saving right away keeps the bag's component in step
        // while the menu stays open.
        int moved = TraitStorage.insert(contents, capacitySlots, incoming);
        if (moved > 0) {
            TraitStorage.save(openedBag, contents);
            broadcastChanges();
        }
        return moved;
    }

    private ItemStack bagStack() {
        if (carried == Carried.WORN) return CuriosSupport.wornBag(owner);
        return owner.getItemInHand(
                carried == Carried.OFF_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
    }

    /**
     * Slots beyond what the component holds stay empty.
     */
    private static Container load(ItemStack bag, int slots) {
        var container = new SimpleContainer(slots);
        NonNullList<ItemStack> stacks = NonNullList.withSize(slots, ItemStack.EMPTY);
        bag.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(stacks);
        for (int i = 0; i < slots; i++) container.setItem(i, stacks.get(i));
        return container;
    }

    // ---- paging ---------------------------------------------------------------------------

    public int rows() { return rows; }
    public int page() { return page.get(); }

    /** How many pages of six rows the storage makes. */
    public int pages() {
        int perPage = BagBonus.SLOTS_PER_ROW * BagBonus.MAX_ROWS;
        // Ceiling division: 216 slots gives (216 + 53) / 54 = 4 pages; 63 slots (7 rows) gives 2.
        return (storageSlots + perPage - 1) / perPage;
    }

    /** The pager only takes room when paging would go somewhere. */
    public int pageHeight() { return pages() > 1 ? PAGE_HEIGHT : 0; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The id is the target page. Out-of-range ids and stale menus are refused.
        if (id < 0 || id >= pages() || !stillValid(player)) return false;
        // No paging while a stack is on the cursor.
        if (!getCarried().isEmpty()) return false;
        page.set(id);
        broadcastChanges();
        return true;
    }

    // ---- lifetime ---------------------------------------------------------------------------

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server writes back, so the bag is saved once.
        if (player.level().isClientSide()) return; // the server writes back
        if (chestPos != null) return;              // a placed chest keeps its own contents

        // Write back to the bag we opened; if it's gone, drop the contents at the player instead.
        ItemStack bag = bagStack();
        // Identity check: if a different stack now sits in the slot, its contents are never
        // overwritten with ours.
        if (bag.isEmpty() || bag != openedBag) spill(player);
        else TraitStorage.save(bag, contents);
    }

    /** The bag is gone. Its contents don't go with it. */
    private void spill(Player player) {
        for (int i = 0; i < contents.getContainerSize(); i++) {
            ItemStack stack = contents.getItem(i);
            if (stack.isEmpty()) continue;
            player.drop(stack, false);
        }
        // Cleared after dropping, so the dropped items exist only as drops.
        contents.clearContent();
    }

    // ---- validity ---------------------------------------------------------------------------

    @Override
    public boolean stillValid(Player player) {
        // For a chest the client always says valid; the server asks the container.
        if (chestPos != null) return player.level().isClientSide() || contents.stillValid(player);
        // Valid only while the exact stack we opened is still where we opened it. A hand swap
        // closes the screen instead of showing a different bag's contents.
        return !bagStack().isEmpty() && bagStack() == openedBag;
    }

    // ---- slot locks -------------------------------------------------------------------------

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Ignore clicks on the bag's own slot, on hidden pages, and hotkey swaps onto the bag,
        // so the carried bag can't move, drop, or be replaced.
        if (slotId == lockedSlot) return;
        // Outside clicks, such as -999, skip this check because they are not slot indices.
        if (slotId >= 0 && slotId < this.slots.size() && !this.getSlot(slotId).isActive()) return;
        if (clickType == ClickType.SWAP) {
            // For SWAP, the button is the hotbar index 0 to 8, or 40 for the offhand.
            if (carried == Carried.MAIN_HAND && button == owner.getInventory().selected) return;
            if (carried == Carried.OFF_HAND && button == Inventory.SLOT_OFFHAND) return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    // Drags and double-click collection ask these per target slot, so they also
    // skip the locked slot and slots on hidden pages.
    @Override public boolean canDragTo(Slot slot) {
        return slot.index != lockedSlot && slot.isActive();
    }

    @Override public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return slot.index != lockedSlot && slot.isActive();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Out-of-range indices and the bag's own slot move nothing.
        if (index < 0 || index >= this.slots.size() || index == lockedSlot) return ItemStack.EMPTY;
        var slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;

        ItemStack raw = slot.getItem();
        ItemStack copy = raw.copy();
        // Indices below storageSlots are storage, because storage slots are added first.
        if (index < storageSlots) {
            // From storage into the player's inventory, last slots first.
            if (!moveItemStackTo(raw, storageSlots, this.slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // Into storage, only if accepted and only within the capacity.
            if (!accepts(raw) || !moveItemStackTo(raw, 0, capacitySlots, false)) return ItemStack.EMPTY;
        }
        // setByPlayer when emptied so the slot's take handling runs.
        if (raw.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returns the original stack so the caller repeats; EMPTY ends the shift-click loop.
        return copy;
    }
}
