package com.renlalio.remedy;

import com.renlalio.bomb.BombItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A remedy that is thrown rather than drunk: the {@link SplashRemedyEntity} pours its dose over
 * everything within its radius where it lands.
 */
public class SplashRemedyItem extends Item {

    public SplashRemedyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return BombItem.toss(level, player, hand, stack -> new SplashRemedyEntity(level, player, stack));
    }
}
