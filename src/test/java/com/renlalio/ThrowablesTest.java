/*
 * Throws mod items from a mock player straight down onto a stone floor in a fresh region, then
 * ticks the shared server until no thrown projectile is left in the column, and reads zombies,
 * blocks and dropped items around the landing spot. floor, toss, zombie, caught and items set up
 * and read these pieces in region coordinates. The cases cover a flam's damage falloff and fire,
 * an ice bomb's freeze, a terrain bomb breaking blocks, an on-hit trait, splash healing by
 * distance, and the lunar lamp's placement and light by quality.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import com.renlalio.trait.ItemTraits;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Bombs, splash remedies and lunar lamps thrown by a player, flying and landing. */
class ThrowablesTest {

    /** A 9 by 9 stone floor at y 0; most throws land in its middle, at (4.5, 1, 4.5). */
    private static GameTestHelper floor() {
        GameTestHelper helper = TestServer.region();
        // i / 9 and i % 9 walk x and z over 0 to 8; i = 40 gives (4, 0, 4), the middle.
        for (int i = 0; i < 81; i++) helper.setBlock(new BlockPos(i / 9, 0, i % 9), Blocks.STONE);
        return helper;
    }

    /** A player 3 blocks up throws the stack straight down onto (x, 0, z); ticks until it has landed. */
    private static void toss(GameTestHelper helper, ItemStack stack, int x, int z) {
        var player = helper.makeMockServerPlayerInLevel();
        // The player stands at the bottom centre of (x, 4, z), 3 blocks above the floor top at y
        // 1, with pitch 90 looking straight down.
        Vec3 above = Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(x, 4, z)));
        player.moveTo(above.x, above.y, above.z, 0, 90);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Item.use is called directly with the stack already in the main hand.
        stack.getItem().use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        // A column 2 blocks wide and 12 high around the player covers the projectile's whole fall.
        AABB column = new AABB(above, above).inflate(1, 6, 1);
        // Stops on the first tick with no projectile left in the column, or after 40 ticks if one
        // lingers.
        for (int t = 0; t < 40 && !helper.getLevel().getEntitiesOfClass(ThrowableItemProjectile.class, column).isEmpty(); t++) {
            TestServer.SERVER.tickServer();
        }
    }

    /** A zombie standing on the floor, dx/dz from the middle. */
    private static Zombie zombie(GameTestHelper helper, double dx, double dz) {
        Zombie zombie = new Zombie(helper.getLevel());
        // Offsets are from (4.5, 1, 4.5), the bottom centre of the middle block.
        zombie.setPos(Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(4, 1, 4))).add(dx, 0, dz));
        helper.getLevel().addFreshEntity(zombie);
        return zombie;
    }

    @Test
    void aFlamHurtsZombiesWithinItsRadiusByFalloffAndSparesThoseBeyond() {
        GameTestHelper helper = floor();
        Zombie near = zombie(helper, 1.5, 0);
        // 3.5 away, beyond the radius of 2.5.
        Zombie far = zombie(helper, 0, 3.5);
        ItemStack flams = new ItemStack(ModItems.FLAM.get(), 2);
        toss(helper, flams, 4, 4);
        // Radius 2.5, damage 5: the near box is 1.2 away, so 5 x (1 - 1.2 / 2.5).
        assertEquals(20 - 2.6F, near.getHealth(), 0.3);
        assertEquals(20, far.getHealth());
        assertTrue(near.isOnFire() && !far.isOnFire());
        // Only one flam of the two is thrown.
        assertEquals(1, flams.getCount());
    }

    /** The zombie 1.5 blocks from the middle once the stack thrown there has landed. */
    private static Zombie caught(ItemStack stack) {
        GameTestHelper helper = floor();
        Zombie zombie = zombie(helper, 1.5, 0);
        toss(helper, stack, 4, 4);
        return zombie;
    }

    @Test
    void anIceBombFreezesAndSlows() {
        Zombie zombie = caught(new ItemStack(ModItems.ICE_BOMB.get()));
        // 140 ticks frozen, and a slowness amplifier of 1, i.e. level II.
        assertEquals(140, zombie.getTicksFrozen());
        assertEquals(1, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
    }

    @Test
    void aTerrainBombBreaksSoftBlocksInRangeAndLeavesHardOnes() {
        GameTestHelper helper = floor();
        // The log sits where the bag lands, and obsidian lies one block east.
        helper.setBlock(new BlockPos(4, 0, 4), ModBlocks.UNI_LOG.get());
        helper.setBlock(new BlockPos(5, 0, 4), Blocks.OBSIDIAN);
        toss(helper, new ItemStack(ModItems.HEAVY_UNI_BAG.get()), 4, 4);
        // Terrain 1.5 from (4.5, 1, 4.5) reaches the centres of the hit block and its four sides.
        assertTrue(helper.getBlockState(new BlockPos(4, 0, 4)).isAir() && helper.getBlockState(new BlockPos(3, 0, 4)).isAir());
        assertTrue(helper.getBlockState(new BlockPos(5, 0, 4)).is(Blocks.OBSIDIAN));
        // Stone two blocks east lies beyond the 1.5 reach and stays.
        assertTrue(helper.getBlockState(new BlockPos(6, 0, 4)).is(Blocks.STONE));
        // The broken log drops as an item near the landing spot.
        assertTrue(items(helper, 4, 4).stream().anyMatch(i -> i.getItem().is(ModBlocks.UNI_LOG_ITEM.get())));
    }

    @Test
    void aBombsOnHitTraitFiresAgainstACaughtEntity() {
        ItemStack uni = new ItemStack(ModItems.UNI.get());
        // The test trait numbing slows at every hit.
        uni.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.of(ResourceLocation.fromNamespaceAndPath("renlalio", "numbing"))));
        Zombie zombie = caught(uni);
        // Lost health shows that the bomb's own hit also landed.
        assertTrue(zombie.getHealth() < 20);
        assertEquals(0, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
    }

    @Test
    void aSplashHealingPotionHealsByDistanceWithinItsRadiusOnly() {
        GameTestHelper helper = floor();
        Zombie near = zombie(helper, 1.5, 0);
        // 4.5 away, beyond the 4 block radius.
        Zombie far = zombie(helper, 0, 4.5);
        near.setHealth(5);
        far.setHealth(5);
        toss(helper, new ItemStack(ModItems.SPLASH_HEALING_POTION.get()), 4, 4);
        // Heal 8 at 1 - 0.75 x 1.2 / 4 of the dose.
        assertEquals(5 + 8 * 0.775F, near.getHealth(), 0.3);
        assertEquals(5, far.getHealth());
    }

    @Test
    void aLunarLampLandsAsALampGlowingByItsQualityOrDropsWhereTheSpotIsTaken() {
        GameTestHelper helper = floor();
        // Paired arrays: each quality is thrown on its own block at x = i + 1, z = 1, and must
        // give the light level at the same index, e.g. 14 gives 7 and 15 gives 10.
        int[] qualities = {14, 15, 417, 418, 821, 822};
        int[] light = {7, 10, 10, 13, 13, 15};
        for (int i = 0; i < qualities.length; i++) {
            ItemStack lamp = new ItemStack(ModItems.LUNAR_LAMP.get());
            lamp.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(qualities[i]));
            toss(helper, lamp, i + 1, 1);
            BlockState placed = helper.getBlockState(new BlockPos(i + 1, 1, 1));
            // The single lamp is used up and placed as a block.
            assertTrue(placed.is(ModBlocks.LUNAR_LAMP.get()) && lamp.isEmpty());
            assertEquals(light[i], placed.getLightEmission(), "quality " + qualities[i]);
        }
        // The lamp flies through the wheat onto the farmland, where the spot above is taken.
        helper.setBlock(new BlockPos(4, 0, 5), Blocks.FARMLAND);
        helper.setBlock(new BlockPos(4, 1, 5), Blocks.WHEAT);
        // Only one of the three is thrown, so exactly one lamp item drops beside the wheat.
        toss(helper, new ItemStack(ModItems.LUNAR_LAMP.get(), 3), 4, 5);
        assertTrue(helper.getBlockState(new BlockPos(4, 1, 5)).is(Blocks.WHEAT));
        List<ItemEntity> dropped = items(helper, 4, 5);
        assertTrue(dropped.size() == 1 && ItemStack.matches(new ItemStack(ModItems.LUNAR_LAMP.get()), dropped.getFirst().getItem()));
    }

    private static List<ItemEntity> items(GameTestHelper helper, int x, int z) {
        // Item entities within one block of (x, 1, z), in world coordinates.
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(helper.absolutePos(new BlockPos(x, 1, z))).inflate(1));
    }
}
