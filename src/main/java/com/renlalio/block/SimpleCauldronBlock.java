/*
 * A one-block cauldron that borrows the multi-block cauldron's helpers: it carries only the shared
 * WORKING property, opens and ticks through AlchemyCauldronBlock's static open and ticker, and
 * spills through its spill. Every state gets an AlchemyCauldronBlockEntity, since there is no PART
 * to pick a controller.
 */
package com.renlalio.block;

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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** The single-block iron cauldron: tier 1, its own block entity, no parts. */
public class SimpleCauldronBlock extends Block implements EntityBlock {

    /**
     * Fixed at construction; tier() returns it unchanged.
     */
    private final int tier;

    public SimpleCauldronBlock(int tier, Properties properties) {
        super(properties);
        this.tier = tier;
        // WORKING starts false; the state definition below must hold this property, or setValue on
        // the default state would throw.
        registerDefaultState(stateDefinition.any().setValue(AlchemyCauldronBlock.WORKING, false));
    }

    public int tier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AlchemyCauldronBlock.WORKING);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The block's own position serves as the controller position, so the shared open finds the
        // block entity here and records the player as its last user.
        return AlchemyCauldronBlock.open(level, pos, player);
    }

    /** Spills the grid, fuel and output when the cauldron goes, not when only its state changes. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this)) {
            // The handlers are emptied as they are popped, so nothing left in the block entity can
            // drop a second time.
            AlchemyCauldronBlock.spill(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AlchemyCauldronBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Yields the server ticker only when the type is ALCHEMY_CAULDRON, else null, so this
        // block ticks only when its block entity is of that type.
        return AlchemyCauldronBlock.ticker(level, type);
    }
}
