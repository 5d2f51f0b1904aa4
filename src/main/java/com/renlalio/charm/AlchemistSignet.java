package com.renlalio.charm;

import com.renlalio.compat.curios.CuriosSupport;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Spends the worn Alchemist's Signet one point of durability at a time through
 * {@link ItemStack#hurtAndBreak}, playing a break sound and message when it shatters.
 */
public final class AlchemistSignet {

    private AlchemistSignet() {}

    /** Take one point of durability from a worn Signet. Returns whether a Signet was worn to pay it. */
    public static boolean consumeOne(ServerLevel level, ServerPlayer player) {
        ItemStack signet = CuriosSupport.wornAlchemistSignet(player);
        // With no Signet worn, nothing is spent and the caller gets false.
        if (signet.isEmpty()) return false;
        // This callback runs only when this point breaks the Signet. The break pitch varies
        // randomly between 0.8 and 1.2.
        signet.hurtAndBreak(1, level, player, broken -> {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.9F, 0.8F + level.getRandom().nextFloat() * 0.4F);
            player.displayClientMessage(Component.translatable("item.renlalio.alchemist_signet.broken")
                    .withStyle(ChatFormatting.RED), true);
        });
        // Returns true even when this point shattered the Signet, because the point was still
        // paid.
        return true;
    }
}
