/*
 * Places and opens a phlogiston kiln with the placement, menu and slot helpers from CauldronTest,
 * ticks the shared server, and reads the menu slots and dropped items. Every test runs on its own
 * region player, with the kiln one block east of them. One test checks that nothing burns without
 * fuel, the yield once fuel is added, and what mining with the pickaxe drops. The other checks
 * that the input refuses dirt and that the kiln drops itself only when mined with the pickaxe.
 */
package com.renlalio;

import static com.renlalio.CauldronTest.open;
import static com.renlalio.CauldronTest.place;
import static com.renlalio.CauldronTest.put;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.menu.PhlogistonKilnMenu;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The phlogiston kiln placed, filled and fired as a player does. */
class KilnTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh region, player
     * and kiln spot.
     */
    final ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
    final BlockPos pos = player.blockPosition().east();

    @Test
    void coalBurnsIntoItsYieldOnlyWithFuel() {
        place(player, ModBlocks.PHLOGISTON_KILN_ITEM.get(), pos);
        PhlogistonKilnMenu menu = open(player, pos, PhlogistonKilnMenu.class);
        put(player, PhlogistonKilnMenu.INPUT_SLOT, new ItemStack(Items.COAL, 3));
        // 200 ticks without fuel must leave the progress at zero.
        for (int i = 0; i < 200; i++) TestServer.SERVER.tickServer();
        assertEquals(0f, menu.progressFraction());
        put(player, PhlogistonKilnMenu.FUEL_SLOT, new ItemStack(ModBlocks.CRUDE_CATALYST.get()));
        // Once the catalyst is in, the output fills after 160 ticks, using one of the three coal
        // and the single catalyst.
        assertEquals(160, CauldronTest.ticksUntilFilled(player, PhlogistonKilnMenu.OUTPUT_SLOT));
        // Coal yields 2 phlogiston, for one coal and one catalyst.
        assertTrue(ItemStack.matches(new ItemStack(ModItems.PHLOGISTON.get(), 2), menu.getSlot(PhlogistonKilnMenu.OUTPUT_SLOT).getItem()));
        assertEquals(2, menu.getSlot(PhlogistonKilnMenu.INPUT_SLOT).getItem().getCount());
        assertTrue(menu.getSlot(PhlogistonKilnMenu.FUEL_SLOT).getItem().isEmpty());
        // Mined with a pickaxe, the kiln drops itself and spills what it holds.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PHILOSOPHERS_PICKAXE.get()));
        // destroyBlock with drops on and the player as the breaker, so the held pickaxe counts.
        player.level().destroyBlock(pos, true, player);
        // The two coal left in the input and the two phlogiston in the output spill, along with
        // the kiln itself.
        assertEquals(List.of("coal x2", "phlogiston x2", "phlogiston_kiln x1"), CauldronTest.dropped(pos));
    }

    @Test
    void theInputRefusesWhatHasNoYieldAndOnlyAPickaxeGetsTheKilnBack() {
        place(player, ModBlocks.PHLOGISTON_KILN_ITEM.get(), pos);
        PhlogistonKilnMenu menu = open(player, pos, PhlogistonKilnMenu.class);
        put(player, PhlogistonKilnMenu.INPUT_SLOT, new ItemStack(Items.DIRT));
        // The refused dirt stays on the menu's cursor instead of going into the slot.
        assertTrue(menu.getSlot(PhlogistonKilnMenu.INPUT_SLOT).getItem().isEmpty());
        assertEquals(Items.DIRT, menu.getCarried().getItem());
        // Inflating by 2 catches items scattered around the kiln.
        AABB around = new AABB(pos).inflate(2);
        // Broken by hand, the empty kiln leaves no item entity at all.
        player.level().destroyBlock(pos, true, player);
        assertTrue(player.level().getEntitiesOfClass(ItemEntity.class, around).isEmpty());
        place(player, ModBlocks.PHLOGISTON_KILN_ITEM.get(), pos);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PHILOSOPHERS_PICKAXE.get()));
        player.level().destroyBlock(pos, true, player);
        // Assumes the kiln is the first item entity found, as it is the only one expected.
        assertEquals(ModBlocks.PHLOGISTON_KILN_ITEM.get(),
                player.level().getEntitiesOfClass(ItemEntity.class, around).getFirst().getItem().getItem());
    }
}
