// Stand-in for Minecraft's MinecraftServer: loads the data packs from the classpath, holds the overworld and players, and ticks them.
package net.minecraft.server;

import java.util.List;

import com.mojang.logging.LogUtils;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final ResourceManager resourceManager;
    private final RegistryAccess registryAccess;
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList;
    private final ServerLevel overworld;
    private int tickCount;
    private boolean running;

    /** A dedicated server. */
    public MinecraftServer() {
        this(Dist.DEDICATED_SERVER);
    }

    /** Boots the mod for {@code dist} if not done yet, loads the data packs, builds the overworld and posts ServerStartedEvent. */
    public MinecraftServer(Dist dist) {
        ModLoader.load(dist);
        // Only data folders found on the classpath are read, unlike Minecraft, which also loads
        // the world's data packs.
        this.resourceManager = ResourceManager.classpath();
        this.registryAccess = RegistryDataLoader.load(resourceManager);
        recipeManager.load(resourceManager, registryAccess);
        LootData.load(resourceManager, registryAccess);
        this.playerList = new PlayerList(this);
        this.overworld = new ServerLevel(this);
        this.running = true;
        LOGGER.info("Server started");
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One tick: the server tick events around the level's tick and each player's tick (with the player tick events). */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        overworld.tick();
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            if (player.isRemoved()) continue;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        if (!running) return;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        running = false;
        LOGGER.info("Server stopped after {} ticks", tickCount);
    }

    public boolean isRunning() {
        return running;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Only the overworld exists here, and the test is ==, so any key other than the
        // Level.OVERWORLD object gives null; Minecraft looks the key up among all its levels.
        return dimension == Level.OVERWORLD ? overworld : null;
    }
}
