/*
 * Uses remedies as a player does: use starts drinking from the main hand, then the shared server
 * is ticked while the mock player keeps using, so the remedy takes effect when its use time runs
 * out. drink ticks 32 times and returns whatever is left in the hand. The tests then read health,
 * durability, effects and stack counts.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.registry.ModEffects;
import com.renlalio.registry.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Remedies drunk over their use time, and the nectar's blessing against death. */
class RemedyTest {

    /** Drinks the stack from the main hand for its whole use time, as the host ticks it; returns the hand. */
    private static ItemStack drink(ServerPlayer player, ItemStack stack) {
        // The stack is put in the hand first, since the drinking continues from whatever the hand
        // holds.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        stack.use(player.level(), player, InteractionHand.MAIN_HAND);
        // 32 ticks cover the whole use time; the healing test shows nothing happens after 31.
        for (int tick = 0; tick < 32; tick++) {
            TestServer.SERVER.tickServer();
        }
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    @Test
    void aHealingPotionDrunkForItsUseTimeHealsByItsDataAndIsSpent() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        // 15 damage from 20 leaves 5 health.
        player.hurt(player.damageSources().generic(), 15);
        ItemStack potions = new ItemStack(ModItems.HEALING_POTION.get(), 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, potions);
        potions.use(player.level(), player, InteractionHand.MAIN_HAND);
        // After 31 ticks the player is still drinking and health stays 5; the 32nd tick finishes
        // it and heals 8, to 13.
        for (int tick = 0; tick < 31; tick++) {
            TestServer.SERVER.tickServer();
        }
        assertEquals(5, player.getHealth());
        TestServer.SERVER.tickServer();
        assertEquals(13, player.getHealth());
        // The stack of 2 drops to 1.
        assertEquals(1, potions.getCount());
    }

    @Test
    void aWaterOfLifeLosesOneDurabilityPerDrinkAndBreaksOnItsLast() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        ItemStack water = drink(player, new ItemStack(ModItems.WATER_OF_LIFE.get()));
        // One drink costs 1 durability; a second drink breaks it and leaves the hand empty.
        assertEquals(1, water.getDamageValue());
        assertTrue(drink(player, water).isEmpty());
    }

    @Test
    void aCleansingRemedyRemovesHarmfulEffectsAndKeepsBeneficialOnes() {
        ServerPlayer player = TestServer.region().makeMockServerPlayerInLevel();
        // Both effects last 600 ticks, well past the drink.
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 600));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600));
        drink(player, new ItemStack(ModItems.WATER_OF_LIFE.get()));
        assertFalse(player.hasEffect(MobEffects.POISON));
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED));
    }

    @Test
    void nectarSavesTheBlessedFromLethalDamageAndOnlyThem() {
        ServerPlayer blessed = TestServer.region().makeMockServerPlayerInLevel();
        drink(blessed, new ItemStack(ModItems.NECTAR.get()));
        assertTrue(blessed.hasEffect(ModEffects.blessed()));
        // 100 damage is lethal, but the blessing keeps the player alive at 1 health, adds
        // regeneration and is used up.
        blessed.hurt(blessed.damageSources().generic(), 100);
        assertTrue(blessed.isAlive());
        assertEquals(1, blessed.getHealth());
        assertTrue(blessed.hasEffect(MobEffects.REGENERATION));
        assertFalse(blessed.hasEffect(ModEffects.blessed()));

        ServerPlayer plain = TestServer.region().makeMockServerPlayerInLevel();
        // Without the blessing the same 100 damage kills.
        plain.hurt(plain.damageSources().generic(), 100);
        assertFalse(plain.isAlive());
    }
}
