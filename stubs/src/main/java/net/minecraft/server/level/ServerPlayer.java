// Stand-in for Minecraft's ServerPlayer: the server's player, with a game mode and statistics; no network connection.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final ServerStatsCounter stats = new ServerStatsCounter();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerPlayer(ServerLevel level, String name) {
        this(level.getServer(), level, name);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    @Override
    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(this, stat, amount);
    }

    /** Moves the player to the position in {@code target}, joining that level if it is another one. */
    public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level()) {
            setLevel(target);
            target.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
        setDeltaMovement(0.0, 0.0, 0.0);
        fallDistance = 0.0F;
    }

    /** True when the mode changed. */
    public boolean setGameMode(GameType mode) {
        if (gameType == mode) return false;
        gameType = mode;
        return true;
    }
}
