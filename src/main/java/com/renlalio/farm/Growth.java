package com.renlalio.farm;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModDataMaps;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fertilizer's growth: its FERTILIZERS numbers, the pushes scaled by the item's
 * {@linkplain ItemQuality quality} as a bomb's damage is, and their application. Every push is
 * certain, unlike bone meal's.
 */
public final class Growth {

    private Growth() {
    }

    /** Growth steps per use; 0 for an item with no fertilizer data. */
    public static int pushesOf(ItemStack stack) {
        FertilizerStats stats = stack.getItemHolder().getData(ModDataMaps.FERTILIZERS);
        return stats == null ? 0 : Math.round(stats.pushes() * ItemQuality.effectScale(ItemQuality.of(stack)));
    }

    /** Radius of the covered square around the block used on; quality does not widen it. */
    public static int radiusOf(ItemStack stack) {
        FertilizerStats stats = stack.getItemHolder().getData(ModDataMaps.FERTILIZERS);
        return stats == null ? 0 : stats.radius();
    }

    /**
     * Pushes every growable block in the square around {@code center}, on its level,
     * {@code pushesOf(stack)} steps.
     *
     * @return whether any block grew
     */
    public static boolean grow(ServerLevel level, BlockPos center, ItemStack stack) {
        int radius = radiusOf(stack);
        int pushes = pushesOf(stack);
        boolean grew = false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos pos = center.offset(dx, 0, dz);
                for (int push = 0; push < pushes; push++) {
                    // Re-read each step: a push may change the block, as a sapling becoming a tree.
                    BlockState state = level.getBlockState(pos);
                    if (!(state.getBlock() instanceof BonemealableBlock growable)
                            || !growable.isValidBonemealTarget(level, pos, state)) {
                        break;
                    }
                    growable.performBonemeal(level, level.getRandom(), pos, state);
                    grew = true;
                }
            }
        }
        return grew;
    }
}
