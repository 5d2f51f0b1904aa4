/*
 * A container block whose block entity holds the stored items. A server-side use opens the chest's
 * menu and writes the extra data the client menu needs, and removal pops every slot out of the
 * block entity before it goes. The block adds no state properties of its own.
 */
package com.renlalio.block;

import com.renlalio.bag.BagBonus;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The trait chest block. Its own item drops through the loot table with quality and traits; the
 * stored items spill here, once, when the block goes.
 */
public class TraitChestBlock extends Block implements EntityBlock {

    public TraitChestBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hit) {
        // The client only answers SUCCESS; the server opens the menu and syncs it.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof TraitChestBlockEntity chest) {
            // Same values and order as TravelingBagMenu.chestFromNetwork reads: pos, rows, capacity.
            player.openMenu(chest, buf -> {
                buf.writeBlockPos(pos);
                // Rows come from integer division by SLOTS_PER_ROW, so for example 27 slots at 9
                // per row give 3 rows; any remainder is dropped.
                buf.writeVarInt(chest.getContainerSize() / BagBonus.SLOTS_PER_ROW);
                // Written after the row count; the reader must take it third or every value
                // shifts.
                buf.writeVarInt(chest.capacity());
            });
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos, final BlockState newState,
                            final boolean movedByPiston) {
        // A state change that keeps this block leaves the contents in place; any other new state
        // pops them.
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof TraitChestBlockEntity chest) {
            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                // removeItemNoUpdate takes the stack out of its slot, so the chest ends empty and
                // no stack can be popped twice.
                Block.popResource(level, pos, chest.removeItemNoUpdate(slot));
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TraitChestBlockEntity(pos, state);
    }
}
