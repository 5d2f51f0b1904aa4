package com.renlalio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.gametest.framework.GameTestRunner;
import org.junit.jupiter.api.Test;

/** The mod's own game tests, registered the NeoForge way, run by the host's runner. */
class GameTestsTest {

    @Test
    void everyGameTestPasses() {
        assertTrue(GameTestRunner.runAll(TestServer.SERVER));
    }
}
