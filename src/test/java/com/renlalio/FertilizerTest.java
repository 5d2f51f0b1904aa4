/*
 * Exercises the alchemical fertilizer through the same item-use call a player's click makes, by
 * way of useOn, which puts the stack in the main hand and aims an upward hit at the target block's
 * centre. Each test takes a fresh region from TestServer, builds its own blocks, uses the stack
 * once, then reads block states and the stack count back. The cases are quality-scaled growth over
 * a wheat field, a pass on bare stone that keeps the item, and a sapling grown into a full tree.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The alchemical fertilizer used on fields and stone, and the Uni sapling it grows. */
class FertilizerTest {

    /**
     * Sets the main hand before building the context so the player holds the stack being used; the
     * region-relative pos is turned into world coordinates, which the hit result and the context
     * work in.
     */
    private static InteractionResult useOn(GameTestHelper helper, ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos at = helper.absolutePos(pos);
        return stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(at), Direction.UP, at, false)));
    }

    @Test
    void fertilizerAgesTheWheatInItsSquareByItsPushesAndIsSpent() {
        GameTestHelper helper = TestServer.region();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // A 5 by 5 field of wheat at age 0 around (2, 1, 2); the outer ring lies beyond radius 1
        // and shows where growth stops.
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                helper.setBlock(new BlockPos(x, 1, z), Blocks.WHEAT);
            }
        }
        // Two items, so the count afterwards shows exactly one was spent.
        ItemStack fertilizer = new ItemStack(ModItems.ALCHEMICAL_FERTILIZER.get(), 2);
        // 3 pushes at quality 500 scale to 3 x 1.948, rounded to 6; quality leaves the radius of 1.
        fertilizer.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(500));
        // The client is booted before the tooltip lines are built through Screen.
        Minecraft.getInstance().boot();
        String tooltip = Screen.tooltipLines(fertilizer, player, player.level(), TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList().toString();
        assertTrue(tooltip.contains("Grows crops 6 stages in a 3-wide square"), tooltip);

        // consumesAction is true for a use that did something, unlike the PASS expected on stone
        // below.
        assertTrue(useOn(helper, player, fertilizer, new BlockPos(2, 1, 2)).consumesAction());
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                // Inside means at most one step from the centre on both axes: (1, 3) is inside and
                // ages to 6, (0, 2) is outside and stays at 0.
                boolean inside = Math.abs(x - 2) <= 1 && Math.abs(z - 2) <= 1;
                assertEquals(inside ? 6 : 0, helper.getBlockState(new BlockPos(x, 1, z)).getValue(CropBlock.AGE));
            }
        }
        // The stack of 2 drops to 1 after a single use.
        assertEquals(1, fertilizer.getCount());
    }

    @Test
    void fertilizerOnBareStoneDoesNothingAndIsKept() {
        GameTestHelper helper = TestServer.region();
        helper.setBlock(new BlockPos(0, 1, 0), Blocks.STONE);
        ItemStack fertilizer = new ItemStack(ModItems.ALCHEMICAL_FERTILIZER.get());
        // Stone is not a crop, so the use passes and the single item stays in the stack.
        assertEquals(InteractionResult.PASS, useOn(helper, helper.makeMockServerPlayerInLevel(), fertilizer, new BlockPos(0, 1, 0)));
        assertEquals(1, fertilizer.getCount());
    }

    @Test
    void aFertilizedUniSaplingGrowsIntoAUniTree() {
        GameTestHelper helper = TestServer.region();
        // Dirt under the sapling gives it ground to stand on.
        helper.setBlock(new BlockPos(2, 0, 2), Blocks.DIRT);
        helper.setBlock(new BlockPos(2, 1, 2), ModBlocks.UNI_SAPLING.get());
        // The first push moves the sapling a stage, the second grows the tree, the rest find a log.
        useOn(helper, helper.makeMockServerPlayerInLevel(), new ItemStack(ModItems.ALCHEMICAL_FERTILIZER.get()), new BlockPos(2, 1, 2));
        Block log = ModBlocks.UNI_LOG.get();
        // The tree replaces the sapling with a trunk of four logs from y 1 to 4, with leaves
        // beside its top and above it.
        for (int y = 1; y <= 4; y++) {
            assertTrue(helper.getBlockState(new BlockPos(2, y, 2)).is(log), "trunk at " + y);
        }
        assertTrue(helper.getBlockState(new BlockPos(1, 4, 2)).is(ModBlocks.UNI_LEAVES.get()));
        assertTrue(helper.getBlockState(new BlockPos(2, 5, 2)).is(ModBlocks.UNI_LEAVES.get()));
    }
}
