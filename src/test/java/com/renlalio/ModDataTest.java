/*
 * Reads the mod's data back on the running shared server: data-map values for a bomb, a remedy, a
 * bag's rows and innate traits, and a fresh load of the data-pack registries from the classpath.
 * @BeforeAll only asserts that the server is running. The load test captures System.err to check
 * that a malformed entry is logged and left out while the valid entries still load.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlalio.bag.BagBonus;
import com.renlalio.bomb.BombStats;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModItems;
import com.renlalio.registry.ModRegistries;
import com.renlalio.remedy.RemedyStats;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's data read back through the registered data maps and data-pack registries. */
class ModDataTest {

    @BeforeAll
    static void boot() {
        assertTrue(TestServer.SERVER.isRunning());
    }

    @Test
    void dataMapsAnswerForTheirItems() {
        // The stats are compared field by field in one record, so any single mismatched number
        // fails.
        assertEquals(new BombStats(2.5F, 5F, 0.4F, 0F, 3F, BombStats.Flourish.NONE, BombStats.Element.FIRE, 1),
                ModItems.FLAM.get().builtInRegistryHolder().getData(ModDataMaps.BOMB_STATS));
        assertEquals(new RemedyStats(8F, 0F, 0F, false),
                ModItems.HEALING_POTION.get().builtInRegistryHolder().getData(ModDataMaps.REMEDIES));
        // rowsOf needs the server's registries to resolve the bag's row count, 3 here.
        assertEquals(3, BagBonus.rowsOf(new ItemStack(ModItems.TRAVELING_BAG.get()), TestServer.SERVER.registryAccess()));
        assertEquals(List.of(ResourceLocation.parse("renlalio:chilling")),
                Items.SNOWBALL.builtInRegistryHolder().getData(ModDataMaps.INNATE_TRAITS).traits());
        // Diamond has no innate-traits entry, so getData returns null.
        assertNull(Items.DIAMOND.builtInRegistryHolder().getData(ModDataMaps.INNATE_TRAITS));
    }

    @Test
    void aMalformedTraitIsRefusedAndLoggedWhileTheRestLoad() {
        // System.err is swapped for a buffer so the loader's error log can be read, and restored
        // in finally even if the load throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each write reach the buffer before it is read.
        System.setErr(new PrintStream(log, true));
        RegistryAccess loaded;
        try {
            // The test data holds renlalio:broken, a trait of tier 11.
            loaded = RegistryDataLoader.load(ResourceManager.classpath());
        } finally {
            System.setErr(err);
        }
        // The whole log is passed as the failure message.
        assertTrue(log.toString().contains("renlalio:broken"), log.toString());
        // The broken trait is absent while capacious still loads with tier 2.
        assertFalse(ModRegistries.getTrait(loaded, ResourceLocation.parse("renlalio:broken")).isPresent());
        assertEquals(2, ModRegistries.getTrait(loaded, ResourceLocation.parse("renlalio:capacious")).orElseThrow().tier());
    }
}
