package com.renlalio.bomb;

import java.util.function.Function;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Every bomb: thrown as a {@link BombEntity} carrying one of the stack, whose components (quality,
 * traits, modifiers) decide the blast together with the id's BOMB_STATS entry.
 */
public class BombItem extends Item {

    /** Speed a throwable leaves the hand with, in blocks per tick. */
    private static final float THROW_SPEED = 1.5F;

    public BombItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return toss(level, player, hand, stack -> new BombEntity(level, player, stack));
    }

    /**
     * Throws one of the held stack as the entity {@code thrown} makes of it, where the player looks;
     * the throw spends that one item, except in creative.
     */
    public static InteractionResultHolder<ItemStack> toss(Level level, Player player, InteractionHand hand,
                                                          Function<ItemStack, ThrowableItemProjectile> thrown) {
        ItemStack held = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            ThrowableItemProjectile projectile = thrown.apply(held.copyWithCount(1));
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, THROW_SPEED, 1.0F);
            level.addFreshEntity(projectile);
        }
        held.consume(1, player);
        return InteractionResultHolder.sidedSuccess(held, level.isClientSide());
    }
}
