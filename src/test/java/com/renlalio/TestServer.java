package com.renlalio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.MinecraftServer;

/**
 * The server every test runs on: the mod booted once by the loader, as the host does, on a game
 * directory of its own whose config file holds an out-of-range setting.
 */
public final class TestServer {

    public static final Path GAME_DIR = gameDir();
    public static final MinecraftServer SERVER = new MinecraftServer();
    private static int regions;

    private TestServer() {
    }

    private static Path gameDir() {
        try {
            Path dir = Files.createTempDirectory("renlalio");
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/renlalio-common.toml"), "synthesisTicks = 999999\n");
            System.setProperty("renlalio.gameDir", dir.toString());
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A fresh region of the overworld, away from every other test's. */
    public static GameTestHelper region() {
        return new GameTestHelper(SERVER.overworld(), new BlockPos(1000 + 64 * regions++, 64, 1000));
    }
}
