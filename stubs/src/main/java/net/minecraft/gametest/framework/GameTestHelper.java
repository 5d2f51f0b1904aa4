// Stand-in for Minecraft's GameTestHelper: a test's view of its own region of the server's level.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves positions relative to the test's origin against the server's level. It tracks mock
 * players so that cleanUp can take them off the player list, and records success in a flag that
 * GameTestRunner polls between ticks.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative);
    }

    /** A survival player standing at the region's origin, joined to the server and its level. */
    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = new ServerPlayer(level, "test-mock-player");
        player.setPos(origin.getX() + 0.5, origin.getY() + 1.0, origin.getZ() + 0.5);
        player.setGameMode(GameType.SURVIVAL);
        level.getServer().getPlayerList().placeNewPlayer(player);
        players.add(player);
        return player;
    }

    public void setBlock(BlockPos relative, Block block) {
        setBlock(relative, block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        level.setBlock(absolutePos(relative), state, 3);
    }

    public BlockState getBlockState(BlockPos relative) {
        return level.getBlockState(absolutePos(relative));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos relative) {
        return (T) level.getBlockEntity(absolutePos(relative));
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean hasSucceeded() {
        return succeeded;
    }

    /** Takes the test's mock players off the server once the test is over. */
    void cleanUp() {
        players.forEach(player -> level.getServer().getPlayerList().remove(player));
    }
}
