package com.renlalio.travel;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A broom: using it starts a {@link BroomFlight}, using it again ends it. A higher tier lifts
 * harder.
 */
public class BroomItem extends Item {

    private final int tier;

    public BroomItem(Properties properties, int tier) {
        super(properties);
        this.tier = tier;
    }

    public int tier() {
        return tier;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack broom = player.getItemInHand(hand);
        // The server alone keeps the flight; the client learns of it from the state payload.
        if (player instanceof ServerPlayer flyer) {
            BroomFlight.toggle(flyer, broom);
        }
        return InteractionResultHolder.sidedSuccess(broom, level.isClientSide());
    }
}
