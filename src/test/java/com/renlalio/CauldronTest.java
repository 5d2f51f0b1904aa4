/*
 * Drives the alchemy cauldrons through the same calls a player's clicks make: placing the block
 * item, opening its menu, dropping carried stacks into slots, and ticking the shared test server
 * until the result slot fills. JUnit builds a new instance for each test, so every test gets its
 * own mock player and places a fresh cauldron one block east of that player. The helpers have to
 * run in order. place comes before open, and open comes before put, because put and
 * ticksUntilFilled act on player.containerMenu and only opening sets it. dropped then reads the
 * item entities left near pos after a block is broken.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.block.AlchemyCauldronBlock;
import com.renlalio.block.AlchemyCauldronBlockEntity;
import com.renlalio.block.CauldronPart;
import com.renlalio.menu.AlchemyCauldronMenu;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.ClientLink;
import org.junit.jupiter.api.Test;

/** The alchemy cauldrons placed, opened, filled and run as a player does. */
class CauldronTest {

    /**
     * Every cauldron, menu and click in a test belongs to this player, made in a test region.
     */
    final ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
    /**
     * The anchor block the tests place and open. Multi-part cauldrons find their other parts from
     * it through CauldronPart.posFrom.
     */
    final BlockPos pos = player.blockPosition().east();

    /**
     * A hit on the top face at the block's centre, the shape a right click gives to both placing
     * and opening. The false flag marks the hit as not inside the block.
     */
    static BlockHitResult hit(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /** The player places the item's block at pos, as a right click on that spot does. */
    static void place(ServerPlayer player, Item item, BlockPos pos) {
        // useOn takes the stack from the context's hand, so the item must be in the main hand
        // first. The assertion fails the test if placement is not consumed.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        assertTrue(item.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit(pos))).consumesAction());
    }

    /**
     * Opens the block by using it without an item and returns the server-side menu cast to type.
     * The client menu is checked first to show the open reached the client and built the same kind
     * of menu.
     */
    static <M> M open(ServerPlayer player, BlockPos pos, Class<M> type) {
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, hit(pos));
        assertInstanceOf(type, ClientLink.lastClientMenu);
        return type.cast(player.containerMenu);
    }

    /**
     * Sets the stack on the cursor and left-clicks the slot with PICKUP, as a player drops a
     * carried stack. The menu's own slot rules, such as a locked pattern, therefore apply.
     */
    static void put(ServerPlayer player, int slot, ItemStack stack) {
        player.containerMenu.setCarried(stack);
        player.containerMenu.clicked(slot, 0, ClickType.PICKUP, player);
    }

    /** Ticks the server until the menu's slot fills; returns the ticks it took. */
    static int ticksUntilFilled(ServerPlayer player, int slot) {
        // The slot is checked after each tick, so the count returned is the tick on which the
        // result first appears, counting from 1. The 2000-tick cap returns -1 instead of looping
        // forever when nothing is produced.
        for (int ticks = 1; ticks <= 2000; ticks++) {
            TestServer.SERVER.tickServer();
            if (player.containerMenu.getSlot(slot).hasItem()) return ticks;
        }
        return -1;
    }

    /** The ids of the items lying around pos. */
    static List<String> dropped(BlockPos pos) {
        // Searches three blocks around pos so drops from every part of a multi-part cauldron are
        // found. Each entry is the item path and count, sorted so the comparison ignores spawn
        // order.
        return TestServer.SERVER.overworld().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(3)).stream()
                .map(drop -> BuiltInRegistries.ITEM.getKey(drop.getItem().getItem()).getPath() + " x" + drop.getItem().getCount())
                .sorted().toList();
    }

    @Test
    void aCopperCauldronSynthesisesWithInheritanceAndComesDownWhole() {
        place(player, ModBlocks.COPPER_CAULDRON_ITEM.get(), pos);
        // One placed item builds the whole structure, and each position must carry its own PART
        // value.
        for (CauldronPart part : CauldronPart.values()) {
            assertEquals(part, player.level().getBlockState(part.posFrom(pos)).getValue(AlchemyCauldronBlock.PART));
        }
        // Opening through a part other than the anchor still gives the cauldron's menu.
        AlchemyCauldronMenu menu = open(player, CauldronPart.UPPER_SE.posFrom(pos), AlchemyCauldronMenu.class);
        // Flam's column of string, a base and gunpowder; the ember stone base makes a big flam.
        ItemStack ember = new ItemStack(ModItems.EMBER_STONE.get());
        ember.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(350));
        // Grid slots 1, 4 and 7 are the middle column of the nine grid slots, read top to bottom.
        put(player, 1, new ItemStack(Items.STRING));
        put(player, 4, ember);
        put(player, 7, new ItemStack(Items.GUNPOWDER));
        put(player, AlchemyCauldronMenu.FUEL_SLOT, new ItemStack(ModBlocks.CRUDE_CATALYST.get()));
        // 400 ticks, sped up 1.25x by tier 2 and 1.5x by the crude catalyst.
        assertEquals(213, ticksUntilFilled(player, AlchemyCauldronMenu.RESULT_SLOT));
        // The 213 checked above is 400 / (1.25 × 1.5) = 400 / 1.875 ≈ 213.3, which the cauldron
        // runs as 213 ticks.
        ItemStack flam = menu.getSlot(AlchemyCauldronMenu.RESULT_SLOT).getItem();
        assertEquals(ModItems.BIG_FLAM.get(), flam.getItem());
        assertEquals(ResourceLocation.parse("renlalio:combustible"), flam.get(ModComponents.ITEM_TRAITS.get()).traits().getFirst());
        // The mean of 50, 350 and 50, plus 10 per tier.
        assertEquals(170, ItemQuality.of(flam));
        // Synthesis used up the base and the gunpowder. The 170 above is (50 + 350 + 50) / 3 =
        // 150, plus 10 × 2 for the copper cauldron's tier 2.
        assertTrue(menu.getSlot(4).getItem().isEmpty() && menu.getSlot(7).getItem().isEmpty());
        // Breaking a non-anchor part with drops on must clear every part of the structure.
        player.level().destroyBlock(CauldronPart.UPPER_NE.posFrom(pos), true, player);
        for (CauldronPart part : CauldronPart.values()) {
            assertTrue(player.level().getBlockState(part.posFrom(pos)).isAir());
        }
        // Only the broken part drops its cauldron; the controller spills the product, once.
        assertEquals(List.of("big_flam x1", "copper_cauldron x1", "crude_catalyst x1"), dropped(pos));
    }

    @Test
    void anUnmatchedGridIdlesAndASingleKindGridRefines() {
        place(player, ModBlocks.IRON_CAULDRON_ITEM.get(), pos);
        AlchemyCauldronMenu menu = open(player, pos, AlchemyCauldronMenu.class);
        // Two snowballs leave one behind after a single refine. The dirt in slot 1 makes a grid no
        // recipe matches.
        put(player, 0, new ItemStack(Items.SNOWBALL, 2));
        put(player, 1, new ItemStack(Items.DIRT));
        // Five ticks show that progress never starts while the grid is unmatched.
        for (int i = 0; i < 5; i++) TestServer.SERVER.tickServer();
        assertEquals(0, ((AlchemyCauldronBlockEntity) player.level().getBlockEntity(pos)).getProgress());
        assertTrue(menu.preview().isEmpty());
        // Taking the dirt back leaves snowballs alone: they refine, unaided, over the full 400 ticks.
        menu.clicked(1, 0, ClickType.PICKUP, player);
        // The click on slot 1 with an empty cursor lifted the dirt out. The full 400 ticks show
        // the iron cauldron adds no speed-up of its own without a catalyst.
        assertEquals(400, ticksUntilFilled(player, AlchemyCauldronMenu.RESULT_SLOT));
        assertEquals(ModItems.PURE_WATER.get(), menu.getSlot(AlchemyCauldronMenu.RESULT_SLOT).getItem().getItem());
        // Refining consumed one of the two snowballs in slot 0.
        assertEquals(1, menu.getSlot(0).getItem().getCount());
        // Broken, the iron cauldron drops itself and spills what it holds.
        player.level().destroyBlock(pos, true, player);
        // The dirt is still on the player's cursor, so it is not among the drops.
        assertEquals(List.of("iron_cauldron x1", "pure_water x1", "snowball x1"), dropped(pos));
    }

    @Test
    void withACatalystAMaterialNoRefiningCoversIsSmelted() {
        place(player, ModBlocks.IRON_CAULDRON_ITEM.get(), pos);
        AlchemyCauldronMenu menu = open(player, pos, AlchemyCauldronMenu.class);
        put(player, 0, new ItemStack(Items.RAW_IRON));
        put(player, AlchemyCauldronMenu.FUEL_SLOT, new ItemStack(ModBlocks.CRUDE_CATALYST.get()));
        // Only that some tick produced a result is checked here, not how long it took.
        assertTrue(ticksUntilFilled(player, AlchemyCauldronMenu.RESULT_SLOT) > 0);
        assertEquals(Items.IRON_INGOT, menu.getSlot(AlchemyCauldronMenu.RESULT_SLOT).getItem().getItem());
    }

    @Test
    void aLockedPatternRefusesAnotherItem() {
        place(player, ModBlocks.IRON_CAULDRON_ITEM.get(), pos);
        AlchemyCauldronMenu menu = open(player, pos, AlchemyCauldronMenu.class);
        put(player, 0, new ItemStack(Items.SNOWBALL));
        // Locking with a snowball in slot 0 records that item as the slot's pattern. The true
        // result means the button id was handled.
        assertTrue(menu.clickMenuButton(player, AlchemyCauldronMenu.LOCK_BUTTON));
        // Picking the snowball back up empties slot 0 but keeps its lock.
        menu.clicked(0, 0, ClickType.PICKUP, player);
        put(player, 0, new ItemStack(Items.STRING));
        // The string is refused, so the slot stays empty.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        put(player, 0, new ItemStack(Items.SNOWBALL));
        assertEquals(Items.SNOWBALL, menu.getSlot(0).getItem().getItem());
    }

    @Test
    void aHopperReachesTheGridThroughAnyPartButNeverTheOutput() {
        place(player, ModBlocks.GOLD_CAULDRON_ITEM.get(), pos);
        // The handler is looked up at an upper corner part from above, yet the getStack check
        // below reads the anchor's block entity at pos.
        IItemHandler handler = player.level().getCapability(Capabilities.ItemHandler.BLOCK, CauldronPart.UPPER_SW.posFrom(pos), Direction.UP);
        // An empty remainder means all three snowballs went into grid slot 4.
        assertTrue(handler.insertItem(4, new ItemStack(Items.SNOWBALL, 3), false).isEmpty());
        assertEquals(3, ((AlchemyCauldronBlockEntity) player.level().getBlockEntity(pos)).getStack(4).getCount());
        // Inserting at the result index hands both snowballs back untouched, and the slot stays
        // empty.
        assertEquals(2, handler.insertItem(AlchemyCauldronMenu.RESULT_SLOT, new ItemStack(Items.SNOWBALL, 2), false).getCount());
        assertTrue(handler.getStackInSlot(AlchemyCauldronMenu.RESULT_SLOT).isEmpty());
    }
}
