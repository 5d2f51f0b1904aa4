/*
 * Game tests for bags and chests that store traited items. Each test builds its own mock survival
 * player, quality-tagged bag or chest, and stamped item stacks. It then drives vanilla entry
 * points: item-entity pickup, menu clicks, the block item-handler capability, block-entity save
 * and load, and block breaking. Results are asserted through check, which throws on the first
 * failed condition. helper.succeed runs only after every check in a test has passed, and no state
 * is shared between tests.
 */
package com.renlalio.test;

import com.renlalio.bag.BagBonus;
import com.renlalio.block.TraitChestBlockEntity;
import com.renlalio.menu.TravelingBagMenu;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import com.renlalio.trait.ItemTraits;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Template names are used as written rather than prefixed with the class name, so every test here
 * loads renlalio:empty.
 */
@GameTestHolder("renlalio")
@PrefixGameTestTemplate(false)
public final class TraitStorageGameTests {

    private TraitStorageGameTests() {}

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void aRealPickupEntersABagEvenWithAFullPlayerInventory(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // Slots 0 to 35 of Inventory.items are the hotbar (0 to 8) and the main inventory (9 to
        // 35), so no ordinary slot has room left.
        for (int slot = 0; slot < 36; slot++) {
            // The whole hotbar and backpack, in full stacks.
            player.getInventory().setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        ItemStack bag = bag(50);
        // This overwrites one dirt stack with the bag, so the ordinary inventory stays full and
        // the bag sits in the main inventory rather than in a hand.
        player.getInventory().setItem(9, bag);

        ItemEntity dropped = drop(helper, player, stamped(new ItemStack(Items.DIAMOND, 7)));
        // playerTouch is the vanilla pickup path. drop set the pickup delay to zero, so the touch
        // is eligible at once.
        dropped.playerTouch(player);

        check(dropped.isRemoved(), "a full ordinary inventory must not prevent pickup into the bag");
        check(held(bag, 0).getCount() == 7, "all seven traited diamonds must enter the carried bag");
        // The statistic must read 7, not 0 and not 14. The bag deposit has to be recorded once, as
        // an ordinary pickup would be.
        check(player.getStats().getValue(Stats.ITEM_PICKED_UP.get(Items.DIAMOND)) == 7,
                "vanilla pickup statistics must count exactly what entered the bag");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void partialBagPickupsLeaveTheRemainderInTheOrdinaryInventory(GameTestHelper helper) {
        // Worked numbers: bag slot 53 holds 63, so 1 of the 10 dropped diamonds merges there
        // (making 64). The other 9 fall through to the ordinary inventory, which is empty apart
        // from the bag in slot 0.
        ServerPlayer player = player(helper);
        ItemStack bag = bag(50);
        NonNullList<ItemStack> contents = fullPage();
        contents.set(53, stamped(new ItemStack(Items.DIAMOND, 63))); // exactly one more fits
        bag.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        player.getInventory().setItem(0, bag);
        // The ordinary inventory is left with free space for the remainder.
        ItemEntity dropped = drop(helper, player, stamped(new ItemStack(Items.DIAMOND, 10)));
        dropped.playerTouch(player);

        check(held(bag, 53).getCount() == 64, "the last bag slot must merge only one diamond");
        // This sums diamonds across the 36 ordinary slots. The bag in slot 0 is excluded by the
        // item check, so only the overflow of 9 is counted.
        int ordinary = player.getInventory().items.stream()
                .filter(stack -> stack.is(Items.DIAMOND)).mapToInt(ItemStack::getCount).sum();
        check(ordinary == 9 && dropped.isRemoved(),
                "the remaining nine must enter the ordinary inventory");
        check(player.getStats().getValue(Stats.ITEM_PICKED_UP.get(Items.DIAMOND)) == 10,
                "splitting a pickup must not duplicate its statistics");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void automaticStorageHonoursDelayOwnershipAndTheFilter(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack bag = bag(50);
        player.getInventory().setItem(0, bag);

        // All four cases share one bag and assert that slot 0 is still empty. The refusals and the
        // plain drop must therefore run before the coal case, which is the only one expected to
        // fill slot 0.
        ItemEntity delayed = drop(helper, player, stamped(new ItemStack(Items.DIAMOND, 4)));
        // This overrides the zero delay set by drop, so this touch has to be refused.
        delayed.setPickUpDelay(20);
        delayed.playerTouch(player);
        check(!delayed.isRemoved() && held(bag, 0).isEmpty(), "pickup delay must still apply");

        ItemEntity owned = drop(helper, player, stamped(new ItemStack(Items.DIAMOND, 4)));
        // A random UUID makes the entity targeted at some other player. Vanilla pickup only lets
        // the target player take a targeted item, and the bag path must respect that rule.
        owned.setTarget(UUID.randomUUID());
        owned.playerTouch(player);
        check(!owned.isRemoved() && held(bag, 0).isEmpty(), "another player's target must still apply");

        ItemEntity plain = drop(helper, player, new ItemStack(Items.DIAMOND, 4));
        plain.playerTouch(player);
        // The plain stack lacks the trait component, so it must be removed into the ordinary
        // inventory while the bag stays untouched.
        check(plain.isRemoved() && held(bag, 0).isEmpty(), "plain drops must use the ordinary inventory");

        // Unstamped coal carries innate traits.
        ItemEntity innate = drop(helper, player, new ItemStack(Items.COAL, 4));
        innate.playerTouch(player);
        check(innate.isRemoved() && held(bag, 0).is(Items.COAL), "innate traits must auto-collect too");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void aFullBagLeavesUncollectedItemsOnTheGround(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Items.DIRT, 64));
        }
        ItemStack bag = bag(50);
        bag.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(fullPage()));
        // The full bag replaces the dirt in slot 0, so both the ordinary inventory and the bag's
        // 54 slots stay full.
        player.getInventory().setItem(0, bag);

        ItemEntity dropped = drop(helper, player, stamped(new ItemStack(Items.DIAMOND, 10)));
        dropped.playerTouch(player);

        // The count must still be 10. Neither inventory may take a partial share when nothing
        // fits.
        check(!dropped.isRemoved() && dropped.getItem().getCount() == 10,
                "when both inventories are full the original stack must stay on the ground");
        check(held(bag, 53).getCount() == 64, "a full bag must remain unchanged");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void aPickupWhileTheBagIsOpenSurvivesClosing(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack bag = bag(50);
        // open describes the bag as carried in the main hand, so the bag has to be placed there
        // first.
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        TravelingBagMenu menu = open(player, bag, helper);
        // Constructing the menu does not make it the player's open container. Assigning
        // containerMenu lets the pickup path see the bag as open while the test runs.
        player.containerMenu = menu;
        menu.setCarried(stamped(new ItemStack(Items.DIAMOND, 3)));
        // A left PICKUP click on slot 0 with 3 diamonds carried places all 3 there. That gives the
        // manual deposit that the automatic 4 must merge with: 3 + 4 = 7.
        menu.clicked(0, 0, ClickType.PICKUP, player);

        ItemEntity dropped = drop(helper, player, stamped(new ItemStack(Items.DIAMOND, 4)));
        dropped.playerTouch(player);
        check(menu.getSlot(0).getItem().getCount() == 7,
                "pickup must use the open working inventory");

        // removed is the close step that writes the working slots back into the bag's component.
        // held reads that component, so the final check only passes after this call.
        menu.removed(player);
        // This restores the default inventory menu, as closing a screen would.
        player.containerMenu = player.inventoryMenu;
        check(held(bag, 0).getCount() == 7, "closing must preserve both manual and automatic deposits");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void aCapacityReductionKeepsOldSlotsForWithdrawalOnly(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack bag = bag(50);
        // 216 slots make four pages of 54. Slots 0 to 53 are full and slot 215 sits on page index
        // 3, far beyond the one page a quality-50 bag gets.
        NonNullList<ItemStack> contents = NonNullList.withSize(216, ItemStack.EMPTY);
        for (int slot = 0; slot < 54; slot++) {
            contents.set(slot, stamped(new ItemStack(Items.DIAMOND, 64)));
        }
        contents.set(215, stamped(new ItemStack(Items.DIAMOND, 7)));
        bag.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);

        TravelingBagMenu menu = open(player, bag, helper);
        // Stored contents past the bag's capacity widen the view. Slot 215 / 54 rounds down to
        // page index 3, so four pages are shown.
        check(menu.pages() == 4, "old fourth-page contents must remain accessible");
        check(!menu.getSlot(215).mayPlace(stamped(new ItemStack(Items.DIAMOND))),
                "old overflow slots must be withdrawal-only");
        player.getInventory().setItem(9, stamped(new ItemStack(Items.DIAMOND, 3)));
        // Menu slot 216 is the first slot after the 216 storage slots, and the test expects it to
        // hold inventory slot 9. An empty result means nothing moved: page one is full and the
        // overflow slots refuse placement.
        check(menu.quickMoveStack(player, 216).isEmpty(),
                "shift-click must not merge new items into an overflow slot");
        check(held(bag, 215).getCount() == 7, "the old stored stack must not change");

        // Page buttons are zero-based, so button 3 selects the fourth page, which contains slot
        // 215.
        check(menu.clickMenuButton(player, 3), "the old fourth page must open");
        menu.clicked(215, 0, ClickType.PICKUP, player);
        check(menu.getCarried().getCount() == 7, "old contents must remain withdrawable");
        // This discards the withdrawn diamonds so that closing does not hand them back anywhere.
        // The bag then holds only the 54 in-capacity stacks.
        menu.setCarried(ItemStack.EMPTY);
        menu.removed(player);
        // With slot 215 emptied, nothing lies past capacity, and a fresh menu falls back to one
        // page.
        check(open(player, bag, helper).pages() == 1,
                "removing overflow must restore the one-page view");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void aTraitChestHasAnEarlyRecipeAndFiltersItsHopperCapability(GameTestHelper helper) {
        // This is a 3 by 3 shaped grid read row by row: planks and leather around a central chest,
        // with string at the bottom middle.
        CraftingInput input = CraftingInput.of(3, 3, List.of(
                new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.LEATHER), new ItemStack(Items.OAK_PLANKS),
                new ItemStack(Items.LEATHER), new ItemStack(Items.CHEST), new ItemStack(Items.LEATHER),
                new ItemStack(Items.OAK_PLANKS), new ItemStack(Items.STRING), new ItemStack(Items.OAK_PLANKS)));
        Optional<RecipeHolder<CraftingRecipe>> recipe = helper.getLevel().getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, helper.getLevel());
        check(recipe.isPresent() && recipe.get().value()
                .assemble(input, helper.getLevel().registryAccess()).is(ModBlocks.TRAIT_CHEST_ITEM.get()),
                "the early workbench recipe must produce the chest");

        BlockPos relative = new BlockPos(1, 1, 1);
        helper.setBlock(relative, ModBlocks.TRAIT_CHEST.get());
        TraitChestBlockEntity chest = (TraitChestBlockEntity) helper.getLevel()
                .getBlockEntity(helper.absolutePos(relative));
        check(chest.capacity() == 54, "a fresh chest must start with one page");
        // setBlock takes test-relative coordinates, but level lookups need the absolute position.
        // The handler is queried from the top face, as a hopper above would.
        IItemHandler access = helper.getLevel().getCapability(
                Capabilities.ItemHandler.BLOCK, helper.absolutePos(relative), Direction.UP);
        check(access != null && access.getSlots() == 54, "hoppers must see the unlocked capacity");
        // insertItem returns the remainder, so getting all 8 back means the plain diamonds were
        // refused.
        check(access.insertItem(0, new ItemStack(Items.DIAMOND, 8), false).getCount() == 8,
                "the hopper capability must refuse plain materials");
        // Simulate mode (true) must report full acceptance through an empty remainder, yet leave
        // the chest empty.
        check(access.insertItem(0, stamped(new ItemStack(Items.DIAMOND, 8)), true).isEmpty() && chest.isEmpty(),
                "simulated hopper insertion must not write contents");
        check(access.insertItem(0, stamped(new ItemStack(Items.DIAMOND, 8)), false).isEmpty()
                && chest.getItem(0).getCount() == 8, "the hopper capability must accept traited materials");
        check(access.insertItem(1, new ItemStack(Items.COAL, 8), false).isEmpty(),
                "the hopper capability must accept innate traits");
        check(!chest.getBlockState().canOcclude(),
                "the carved chest must not hide neighbouring block faces");
        helper.succeed();
    }

    @GameTest(template = "empty", templateNamespace = "renlalio", batch = "trait_storage")
    public static void chestPagesQualityAndContentsSurviveSaveAndBreak(GameTestHelper helper) {
        BlockPos relative = new BlockPos(1, 1, 1);
        BlockPos pos = helper.absolutePos(relative);
        helper.setBlock(relative, ModBlocks.TRAIT_CHEST.get());
        TraitChestBlockEntity chest = (TraitChestBlockEntity) helper.getLevel().getBlockEntity(pos);
        ItemStack item = new ItemStack(ModBlocks.TRAIT_CHEST_ITEM.get());
        // Quality 750 is expected to unlock all 216 slots, which is four pages, against the single
        // 54-slot page of a fresh chest.
        item.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(750));
        chest.applyComponentsFromItemStack(item);
        check(chest.capacity() == 216, "placed quality must unlock all four pages");

        ServerPlayer player = player(helper);
        // This stands the player on the centre of the chest's top face, next to the block the menu
        // is bound to.
        player.setPos(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5);
        TravelingBagMenu menu = new TravelingBagMenu(1, player.getInventory(), pos, chest, 24, 216);
        check(menu.clickMenuButton(player, 3), "the chest's fourth page must open");
        menu.setCarried(stamped(new ItemStack(Items.DIAMOND, 7)));
        menu.clicked(215, 0, ClickType.PICKUP, player);
        // Unlike the bag test, no write-back should be needed here: the assertion expects slot 215
        // of the live chest to hold the 7 diamonds directly.
        menu.removed(player);
        check(chest.getItem(215).getCount() == 7, "the last page must edit the live chest inventory");

        // loadStatic builds a separate copy from the saved tag, so the original chest stays in the
        // world for the drop and break checks below.
        TraitChestBlockEntity restored = (TraitChestBlockEntity) BlockEntity.loadStatic(pos,
                chest.getBlockState(), chest.saveWithFullMetadata(helper.getLevel().registryAccess()),
                helper.getLevel().registryAccess());
        // This gives the detached copy the level, as a placed entity would have, before its
        // capacity and contents are read.
        restored.setLevel(helper.getLevel());
        check(restored.capacity() == 216 && restored.getItem(215).getCount() == 7,
                "block serialization must preserve quality and the last storage slot");

        // Block.getDrops only computes the list and spawns nothing. It cannot add diamond entities
        // to the count taken after destroyBlock.
        List<ItemStack> drops = Block.getDrops(chest.getBlockState(), helper.getLevel(), pos, chest);
        check(drops.stream().anyMatch(stack -> stack.is(ModBlocks.TRAIT_CHEST_ITEM.get())
                && ItemQuality.of(stack) == 750), "breaking must return the chest with its quality");
        helper.getLevel().destroyBlock(pos, true);
        // This counts diamond item entities within two blocks of the chest. A total of 7 rules out
        // both a lost spill and a duplicated one.
        int diamonds = helper.getLevel().getEntitiesOfClass(ItemEntity.class,
                new AABB(pos).inflate(2.0)).stream().map(ItemEntity::getItem)
                .filter(stack -> stack.is(Items.DIAMOND)).mapToInt(ItemStack::getCount).sum();
        check(diamonds == 7, "breaking must spill the seven stored diamonds exactly once");
        helper.succeed();
    }

    private static ServerPlayer player(GameTestHelper helper) {
        // The player is switched to survival so it is handled as an ordinary non-creative player,
        // both for pickups and for menus.
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);
        return player;
    }

    private static ItemStack bag(int quality) {
        // The tests treat quality 50 as a one-page, 54-slot bag. This is shown by the full-bag
        // test, which fills exactly 54 slots.
        ItemStack bag = new ItemStack(ModItems.TRAIT_BAG.get());
        bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(quality));
        return bag;
    }

    private static ItemStack stamped(ItemStack stack) {
        // This mutates and returns the same stack, giving it a one-entry trait list. Stamped
        // stacks are what these tests treat as traited, as opposed to plain ones such as unstamped
        // diamonds.
        stack.set(ModComponents.ITEM_TRAITS.get(),
                new ItemTraits(List.of(ResourceLocation.fromNamespaceAndPath("renlalio", "keen"))));
        return stack;
    }

    private static ItemStack held(ItemStack bag, int slot) {
        // This reads the bag's saved CONTAINER component, not any open menu. A bag with no
        // component reads as EMPTY contents.
        ItemContainerContents contents = bag.getOrDefault(DataComponents.CONTAINER,
                ItemContainerContents.EMPTY);
        // An out-of-range slot yields EMPTY instead of throwing, so a never-filled bag reports
        // empty for any slot.
        return slot < contents.getSlots() ? contents.getStackInSlot(slot) : ItemStack.EMPTY;
    }

    private static NonNullList<ItemStack> fullPage() {
        // 54 full stacks of stamped diamonds fill one page, leaving no room for further diamonds.
        NonNullList<ItemStack> contents = NonNullList.withSize(54, ItemStack.EMPTY);
        for (int slot = 0; slot < 54; slot++) {
            contents.set(slot, stamped(new ItemStack(Items.DIAMOND, 64)));
        }
        return contents;
    }

    private static ItemEntity drop(GameTestHelper helper, ServerPlayer player, ItemStack stack) {
        ItemEntity entity = new ItemEntity(helper.getLevel(), player.getX(), player.getY(), player.getZ(), stack);
        // The delay is set explicitly to zero so that a touch straight after spawning is not
        // refused; one test then raises it again on purpose.
        entity.setPickUpDelay(0);
        helper.getLevel().addFreshEntity(entity);
        return entity;
    }

    private static TravelingBagMenu open(
            ServerPlayer player, ItemStack bag, GameTestHelper helper) {
        // The menu is bound to the main hand, and its row count comes from BagBonus.rowsOf on the
        // bag.
        return new TravelingBagMenu(1, player.getInventory(),
                TravelingBagMenu.Carried.MAIN_HAND, BagBonus.rowsOf(bag, helper.getLevel().registryAccess()));
    }

    private static void check(boolean condition, String message) {
        // A failed condition throws GameTestAssertException with the message, which ends the test
        // as a failure before helper.succeed is reached.
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }
}
