/*
 * Tests the mod's travel items as a player would use them: a flugel that records an anchor and
 * teleports back, a dowsing rod that reports ore in chat, and broom flight. The server-side tests
 * use a mock player in a TestServer region and call ItemStack.use directly through the use helper.
 * The broom flight test boots the client, joins it to the shared server and advances both with
 * runTicks. That test releases the lift key and leaves the server in a finally block, so a failed
 * assertion does not leave the key held or the client connected.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.client.BroomFlightClient;
import com.renlalio.client.ModKeybinds;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import com.renlalio.travel.BroomFlight;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The flugel, the dowsing rod and broom flight, used as a player would. */
class TravelTest {

    /**
     * The rod's message for finding nothing, translated once so that assertions compare plain
     * strings with the player's last chat message.
     */
    private static final String NOTHING = Component.translatable("item.renlalio.dowsing_rod.nothing").getString();

    @BeforeAll
    static void bootClient() {
        // The server is checked before the client boots, so a server that is not running fails the
        // class here rather than inside a test.
        assertTrue(TestServer.SERVER.isRunning());
        Minecraft.getInstance().boot();
    }

    /**
     * Puts the stack in the main hand before use, because use acts on the hand it is given, and
     * returns that same stack so that later calls see its damage and components change.
     */
    private static ItemStack use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        stack.use(player.level(), player, InteractionHand.MAIN_HAND);
        return stack;
    }

    @Test
    void aFlugelBindsFirstThenCarriesItsHolderBackForACharge() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        BlockPos home = player.blockPosition();
        // The first use of an unbound flugel records an anchor at the player's block and
        // dimension.
        ItemStack flugel = use(player, new ItemStack(ModItems.FLUGEL.get()));
        assertEquals(GlobalPos.of(player.level().dimension(), home), flugel.get(ModComponents.FLUGEL_ANCHOR.get()));
        // Charges left are maximum damage minus damage; 3 remain after binding, so binding spends
        // nothing.
        assertEquals(3, flugel.getMaxDamage() - flugel.getDamageValue());
        // Moving 30 blocks along x and 4 up puts the player well away from home, so arriving back
        // on the home block shows that the teleport happened.
        player.setPos(player.getX() + 30, player.getY() + 4, player.getZ());
        use(player, flugel);
        assertEquals(home, player.blockPosition());
        // The return trip spends one charge, from 3 to 2.
        assertEquals(2, flugel.getMaxDamage() - flugel.getDamageValue());
        // Sneak-use binds anew where the player stands and spends nothing.
        player.setPos(player.getX() + 9, player.getY(), player.getZ());
        player.setShiftKeyDown(true);
        use(player, flugel);
        assertEquals(home.offset(9, 0, 0), flugel.get(ModComponents.FLUGEL_ANCHOR.get()).pos());
        assertEquals(2, flugel.getMaxDamage() - flugel.getDamageValue());
    }

    @Test
    void aDowsingRodReportsTheNearestDowsableBlockInReach() {
        GameTestHelper region = TestServer.region();
        ServerPlayer player = region.makeMockServerPlayerInLevel();
        // Nine blocks away is out of a plain rod's reach of eight.
        region.setBlock(new BlockPos(9, 1, 0), Blocks.GOLD_ORE);
        ItemStack rod = use(player, new ItemStack(ModItems.DOWSING_ROD.get()));
        // With only the out-of-reach gold ore placed, the rod reports nothing.
        assertEquals(NOTHING, player.messages.getLast().getString());
        // Iron ore at 5 blocks, diamond ore at 3 and stone at 2: stone is nearer but is not
        // reported, and diamond is the nearest of the two ores.
        region.setBlock(new BlockPos(5, 1, 0), Blocks.IRON_ORE);
        region.setBlock(new BlockPos(0, 1, -3), Blocks.DIAMOND_ORE);
        region.setBlock(new BlockPos(0, 1, 2), Blocks.STONE);
        // The same rod is used again, so a rod that has already reported nothing can still find
        // ore.
        use(player, rod);
        assertEquals(Component.translatable("item.renlalio.dowsing_rod.found", Blocks.DIAMOND_ORE.getName(), 3).getString(),
                player.messages.getLast().getString());
    }

    @Test
    void aBroomFliesGlidesLiftsWearsAndLands() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.join(TestServer.SERVER);
        try {
            ServerPlayer player = minecraft.getServerPlayer();
            // Starting 40 blocks above the region floor leaves room to fall for ten ticks and then
            // rise.
            BlockPos start = TestServer.region().absolutePos(new BlockPos(0, 40, 0));
            player.setPos(start.getX(), start.getY(), start.getZ());
            ItemStack broom = use(player, new ItemStack(ModItems.BROOM.get()));
            // After one client tick, the client's player must show the broom.
            minecraft.runTicks(1);
            assertTrue(BroomFlightClient.shouldRenderBroom(minecraft.player));
            // Free fall would drop more than 0.18 a tick from the third tick on.
            for (int tick = 0; tick < 10; tick++) {
                // Each of the ten ticks must lower the player, but by no more than 0.181 below the
                // previous height.
                double y = player.getY();
                minecraft.runTicks(1);
                assertTrue(player.getY() < y && player.getY() > y - 0.181, "tick " + tick);
            }
            double low = player.getY();
            // The lift key is held for 20 ticks and must raise the player more than 3 blocks above
            // the lowest point of the glide.
            ModKeybinds.LIFT_BROOM.setDown(true);
            minecraft.runTicks(20);
            assertTrue(player.getY() > low + 3);
            // The lift wears one point at its first tick and one each 20 ticks after.
            assertEquals(1, broom.getDamageValue());
            // Wear comes at the lift's first tick and then at its 21st, 20 ticks later, so one
            // more tick after the first 20 moves the damage from 1 to 2.
            minecraft.runTicks(1);
            ModKeybinds.LIFT_BROOM.setDown(false);
            assertEquals(2, broom.getDamageValue());
            // A second use of the broom ends the flight, and one tick later the client no longer
            // renders it.
            use(player, broom);
            minecraft.runTicks(1);
            assertFalse(BroomFlightClient.shouldRenderBroom(minecraft.player));
        } finally {
            // Releasing the key here as well covers a failed assertion that skipped the release in
            // the try block.
            ModKeybinds.LIFT_BROOM.setDown(false);
            minecraft.leave();
        }
    }

    @Test
    void onlyAFlyerLiftsAndTheLastPointOfWearEndsTheFlight() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        // A player who is not flying is refused a lift and gets no upward motion.
        assertFalse(BroomFlight.requestLift(player));
        assertEquals(0.0, player.getDeltaMovement().y);
        ItemStack broom = new ItemStack(ModItems.BROOM_2.get());
        // Only one point of durability is left, so the wear from the first lift uses it up.
        broom.setDamageValue(broom.getMaxDamage() - 1);
        use(player, broom);
        assertTrue(BroomFlightClient.shouldRenderBroom(player));
        assertTrue(BroomFlight.requestLift(player));
        // Tier 2 lifts by 0.24 a tick.
        assertEquals(0.24, player.getDeltaMovement().y, 1e-9);
        // The broom breaks into an empty stack on that lift, and the flight ends at once, with no
        // tick run.
        assertTrue(broom.isEmpty());
        assertFalse(BroomFlightClient.shouldRenderBroom(player));
    }
}
