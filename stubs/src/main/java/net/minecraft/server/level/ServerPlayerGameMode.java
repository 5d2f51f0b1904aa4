// Stand-in for Minecraft's ServerPlayerGameMode: a player finishing to break a block, with its drops and its tool's wear.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Breaks the block as its player: a creative player only removes it; any other drops its loot, rolled with
     * the tool as it was before this block, and wears the held item.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (player.isCreative()) return level.removeBlock(pos, false);
        boolean removed = level.destroyBlock(pos, true, player);
        player.getMainHandItem().mineBlock(level, state, pos, player);
        return removed;
    }
}
