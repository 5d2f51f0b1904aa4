package com.renlalio.charm;

import com.renlalio.Config;
import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.registry.ModBlocks;
import com.renlalio.travel.LunarLampBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * {@link LampCharmItem}'s light, for the worn charm ({@link CuriosSupport#wornLampCharm}). Every
 * {@link #PULSE_INTERVAL} ticks, if the player stands in air darker than
 * {@link Config#LAMP_CHARM_DARK_LEVEL}, a {@link LunarLampBlock} is placed there and the charm pays
 * one point of durability.
 */
@EventBusSubscriber(modid = "renlalio")
public final class LampCharm {

    /** Ticks between checks. */
    private static final int PULSE_INTERVAL = 20;

    private LampCharm() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The check runs on the server only, once every 20 player ticks. Each player's own
        // tickCount decides which ticks those are.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % PULSE_INTERVAL != 0) return;
        ItemStack charm = CuriosSupport.wornLampCharm(player);
        if (!charm.isEmpty()) light(player, charm);
    }

    /**
     * One check: places a lamp with the charm's glow at the player's position if it is dark air.
     *
     * @return whether a lamp was set
     */
    public static boolean light(ServerPlayer player, ItemStack charm) {
        if (!(player.level() instanceof ServerLevel level) || !(charm.getItem() instanceof LampCharmItem)) return false;
        BlockPos spot = player.blockPosition();
        // Only air that is darker than the configured level.
        if (!level.getBlockState(spot).isAir() || level.getMaxLocalRawBrightness(spot) >= Config.LAMP_CHARM_DARK_LEVEL.getAsInt()) return false;

        // The lamp's GLOW state comes from the charm's current quality.
        level.setBlockAndUpdate(spot, ModBlocks.LUNAR_LAMP.get().defaultBlockState()
                .setValue(LunarLampBlock.GLOW, LampCharmItem.glowOf(charm)));
        level.playSound(null, spot, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.35F, 1.6F);
        // The charm pays only after a lamp has actually been placed.
        spend(level, player, charm);
        return true;
    }

    /** One point of wear on the charm, with a break sound and message when it shatters. */
    private static void spend(ServerLevel level, ServerPlayer player, ItemStack charm) {
        charm.hurtAndBreak(1, level, player, broken -> {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.9F, 0.8F + level.getRandom().nextFloat() * 0.4F);
            player.displayClientMessage(Component.translatable("item.renlalio.lamp_charm.broken")
                    .withStyle(ChatFormatting.RED), true);
        });
    }
}
