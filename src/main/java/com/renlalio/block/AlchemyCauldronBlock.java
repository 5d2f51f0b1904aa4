package com.renlalio.block;

import com.renlalio.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A multi-block cauldron of tiers 2 to 5: eight {@link CauldronPart}s in a 2x2x2 cube, placed
 * and removed together. Only the {@link CauldronPart#CONTROLLER} holds the block entity and ticks.
 */
public class AlchemyCauldronBlock extends Block implements EntityBlock {

    /** Set while an operation runs; every cauldron tier, the iron one included, carries it. */
    public static final BooleanProperty WORKING = BooleanProperty.create("working");
    public static final EnumProperty<CauldronPart> PART = EnumProperty.create("part", CauldronPart.class);

    private final int tier;

    public AlchemyCauldronBlock(int tier, Properties properties) {
        super(properties);
        this.tier = tier;
        registerDefaultState(stateDefinition.any().setValue(WORKING, false).setValue(PART, CauldronPart.CONTROLLER));
    }

    public int tier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(WORKING, PART);
    }

    /** The placed block is the controller; placement fails unless all eight spaces are free. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        for (CauldronPart part : CauldronPart.values()) {
            if (!context.getLevel().getBlockState(part.posFrom(context.getClickedPos())).canBeReplaced()) {
                return null;
            }
        }
        return defaultBlockState();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        for (CauldronPart part : CauldronPart.values()) {
            if (!part.isController()) {
                level.setBlock(part.posFrom(pos), state.setValue(PART, part), UPDATE_ALL);
            }
        }
    }

    /**
     * Removing any part takes the whole structure with it; only the broken part drops its block, and the
     * controller spills what the cauldron holds.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!newState.is(this)) {
            BlockPos controller = state.getValue(PART).controllerPos(pos);
            spill(level, controller);
            for (CauldronPart part : CauldronPart.values()) {
                BlockPos other = part.posFrom(controller);
                if (level.getBlockState(other).is(this)) {
                    level.removeBlock(other, false);
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return open(level, state.getValue(PART).controllerPos(pos), player);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return state.getValue(PART).isController() ? new AlchemyCauldronBlockEntity(pos, state) : null;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return state.getValue(PART).isController() ? ticker(level, type) : null;
    }

    /** Opens the cauldron at {@code controller} for {@code player}, who becomes its last user. */
    static InteractionResult open(Level level, BlockPos controller, Player player) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(controller) instanceof AlchemyCauldronBlockEntity cauldron) {
            cauldron.rememberUser(player);
            // The client menu reads the controller's position back to find the block entity.
            player.openMenu(cauldron, buf -> buf.writeBlockPos(controller));
        }
        return InteractionResult.CONSUME;
    }

    /** Pops the grid, fuel and output of the cauldron at {@code pos}, if one is there. */
    static void spill(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof AlchemyCauldronBlockEntity cauldron) {
            spill(level, pos, cauldron.getInventory(), cauldron.getFuel(), cauldron.getOutput());
        }
    }

    /** Pops every stack the handlers hold at {@code pos}, emptying them, so the parts removed after it spill nothing. */
    static void spill(Level level, BlockPos pos, ItemStackHandler... handlers) {
        for (ItemStackHandler handler : handlers) {
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                Block.popResource(level, pos, handler.getStackInSlot(slot));
                handler.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    /** The cauldron's server ticker, for a block entity of the cauldron type. */
    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> BlockEntityTicker<T> ticker(Level level, BlockEntityType<T> type) {
        return level.isClientSide() || type != ModBlockEntities.ALCHEMY_CAULDRON.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<AlchemyCauldronBlockEntity>) AlchemyCauldronBlockEntity::serverTick;
    }
}
