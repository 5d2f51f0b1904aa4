/*
 * Drives the trait bag through the loaded recipe manager and a TravelingBagMenu opened for a mock
 * server player, using the menu's own click, drag, shift-click and page-button entry points. Each
 * test puts an ItemQuality on a bag, places it in a hand, opens a menu with open() or a direct
 * constructor for that hand, and asserts through check(), whose thrown GameTestAssertException
 * ends the test with its message at the first failed condition. stamped() and id() attach a single
 * renlalio trait so items pass the bag's filter, and helper.succeed() is reached only after every
 * check passes.
 */
package com.renlalio.test;

import com.renlalio.bag.BagBonus;
import com.renlalio.menu.TravelingBagMenu;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import com.renlalio.trait.ItemTraits;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the trait bag: its recipe and slot counts, its trait filter, paging, and
 * persistence of its contents across saving and reopening.
 */
@GameTestHolder("renlalio")
@PrefixGameTestTemplate(false)
public final class TraitBagGameTests {

    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private TraitBagGameTests() {
    }

    /**
     * The bag is craftable from leather, string and a chest, and its slot count follows quality
     * and capacity traits.
     */
    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_bag")
    public static void aTraitBagIsCraftableBeforeAlchemy(GameTestHelper helper) {
        // CraftingInput.of reads the list row by row into a 3 by 3 grid: string, empty, string
        // across the top, leather, chest, leather in the middle, and leather along the bottom.
        CraftingInput input = CraftingInput.of(3, 3, List.of(
            new ItemStack(Items.STRING), ItemStack.EMPTY, new ItemStack(Items.STRING),
            new ItemStack(Items.LEATHER), new ItemStack(Items.CHEST), new ItemStack(Items.LEATHER),
            new ItemStack(Items.LEATHER), new ItemStack(Items.LEATHER), new ItemStack(Items.LEATHER)));
        // The Optional is empty when no loaded recipe matches the grid, which is why the presence
        // check comes before get().
        Optional<RecipeHolder<CraftingRecipe>> recipe = helper.getLevel().getRecipeManager()
            .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel());
        check(recipe.isPresent(), "the leather, string and chest workbench recipe must match");
        // assemble builds the result stack; the same stack is then reused for every slot-count
        // case below.
        ItemStack bag = recipe.get().value().assemble(input, helper.getLevel().registryAccess());
        check(bag.is(ModItems.TRAIT_BAG.get()), "the early workbench recipe must produce a trait bag");
        // the slot count steps up by one page every 250 quality
        int[][] expected = {{0, 54}, {50, 54}, {249, 54}, {250, 108}, {499, 108}, {500, 162},
            {749, 162}, {750, 216}, {999, 216}};
        // Each row is a quality and the slot count expected for it; 249 against 250 and 499
        // against 500 probe the page boundaries, where 54 slots is one page of six nine-slot rows,
        // so quality 999 gives 999 / 250 = 3 extra pages and 216 slots.
        for (int[] row : expected) {
            // Setting the component replaces the previous quality, so each row is checked
            // independently on the one stack.
            bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(row[0]));
            check(BagBonus.slotsOf(bag, helper.getLevel().registryAccess()) == row[1],
                "quality " + row[0] + " must unlock " + row[1] + " slots");
        }
        // a capacity trait adds slots on top of the quality grant
        bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(50));
        bag.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.of(id("capacious"))));
        // Quality 50 grants 54 slots on its own, so the expected 63 means the capacious trait adds
        // one nine-slot row.
        check(BagBonus.slotsOf(bag, helper.getLevel().registryAccess()) == 63,
            "capacity traits must still add their quoted rows");
        helper.succeed();
    }

    /**
     * Only trait-bearing, non-container items are accepted, whether placed by click, drag or
     * shift-click.
     */
    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_bag")
    public static void aTraitBagFiltersClicksDragsAndShiftClicks(GameTestHelper helper) {
        // The bag goes in the main hand because open() builds the menu with Carried.MAIN_HAND.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        ItemStack bag = new ItemStack(ModItems.TRAIT_BAG.get());
        // Quality 999 gives 216 storage slots, so menu indices 0 to 215 are storage and player
        // inventory slots start at 216.
        bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(999));
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        TravelingBagMenu menu = open(player, bag, helper);

        // only trait-bearing items are accepted
        ItemStack plain = new ItemStack(Items.DIAMOND);
        // mayPlace asks the slot's filter without moving anything, so one rejected stack can be
        // tested repeatedly.
        check(!menu.getSlot(0).mayPlace(plain), "plain materials must be refused");
        // an empty trait list and a quality do not count
        plain.set(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY);
        plain.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(999));
        check(!menu.getSlot(0).mayPlace(plain), "empty traits and quality alone must be refused");
        ItemStack enchanted = new ItemStack(Items.IRON_SWORD);
        enchanted.enchant(helper.getLevel().registryAccess()
            .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SHARPNESS), 1);
        check(!menu.getSlot(0).mayPlace(enchanted), "vanilla enchantments must not count as traits");
        // innate and stamped traits both count
        check(menu.getSlot(0).mayPlace(new ItemStack(Items.SNOWBALL)), "innate traits on vanilla materials must count");
        check(menu.getSlot(0).mayPlace(stamped(new ItemStack(Items.DIAMOND))),
            "stamped traits on vanilla materials must count");
        ItemStack traitedNeutralizer = stamped(new ItemStack(ModItems.NEUTRALIZER.get()));
        check(menu.getSlot(0).mayPlace(traitedNeutralizer), "stamped traits on mod materials must count");
        // containers are refused even with a trait on them
        for (ItemStack container : List.of(
            new ItemStack(Items.BUNDLE),
            new ItemStack(Items.SHULKER_BOX),
            new ItemStack(ModItems.TRAVELING_BAG.get()),
            new ItemStack(ModItems.TRAIT_BAG.get()))) {
            // stamped changes the container stack in place, so each container is tested with
            // exactly one trait on it.
            check(!menu.getSlot(0).mayPlace(stamped(container)),
                "a trait must not let a container nest inside the bag");
        }
        // manual placement leaves a refused item on the cursor
        menu.setCarried(plain.copy());
        // A left click with a carried stack tries to place it into slot 0.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        check(menu.getSlot(0).getItem().isEmpty() && menu.getCarried().getCount() == 1,
            "manual placement of a rejected item must leave it on the cursor");
        // a quick-drag over the slot must not place it either
        menu.clicked(AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, 0, ClickType.QUICK_CRAFT, player);
        menu.clicked(0, 1, ClickType.QUICK_CRAFT, player);
        menu.clicked(AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, 2, ClickType.QUICK_CRAFT, player);
        check(menu.getSlot(0).getItem().isEmpty() && menu.getCarried().getCount() == 1,
            "drag placement must also refuse a rejected item");
        // The cursor is cleared so the refused item does not interfere with the shift-click steps.
        menu.setCarried(ItemStack.EMPTY);
        // shift-click from the player inventory is refused too
        player.getInventory().setItem(9, plain.copy());
        // The test relies on menu index 216, the first slot after the 216 storage slots, mapping
        // to inventory slot 9; an empty return means nothing moved.
        check(menu.quickMoveStack(player, 216).isEmpty(), "shift-click must refuse a rejected item");
        check(player.getInventory().getItem(9).getCount() == 1, "a refused shift-click must leave the source untouched");

        // a trait-bearing item is accepted by the same filter
        menu.setCarried(stamped(new ItemStack(Items.DIAMOND, 3)));
        menu.clicked(0, 0, ClickType.PICKUP, player);
        check(menu.getSlot(0).getItem().getCount() == 3 && menu.getCarried().isEmpty(),
            "manual placement must accept a trait-bearing stack");
        helper.succeed();
    }

    /**
     * Every slot on every page is filled with a distinct stack and quality, the bag is saved,
     * loaded and opened again, and every stack must come back intact.
     */
    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_bag")
    public static void everyTraitBagPageSurvivesSavingAndReopening(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        ItemStack bag = new ItemStack(ModItems.TRAIT_BAG.get());
        bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(999));
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        TravelingBagMenu menu = open(player, bag, helper);
        // 216 slots divided by 54 per page gives four pages of six rows.
        check(menu.pages() == 4 && menu.rows() == 6, "216 slots must be four six-row pages");

        for (int page = 0; page < 4; page++) {
            // The button id is the page number, and a true return means the page switch was
            // accepted.
            check(menu.clickMenuButton(player, page), "every valid page must open");
            // only the selected page's slots are active
            for (int slot = 0; slot < 216; slot++) {
                // Integer division maps a slot to its page, for example slot 60 / 54 = 1.
                check(menu.getSlot(slot).isActive() == (slot / 54 == page),
                    "only the selected page may be active, at slot " + slot);
            }
            for (int slot = page * 54; slot < (page + 1) * 54; slot++) {
                // Counts cycle through 1 to 64 and quality equals the slot index, so no two stacks
                // can merge; slot 215 gets 215 % 64 + 1 = 24 diamonds.
                ItemStack stack = stamped(new ItemStack(Items.DIAMOND, 1 + slot % 64));
                stack.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(slot));
                menu.setCarried(stack);
                // A left click on an empty active slot places the whole carried stack, leaving the
                // cursor empty.
                menu.clicked(slot, 0, ClickType.PICKUP, player);
                check(menu.getCarried().isEmpty(), "each of the 216 slots must accept a stack");
            }
        }
        // out-of-range pages are refused, and pages cannot change with an item on the cursor
        check(!menu.clickMenuButton(player, -1) && !menu.clickMenuButton(player, 4),
            "out-of-range pages must be rejected");
        menu.setCarried(stamped(new ItemStack(Items.DIAMOND)));
        check(!menu.clickMenuButton(player, 0), "page changes must wait until the cursor is empty");
        menu.setCarried(ItemStack.EMPTY);
        // Closing the menu comes before the save because the save reads the bag stack itself, so
        // contents must be written back on close.
        menu.removed(player);

        // save and load the bag, then open it again
        RegistryAccess registries = helper.getLevel().registryAccess();
        // Saving and parsing with the level's registries round-trips all components; orElseThrow
        // fails the test if parsing yields nothing.
        ItemStack restored = ItemStack.parse(registries, bag.save(registries)).orElseThrow();
        player.setItemInHand(InteractionHand.MAIN_HAND, restored);
        // The restored stack, not the original, is in hand, so the reopened menu can only see what
        // survived the round trip.
        TravelingBagMenu reopened = open(player, restored, helper);
        for (int slot = 0; slot < 216; slot++) {
            ItemStack stack = reopened.getSlot(slot).getItem();
            check(stack.is(Items.DIAMOND) && stack.getCount() == 1 + slot % 64,
                "save and reopen must preserve the item and count in slot " + slot);
            // quality and traits must survive as well
            check(ItemQuality.of(stack) == slot
                && !stack.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).isEmpty(),
                "save and reopen must preserve quality and traits in slot " + slot);
        }
        // the last page still opens and its last slot can be emptied
        check(reopened.clickMenuButton(player, 3), "the last page must still open after loading");
        // Slot 215 holds 24 diamonds, as traced above, and a left click with an empty cursor picks
        // up the whole stack.
        reopened.clicked(215, 0, ClickType.PICKUP, player);
        check(reopened.getCarried().getCount() == 24 && reopened.getSlot(215).getItem().isEmpty(),
            "the last slot must still be withdrawable after loading");
        helper.succeed();
    }

    /**
     * Shift-click reaches storage pages that are not shown, and swapping never moves the bag
     * being used.
     */
    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_bag")
    public static void traitBagShiftClicksReachOtherPagesWithoutMovingTheBag(GameTestHelper helper) {
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        ItemStack bag = new ItemStack(ModItems.TRAIT_BAG.get());
        bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(999));
        // The menu is built directly with Carried.OFF_HAND because open() only handles the main
        // hand.
        player.setItemInHand(InteractionHand.OFF_HAND, bag);
        TravelingBagMenu menu = new TravelingBagMenu(1, player.getInventory(),
            TravelingBagMenu.Carried.OFF_HAND, BagBonus.rowsOf(bag, helper.getLevel().registryAccess()));
        // Slot.set fills page 0 directly with full 64-item stacks, bypassing click handling so the
        // page is completely full.
        for (int slot = 0; slot < 54; slot++) {
            menu.getSlot(slot).set(stamped(new ItemStack(Items.DIAMOND, 64)));
        }
        player.getInventory().setItem(9, stamped(new ItemStack(Items.DIAMOND, 7)));

        // Only page 0 is shown, but with it full the seven diamonds must go to slot 54 on the
        // hidden page 1.
        ItemStack moved = menu.quickMoveStack(player, 216);
        check(!moved.isEmpty(), "shift-click must reach a hidden page");
        check(menu.getSlot(54).getItem().getCount() == 7 && player.getInventory().getItem(9).isEmpty(),
            "a full first page must overflow into the second page without losing items");
        // With an empty cursor this click would pick up the seven diamonds if hidden slots
        // answered clicks.
        menu.clicked(54, 0, ClickType.PICKUP, player);
        check(menu.getCarried().isEmpty(), "hidden pages must not accept direct clicks");
        // Button Inventory.SLOT_OFFHAND is the swap-hands key; the identity check below confirms
        // the same bag object still sits in the off hand.
        menu.clicked(0, Inventory.SLOT_OFFHAND, ClickType.SWAP, player);
        check(player.getOffhandItem() == bag, "the swap-hands key must not move the open bag");
        menu.removed(player);
        // Reading the container component after removed() confirms the off-hand bag was written
        // back, including page 1.
        check(bag.getOrDefault(DataComponents.CONTAINER,
            ItemContainerContents.EMPTY).getStackInSlot(54).getCount() == 7,
            "off-hand bags must save hidden-page contents");
        // The off hand is cleared so the same bag stack is never held in both hands at once.
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);

        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        TravelingBagMenu held = open(player, bag, helper);
        // Using the selected hotbar index as the button simulates the number key for the slot
        // holding the bag.
        held.clicked(0, player.getInventory().selected, ClickType.SWAP, player);
        check(player.getMainHandItem() == bag, "number-key swapping must not move the open bag");
        // Page 1 must be selected first, since slot 54 is inactive while page 0 is shown.
        check(held.clickMenuButton(player, 1), "the second page must be reachable");
        check(!held.quickMoveStack(player, 54).isEmpty(), "shift-click must withdraw from another page");
        check(held.getSlot(54).getItem().isEmpty(), "withdrawing must empty its storage slot");
        helper.succeed();
    }

    /**
     * The bag must already be in the main hand, since the menu is told it is carried there; menu
     * id 1 and the bag's row count from BagBonus are the other constructor inputs.
     */
    private static TravelingBagMenu open(ServerPlayer player, ItemStack bag,
        GameTestHelper helper) {
        return new TravelingBagMenu(1, player.getInventory(), TravelingBagMenu.Carried.MAIN_HAND,
            BagBonus.rowsOf(bag, helper.getLevel().registryAccess()));
    }

    /**
     * Replaces any traits on the stack with the single keen trait and returns the same stack, so
     * calls can be nested inline.
     */
    private static ItemStack stamped(ItemStack stack) {
        stack.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.of(id("keen"))));
        return stack;
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("renlalio", path);
    }

    /**
     * A false condition throws immediately, so later checks in a test run only if all earlier ones
     * passed.
     */
    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }
}
