package com.renlalio.travel;

import com.renlalio.bomb.BombItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The lunar lamp, thrown one at a time as a {@link LunarLampEntity} that places where it lands. */
public class LunarLampItem extends Item {

    public LunarLampItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return BombItem.toss(level, player, hand, stack -> new LunarLampEntity(level, player, stack));
    }
}
