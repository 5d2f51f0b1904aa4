/*
 * A single-block machine whose block entity does the work. A server-side right-click opens the
 * kiln's menu with its position sent along, the server ticker runs
 * PhlogistonKilnBlockEntity.serverTick, and removal hands the input, fuel and output handlers to
 * AlchemyCauldronBlock.spill, which pops each stack and empties the handler. The client neither
 * ticks nor opens the menu itself.
 */
package com.renlalio.block;

import com.renlalio.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The phlogiston kiln: opens its menu and burns on the server tick. */
public class PhlogistonKilnBlock extends Block implements EntityBlock {

    public PhlogistonKilnBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client answers SUCCESS without touching the block entity; the server path below
        // opens the menu and answers CONSUME.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // If the block entity is missing or of another type, no menu opens, yet the click is still
        // consumed.
        if (level.getBlockEntity(pos) instanceof PhlogistonKilnBlockEntity kiln) {
            // The client menu reads the position back to find the kiln.
            player.openMenu(kiln, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.CONSUME;
    }

    /** Spills the input, fuel and output when the kiln goes. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The newState check keeps a replacement by this same block from spilling; only a real
        // break or swap to another block empties the kiln.
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof PhlogistonKilnBlockEntity kiln) {
            AlchemyCauldronBlock.spill(level, pos, kiln.getInput(), kiln.getFuel(), kiln.getOutput());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PhlogistonKilnBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the client and for any other block entity type, so only the server steps
        // the kiln; the cast goes through the kiln-typed ticker because the type was checked to be
        // PHLOGISTON_KILN.
        return level.isClientSide() || type != ModBlockEntities.PHLOGISTON_KILN.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<PhlogistonKilnBlockEntity>) PhlogistonKilnBlockEntity::serverTick;
    }
}
