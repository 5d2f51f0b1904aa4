/*
 * Checks the mod on the shared server after the loader has booted it: registry lookups by id,
 * including an alias, the loaded config value and the file written to the test game directory, the
 * creative tab's contents, and gear numbers read from a mock player. Each @BeforeAll only asserts
 * that the server is running, which loads TestServer before any test. The tab test also builds a
 * throwaway tab to show the host refuses duplicate entries.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.block.AlchemyCauldronBlock;
import com.renlalio.block.SimpleCauldronBlock;
import com.renlalio.registry.ModBlocks;
import com.renlalio.registry.ModItems;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod booted by the loader: its registries, config, creative tab and tool numbers. */
class ModBootTest {

    @BeforeAll
    static void boot() {
        assertTrue(TestServer.SERVER.isRunning());
    }

    @Test
    void theLoaderRegistersTheModsContentByIdAndItsAlias() {
        // The iron cauldron is registered as the simple class and the netherite cauldron as the
        // alchemy class.
        assertTrue(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("renlalio:iron_cauldron")) instanceof SimpleCauldronBlock);
        assertTrue(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("renlalio:netherite_cauldron")) instanceof AlchemyCauldronBlock);
        assertEquals(ModItems.FLAM.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("renlalio:flam")));
        // Stacks saved under the old id load as flam.
        assertEquals(ModItems.FLAM.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("renlalio:bomb")));
    }

    @Test
    void anOutOfRangeSettingLoadsAsItsDefault() throws Exception {
        // TestServer writes synthesisTicks = 999999 into the config, yet 400 is read; the file
        // then also holds kilnTicks, a key TestServer never wrote.
        assertEquals(400, Config.SYNTHESIS_TICKS.getAsInt());
        assertTrue(Files.readString(TestServer.GAME_DIR.resolve("config/renlalio-common.toml")).contains("kilnTicks"));
    }

    @Test
    void theCreativeTabListsEveryEntryOnce() {
        CreativeModeTab tab = RenlaLio.TAB.get();
        // buildContents fills the tab before getDisplayItems reads it back.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, TestServer.SERVER.registryAccess()));
        Set<Item> listed = new HashSet<>();
        // Set.add returns false on a repeat, which fails with the stack named.
        tab.getDisplayItems().forEach(stack -> assertTrue(listed.add(stack.getItem()), stack + " twice"));
        // Every registered item, and each listed block item, must appear in the tab.
        ModItems.ITEMS.getEntries().forEach(item -> assertTrue(listed.contains(item.get()), item.getId() + " missing"));
        for (var block : List.of(ModBlocks.IRON_CAULDRON_ITEM, ModBlocks.NETHERITE_CAULDRON_ITEM, ModBlocks.CRUDE_CATALYST,
                ModBlocks.ALCHEMICAL_CATALYST, ModBlocks.PHLOGISTON_KILN_ITEM, ModBlocks.TRAIT_CHEST_ITEM, ModBlocks.UNI_SAPLING_ITEM)) {
            assertTrue(listed.contains(block.get()), block.getId() + " missing");
        }
        // The host refuses a tab that lists a stack twice.
        CreativeModeTab twice = CreativeModeTab.builder().displayItems((parameters, output) -> {
            output.accept(ModItems.FLAM.get());
            output.accept(ModItems.FLAM.get());
        }).build();
        assertThrows(IllegalStateException.class,
                () -> twice.buildContents(new CreativeModeTab.ItemDisplayParameters(false, TestServer.SERVER.registryAccess())));
    }

    @Test
    void philosophersGearTakesItsNumbersFromTheMaterial() {
        Player player = TestServer.region().makeMockServerPlayerInLevel();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PHILOSOPHERS_SWORD.get()));
        // 1 by hand, 3 from the sword and 2.5 from the tier; 4 attacks a second less 2.4.
        assertEquals(6.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // Attack speed is 4 attacks a second less the sword's 2.4, i.e. 1.6.
        assertEquals(1.6, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        // Pickaxe durability 850 and a mining speed of 7 against the kiln.
        assertEquals(850, new ItemStack(ModItems.PHILOSOPHERS_PICKAXE.get()).getMaxDamage());
        assertEquals(7.0F, new ItemStack(ModItems.PHILOSOPHERS_PICKAXE.get())
                .getDestroySpeed(ModBlocks.PHLOGISTON_KILN.get().defaultBlockState()));
        // Helmet durability is 11 times the material multiplier of 24; the boots use the host's
        // own formula with the same multiplier.
        assertEquals(11 * 24, new ItemStack(ModItems.PHILOSOPHERS_HELMET.get()).getMaxDamage());
        assertEquals(ArmorItem.Type.BOOTS.getDurability(24), new ItemStack(ModItems.PHILOSOPHERS_BOOTS.get()).getMaxDamage());
    }
}
