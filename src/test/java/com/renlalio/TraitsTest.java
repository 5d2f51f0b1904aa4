/*
 * Tests that trait and quality components pass from inputs to products, take effect in combat and
 * food, and are added to mined drops, driving the real game calls in regions of the shared
 * TestServer. The helper traited builds stacks with trait components, and traitsOf prints a
 * stack's trait list for string assertions. The helper brew pushes a grid of stacks into a
 * cauldron's item handler and ticks the whole server until slot 10 holds something. The helper
 * breakWith places a block, destroys it with a tool in the main hand, and collects the item
 * entities around it.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import com.renlalio.trait.ItemTraits;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

/** Traits and quality carried into a cauldron's products, fired in a fight, and granted by loot. */
class TraitsTest {

    /**
     * Every tool, weapon and food here goes in the main hand, because the attribute reads and use
     * calls below look at that hand.
     */
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /**
     * Builds one item whose trait component lists each name under the renlalio namespace, in
     * argument order; with no names it still sets the component, holding an empty list.
     */
    private static ItemStack traited(ItemLike item, String... traits) {
        ItemStack stack = new ItemStack(item);
        stack.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(
                Stream.of(traits).map(t -> ResourceLocation.parse("renlalio:" + t)).toList()));
        return stack;
    }

    /**
     * Prints the trait list with toString, so assertions check order as well as content; a stack
     * without the component prints the list of ItemTraits.EMPTY.
     */
    private static String traitsOf(ItemStack stack) {
        return stack.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits().toString();
    }

    /** Fills the grid as a hopper would; ticks until the product is out. */
    private static ItemStack brew(IItemHandler cauldron, ItemStack... grid) {
        // Grid index i goes to handler slot i, so an ItemStack.EMPTY argument leaves that slot
        // unfilled; the false flag makes the insert real rather than simulated.
        for (int slot = 0; slot < grid.length; slot++) {
            cauldron.insertItem(slot, grid[slot], false);
        }
        // Ticking stops as soon as slot 10 is non-empty, or after 500 server ticks if no product
        // appears.
        for (int tick = 0; tick < 500 && cauldron.getStackInSlot(10).isEmpty(); tick++) {
            TestServer.SERVER.tickServer();
        }
        // Takes up to 64 items from slot 10, which also empties that slot before the next brew in
        // the same cauldron.
        return cauldron.extractItem(10, 64, false);
    }

    /**
     * The three brews share one iron cauldron at relative (2, 1, 2), reached through its top face.
     */
    @Test
    void anIronCauldronFusesAndStampsInheritedTraitsUpToItsCeiling() {
        GameTestHelper helper = TestServer.region();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        helper.setBlock(new BlockPos(2, 1, 2), ModBlocks.IRON_CAULDRON.get());
        IItemHandler cauldron = helper.getLevel().getCapability(Capabilities.ItemHandler.BLOCK,
                helper.absolutePos(new BlockPos(2, 1, 2)), Direction.UP);

        // The test recipe test_forge: ingot and string make a sword, extract and string an extract.
        // keen and sturdy fuse into masterwork (tier 2); attuned (tier 3) is above the ceiling of 2.
        ItemStack ingot = traited(Items.IRON_INGOT, "keen");
        // The ingot is stamped with quality 90, but the string is not stamped at all.
        ingot.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(90));
        ItemStack sword = brew(cauldron, ingot, traited(Items.STRING, "sturdy", "attuned"));
        assertEquals("[renlalio:masterwork]", traitsOf(sword));
        // A plain iron sword has 250 maximum damage, so 375 is that value raised by half.
        assertEquals(375, sword.getMaxDamage());
        // The mean of 90 and 50, plus 10 for tier 1.
        assertEquals(80, ItemQuality.of(sword));
        // Holding a plain iron sword first measures the player's attack damage with the same base
        // item, so the difference isolates the traits.
        player.setItemInHand(HAND, new ItemStack(Items.IRON_SWORD));
        double plain = player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        player.setItemInHand(HAND, sword);
        // The traited sword must read exactly 2 more than the plain one, within 1e-6.
        assertEquals(plain + 2, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);

        // combustible (born to ember stone) and volatile would fuse into explosive, of tier 3.
        ItemStack flam = brew(cauldron, new ItemStack(Items.STRING), ItemStack.EMPTY, ItemStack.EMPTY,
                new ItemStack(ModItems.EMBER_STONE.get()), ItemStack.EMPTY, ItemStack.EMPTY,
                traited(Items.GUNPOWDER, "volatile"));
        // Both traits stay separate, volatile first, because the fused trait's tier of 3 is above
        // this cauldron's ceiling of 2.
        assertEquals("[renlalio:volatile, renlalio:combustible]", traitsOf(flam));

        // The herbal extract is born hearty, which adds 2 to its nutrition of 4.
        ItemStack food = brew(cauldron, new ItemStack(ModItems.HERBAL_EXTRACT.get()), new ItemStack(Items.STRING));
        player.setItemInHand(HAND, food);
        // Hunger starts at 0, so the expected 6 is exactly the 4 nutrition plus 2 from hearty.
        player.getFoodData().setFoodLevel(0);
        food.use(player.level(), player, HAND);
        // The food level is checked only after 40 server ticks following use, by which time the
        // test expects the eating to have finished.
        for (int tick = 0; tick < 40; tick++) {
            TestServer.SERVER.tickServer();
        }
        assertEquals(6, player.getFoodData().getFoodLevel());
    }

    /**
     * The player, at 10 health, holds a vampiric, numbing sword and wears a thorned chestplate;
     * the zombie is hit once, then the player takes a mob attack and a thorns hit.
     */
    @Test
    void weaponTraitsHealAndAfflictAndThornedArmourHurtsTheAttackerButNotOnThorns() {
        GameTestHelper helper = TestServer.region();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // Health starts below the maximum so that vampiric healing can show; after the hit it must
        // be 11, one above the start.
        player.setHealth(10);
        // The test trait numbing slows at every hit.
        player.setItemInHand(HAND, traited(Items.IRON_SWORD, "vampiric", "numbing"));
        player.setItemSlot(EquipmentSlot.CHEST, traited(ModItems.PHILOSOPHERS_CHESTPLATE.get(), "thorned"));
        Zombie zombie = new Zombie(helper.getLevel());
        helper.getLevel().addFreshEntity(zombie);
        // The hit is dealt through zombie.hurt with a player-attack damage source instead of a
        // swing, so no attack cooldown or reach check is involved.
        zombie.hurt(player.damageSources().playerAttack(player), 10);
        assertEquals(11, player.getHealth(), 1e-4);
        assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        player.hurt(zombie.damageSources().mobAttack(zombie), 4);
        // 9.4 is the zombie's health once the thorned armour has answered the 4-point mob attack.
        assertEquals(9.4F, zombie.getHealth(), 1e-4);
        player.hurt(zombie.damageSources().thorns(zombie), 4);
        // Health is unchanged after a thorns-source hit, so thorned does not answer thorns damage.
        assertEquals(9.4F, zombie.getHealth(), 1e-4);
    }

    /**
     * The log and the sapling are broken five blocks apart, so the three-block box that breakWith
     * searches around one cannot reach the other's drops.
     */
    @Test
    void aHoesDropsGainTraitsQualityByItsLootTraitsAndOreOnlyFromLogs() {
        // Test modifiers for a philosopher's hoe: keen on all drops, quality, ore with uni logs.
        GameTestHelper helper = TestServer.region();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        List<ItemStack> log = breakWith(helper, player, new BlockPos(0, 1, 0), ModBlocks.UNI_LOG.get(),
                traited(ModItems.PHILOSOPHERS_HOE.get(), "fortunate"));
        // Index 0 is expected to be the traited drop and index 1 the ore, relying on the order in
        // which the entities are returned.
        assertEquals(2, log.size());
        assertEquals("[renlalio:keen]", traitsOf(log.get(0)));
        assertEquals(75, ItemQuality.of(log.get(0)));
        assertTrue(log.get(1).is(ModItems.PHILOSOPHERS_ORE.get()));

        List<ItemStack> sapling = breakWith(helper, player, new BlockPos(5, 1, 0), ModBlocks.UNI_SAPLING.get(),
                new ItemStack(ModItems.PHILOSOPHERS_HOE.get()));
        assertEquals(1, sapling.size());
        // A plain hoe on a sapling gives a single drop that has no quality component at all,
        // rather than a quality of 0.
        assertNull(sapling.get(0).get(ModComponents.ITEM_QUALITY.get()));
    }

    @Test
    void aPickaxeMinesIronOreIntoRawIronStampedWithQuality() {
        GameTestHelper helper = TestServer.region();
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        // getFirst takes the first item entity found; with one ore block broken, that is expected
        // to be the raw iron.
        ItemStack raw = breakWith(helper, player, new BlockPos(0, 1, 0), Blocks.IRON_ORE,
                new ItemStack(ModItems.PHILOSOPHERS_PICKAXE.get())).getFirst();
        assertEquals(Items.RAW_IRON, raw.getItem());
        assertEquals(50, ItemQuality.of(raw));
    }

    /**
     * Places the block, puts the tool in the main hand, and destroys the block with drops on and
     * the player as breaker, so loot that depends on the tool applies; it returns every item
     * entity in a three-block box centred on the block, including any that were already there.
     */
    private static List<ItemStack> breakWith(GameTestHelper helper, ServerPlayer player, BlockPos relative,
                                             Block block, ItemStack tool) {
        helper.setBlock(relative, block);
        player.setItemInHand(HAND, tool);
        BlockPos pos = helper.absolutePos(relative);
        helper.getLevel().destroyBlock(pos, true, player);
        return helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .map(ItemEntity::getItem).toList();
    }
}
