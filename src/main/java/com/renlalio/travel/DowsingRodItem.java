package com.renlalio.travel;

import com.renlalio.quality.ItemQuality;
import com.renlalio.tag.ModBlockTags;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The dowsing rod: used, it finds the nearest {@code #renlalio:dowsable} block within its reach
 * and tells the player what and how far; the reach grows with quality.
 */
public class DowsingRodItem extends Item {

    /** Reach in blocks at an effect scale of one. */
    private static final int BASE_REACH = 8;

    public DowsingRodItem(Properties properties) {
        super(properties);
    }

    /** How far the rod searches in each direction, in blocks. */
    public static int reachOf(ItemStack stack) {
        return Math.round(BASE_REACH * ItemQuality.effectScale(ItemQuality.of(stack)));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getItemInHand(hand);
        if (level.isClientSide()) {
            return InteractionResultHolder.success(rod);
        }
        int reach = reachOf(rod);
        BlockPos origin = player.blockPosition();
        BlockPos nearest = null;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-reach, -reach, -reach), origin.offset(reach, reach, reach))) {
            if (level.getBlockState(pos).is(ModBlockTags.DOWSABLE)
                    && (nearest == null || pos.distSqr(origin) < nearest.distSqr(origin))) {
                nearest = pos.immutable();
            }
        }
        player.displayClientMessage(nearest == null
                ? Component.translatable("item.renlalio.dowsing_rod.nothing")
                : Component.translatable("item.renlalio.dowsing_rod.found",
                        level.getBlockState(nearest).getBlock().getName(),
                        (int) Math.round(Math.sqrt(nearest.distSqr(origin)))), true);
        return InteractionResultHolder.success(rod);
    }
}
