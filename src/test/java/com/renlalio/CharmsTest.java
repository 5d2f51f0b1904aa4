/*
 * Checks each charm's effect and the alchemist signet end to end on the shared test server. Each
 * test equips a charm through the Curios inventory, then drives the world by ticks, block breaks
 * or dropped items. The charm's damage value is read as the number of uses it paid for. harvest
 * discards the drops it counts, so harvests repeated at one spot each start from nothing. The
 * misfortune check runs under a separate launcher so the mod's mixin is applied to ItemStack. The
 * signet check ticks two identical cauldrons together, one whose user wears the signet and one
 * without.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.block.AlchemyCauldronBlockEntity;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import com.renlalio.trait.ItemTraits;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.devlaunch.mixin.MixinLauncher;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

/** Charms worn in their Curios slots do their work, wear out and break; held in the hand they do nothing. */
class CharmsTest {

    /**
     * Puts the charm at index 0 of the named Curios slot type and returns the stack passed in, so
     * a caller can equip it and keep hold of it in one line.
     */
    private static ItemStack wear(ServerPlayer player, String slot, ItemStack charm) {
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio(slot, 0, charm);
        return charm;
    }

    /**
     * Each step ticks the whole server, not one level.
     */
    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            TestServer.SERVER.tickServer();
        }
    }

    /** Breaks wheat of this age where the player stands; returns the count dropped. */
    private static int harvest(ServerPlayer player, int age) {
        // Plants wheat of the given age on the player's own block and breaks it with drops as this
        // player, so worn charms can react to the break.
        BlockPos at = player.blockPosition();
        player.level().setBlockAndUpdate(at, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, age));
        player.level().destroyBlock(at, true, player);
        // Only live item entities within one block are counted. Each is discarded as it is
        // counted, so the next harvest at this spot starts clean.
        return player.level().getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(1), ItemEntity::isAlive).stream()
                .peek(ItemEntity::discard).mapToInt(drop -> drop.getItem().getCount()).sum();
    }

    /**
     * Drops one item dx blocks east of the player with no motion, ticks, and reports whether the
     * player's inventory now contains that item.
     */
    private static boolean pickedUp(ServerPlayer player, double dx, Item item, int ticks) {
        player.level().addFreshEntity(new ItemEntity(player.level(), player.getX() + dx, player.getY(), player.getZ(),
                new ItemStack(item), 0, 0, 0));
        tick(ticks);
        return player.getInventory().contains(new ItemStack(item));
    }

    @Test
    void aWornMagnetCharmPullsADropInAndPaysForWhatItCollects() {
        GameTestHelper helper = TestServer.region();
        helper.setBlock(new BlockPos(1, 0, 0), Blocks.STONE);
        helper.setBlock(new BlockPos(2, 0, 0), Blocks.STONE);
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        ItemStack charm = wear(player, "charm", new ItemStack(ModItems.MAGNET_CHARM.get()));
        // Out of touching reach: pulled in until picked up.
        assertTrue(pickedUp(player, 2.0, Items.DIAMOND, 40));
        // Just beyond a touch: the charm collects it and pays.
        assertTrue(pickedUp(player, 1.45, Items.IRON_INGOT, 5));
        // Only the ingot, collected by the charm, cost a point. The diamond pulled within reach
        // was picked up at no cost.
        assertEquals(1, charm.getDamageValue());
    }

    @Test
    void aWornLampCharmLeavesALampInTheDarkAndNoneInTheLight() {
        GameTestHelper helper = TestServer.region();
        // Stone four blocks up roofs the first player's spot to make it dark. The second player
        // comes from another region call and has no roof.
        helper.setBlock(new BlockPos(0, 4, 0), Blocks.STONE);
        ItemStack charm = wear(helper.makeMockServerPlayerInLevel(), "charm", new ItemStack(ModItems.LAMP_CHARM.get()));
        ServerPlayer lit = TestServer.region().makeMockServerPlayerInLevel();
        ItemStack litCharm = wear(lit, "charm", new ItemStack(ModItems.LAMP_CHARM.get()));
        tick(20);
        // A lunar lamp now stands at (0, 1, 0) under the roof. Only the charm in the dark lost a
        // point.
        assertTrue(helper.getBlockState(new BlockPos(0, 1, 0)).is(ModBlocks.LUNAR_LAMP.get()));
        assertEquals(1, charm.getDamageValue());
        assertEquals(0, litCharm.getDamageValue());
    }

    @Test
    void aWornBountyCharmDoublesARipeHarvestOnly() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        ItemStack charm = wear(player, "charm", new ItemStack(ModItems.BOUNTY_CHARM.get()));
        // Age 3 wheat is unripe and drops a single item, so the charm neither adds anything nor
        // pays.
        assertEquals(1, harvest(player, 3));
        assertEquals(0, charm.getDamageValue());
        // Ripe wheat drops wheat and seeds, and the charm adds a copy of each.
        assertEquals(4, harvest(player, 7));
        // Doubling the ripe harvest to 4 items cost exactly one point.
        assertEquals(1, charm.getDamageValue());
    }

    @Test
    void aBountyCharmAtItsLastPointBreaksWithItsMessage() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        ItemStack charm = new ItemStack(ModItems.BOUNTY_CHARM.get());
        // One point short of its maximum damage, so the next paid use breaks it.
        charm.setDamageValue(charm.getMaxDamage() - 1);
        wear(player, "charm", charm);
        harvest(player, 7);
        // The broken charm leaves an empty stack, and the player gets a message naming it.
        assertTrue(charm.isEmpty());
        assertEquals("Your Bounty Charm shattered!", player.messages.getLast().getString());
    }

    @Test
    void aWornMisfortuneCharmTakesTheToolsWearLessItsWardOnceTheLauncherAppliesTheMixin() throws Throwable {
        // Runs MisfortuneMining.main under the launcher so ItemStack loads with the mixin. Any
        // assertion failing inside main propagates as this test's Throwable.
        MixinLauncher.launch(MisfortuneMining.class.getName());
    }

    /** Runs inside the launcher, where the mod's mixin is applied to ItemStack as it loads. */
    public static final class MisfortuneMining {
        /**
         * Stone is set again at (1, 1, 0) before every break, so each pass mines a real block
         * through the player's game mode and damages the held tool.
         */
        private static void mine(GameTestHelper helper, ServerPlayer player, int blocks) {
            for (int i = 0; i < blocks; i++) {
                helper.setBlock(new BlockPos(1, 1, 0), Blocks.STONE);
                player.gameMode.destroyBlock(helper.absolutePos(new BlockPos(1, 1, 0)));
            }
        }

        public static void main(String[] args) {
            GameTestHelper helper = TestServer.region();
            ServerPlayer player = helper.makeMockServerPlayerInLevel();
            ItemStack pickaxe = new ItemStack(ModItems.PHILOSOPHERS_PICKAXE.get());
            ItemStack charm = new ItemStack(ModItems.MISFORTUNE_CHARM.get());
            // The warding trait supplies the ward of 0.1 that the ten-block count below relies on.
            charm.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.of(ResourceLocation.parse("renlalio:warding"))));
            player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
            player.setItemInHand(InteractionHand.OFF_HAND, charm);
            mine(helper, player, 1);
            // Held in the off hand, the charm does not act: the pickaxe takes the point and the
            // charm none.
            assertEquals(List.of(1, 0), List.of(pickaxe.getDamageValue(), charm.getDamageValue()));
            player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            wear(player, "charm", charm);
            // Worn, it pays for ten blocks but the one its ward of 0.1 saves.
            mine(helper, player, 10);
            // The pickaxe stays at 1 across all ten blocks, so the worn charm paid in its place.
            assertEquals(List.of(1, 9), List.of(pickaxe.getDamageValue(), charm.getDamageValue()));
            charm.setDamageValue(charm.getMaxDamage() - 1);
            // One point from breaking, the charm shatters on this block, and the pickaxe still
            // takes no damage.
            mine(helper, player, 1);
            assertTrue(charm.isEmpty());
            assertEquals(1, pickaxe.getDamageValue());
            assertEquals("Your Misfortune Charm shattered!", player.messages.getLast().getString());
        }
    }

    @Test
    void aCharmHeldInTheHandDoesNothing() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        ItemStack charm = new ItemStack(ModItems.BOUNTY_CHARM.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, charm);
        // Two drops is ripe wheat's unchanged yield, and the held charm stays undamaged.
        assertEquals(2, harvest(player, 7));
        assertEquals(0, charm.getDamageValue());
    }

    @Test
    void aWornSignetRaisesTheCauldronProductsQualityAndIsSpent() {
        ItemStack signet = new ItemStack(ModItems.ALCHEMIST_SIGNET.get());
        // Index 0 is the control cauldron and index 1 the one whose user wears the signet. Each is
        // built the same way in its own region.
        AlchemyCauldronBlockEntity[] cauldrons = new AlchemyCauldronBlockEntity[2];
        for (int i = 0; i < 2; i++) {
            GameTestHelper helper = TestServer.region();
            ServerPlayer player = helper.makeMockServerPlayerInLevel();
            if (i == 1) wear(player, "ring", signet);
            helper.setBlock(BlockPos.ZERO, ModBlocks.NETHERITE_CAULDRON.get());
            cauldrons[i] = helper.getBlockEntity(BlockPos.ZERO);
            // A lone snowball in grid slot 0 is a single-kind grid that refines into pure water.
            cauldrons[i].getInventory().setStackInSlot(0, new ItemStack(Items.SNOWBALL));
            BlockPos at = helper.absolutePos(BlockPos.ZERO);
            // Opening the cauldron makes the player its user.
            helper.getBlockState(BlockPos.ZERO).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.ZERO, Direction.UP, at, false));
        }
        // Both cauldrons tick together for the control's synthesis duration, so each has finished
        // its product when this returns.
        tick(cauldrons[0].synthesisDuration());
        ItemStack signed = cauldrons[1].getOutput().getStackInSlot(0);
        assertTrue(signed.is(ModItems.PURE_WATER.get()));
        // The signed product is exactly 15 quality above the control's, and the signet lost one
        // point to give it.
        assertEquals(ItemQuality.of(cauldrons[0].getOutput().getStackInSlot(0)) + 15, ItemQuality.of(signed));
        assertEquals(1, signet.getDamageValue());
    }
}
