// Stand-in for NeoForge's dev launcher: the server, gameTestServer and client runs.
package net.neoforged.devlaunch;

import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("devlaunch");

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String run = args.length > 0 ? args[0] : "server";
        switch (run) {
            case "server" -> {
                ModLoader.load(Dist.DEDICATED_SERVER);
                MinecraftServer server = new MinecraftServer();
                for (int i = 0; i < 20; i++) server.tickServer();
                LOGGER.info("Server ran 20 ticks; stopping");
                server.stop();
                System.exit(0);
            }
            case "gameTestServer" -> {
                ModLoader.load(Dist.DEDICATED_SERVER);
                MinecraftServer server = new MinecraftServer();
                boolean passed = GameTestRunner.runAll(server);
                server.stop();
                System.exit(passed ? 0 : 1);
            }
            case "client" -> {
                ModLoader.load(Dist.CLIENT);
                MinecraftServer server = new MinecraftServer();
                // The client lives in its own area and may be absent from a build, so it is found by name.
                Class.forName("net.minecraft.client.Minecraft").getMethod("runClient", MinecraftServer.class)
                        .invoke(null, server);
                server.stop();
                System.exit(0);
            }
            default -> {
                System.err.println("Usage: Main server|gameTestServer|client");
                System.exit(2);
            }
        }
    }
}
