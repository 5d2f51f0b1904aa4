package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.menu.TravelingBagMenu;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.ClientLink;
import org.junit.jupiter.api.Test;

/** A traveling bag opens from the hand. */
class BagTest {

    @Test
    void aTravelingBagOpensWithTheRowsItsDataAndQualityGive() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        ItemStack bag = new ItemStack(ModItems.TRAVELING_BAG.get());
        // Three rows of data at quality 700 scale to 3 x 2.37, rounded to 7 and held to one screen of 6.
        bag.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(700));
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        assertTrue(bag.use(player.level(), player, InteractionHand.MAIN_HAND).getResult().consumesAction());
        TravelingBagMenu menu = (TravelingBagMenu) player.containerMenu;
        assertEquals(6, menu.rows());
        // The client side builds its menu from the extra data the server wrote.
        assertEquals(6, ((TravelingBagMenu) ClientLink.lastClientMenu).rows());
    }
}
