package com.renlalio.charm;

import com.renlalio.compat.curios.CuriosSupport;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Redirects durability damage from an item to the player's worn charm. The charm pays the amount,
 * reduced by its {@linkplain CharmWard ward}, and the damaged item is spared.
 */
public final class MisfortuneTransfer {

    private MisfortuneTransfer() {}

    /**
     * Let the bearer's worn charm take {@code amount} damage meant for {@code damaged}.
     *
     * @return whether the damage was absorbed
     */
    public static boolean absorb(ItemStack damaged, ServerLevel level, LivingEntity bearer, int amount) {
        // Only players absorb damage, and only from their worn charm.
        return bearer instanceof Player player && payFrom(CuriosSupport.wornMisfortuneCharm(player), damaged, level, player, amount);
    }

    /**
     * Pay {@code amount} damage meant for {@code damaged} from {@code charm}.
     *
     * @return whether the damage was absorbed
     */
    public static boolean payFrom(ItemStack charm, ItemStack damaged, ServerLevel level, Player player, int amount) {
        // A missing charm, or zero or negative damage, is not absorbed, so the caller handles the
        // damage as usual.
        if (charm.isEmpty() || amount <= 0) return false;
        // The check is by identity, so a different stack of the same charm can still absorb.
        if (damaged == charm) return false; // a charm never soaks up its own damage

        // This call updates the charm's stored ward carry even when nothing ends up billed.
        int billed = CharmWard.payment(charm, amount, level.registryAccess());
        // When the ward covers all the damage, the item is still spared and the charm takes no
        // wear.
        if (billed <= 0) return true;
        charm.hurtAndBreak(billed, level, player, broken -> shatter(level, player));
        // Returns true even if this payment shattered the charm.
        return true;
    }

    /** Break sound and message when the charm shatters. */
    private static void shatter(ServerLevel level, Player player) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.9F, 0.8F + level.getRandom().nextFloat() * 0.4F);
        player.displayClientMessage(Component.translatable("item.renlalio.misfortune_charm.broken")
                .withStyle(ChatFormatting.RED), true);
    }
}
