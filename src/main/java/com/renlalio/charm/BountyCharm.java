package com.renlalio.charm;

import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.tag.ModBlockTags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Multiplies the drops of ripe bountiful blocks broken by a player wearing a Bounty Charm, adding
 * {@linkplain BountyCharmItem#extraOf(ItemStack) extra copies} of each drop and spending one point
 * of the charm's durability.
 */
@EventBusSubscriber(modid = "renlalio")
public final class BountyCharm {

    /** Name of the growth-stage property used to judge ripeness. */
    private static final String AGE = "age";

    private BountyCharm() {}

    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // Only non-creative players benefit.
        if (!(event.getBreaker() instanceof ServerPlayer player) || player.isCreative()) return;

        ItemStack charm = CuriosSupport.wornBountyCharm(player);
        if (charm.isEmpty()) return;

        gather(event.getLevel(), player, charm, event.getState(), event.getDrops());
    }

    /**
     * Answer one harvest by adding copies of each drop.
     *
     * @return whether the charm answered
     */
    public static boolean gather(ServerLevel level, ServerPlayer player, ItemStack charm,
                                 BlockState state, List<ItemEntity> drops) {
        // A worn stack that is not a Bounty Charm answers nothing and pays nothing.
        if (!(charm.getItem() instanceof BountyCharmItem)) return false;
        // Nothing dropped: nothing to copy, nothing spent.
        if (drops.isEmpty()) return false;
        // Not bountiful, or not yet ripe: no extra drops and no wear.
        if (!state.is(ModBlockTags.BOUNTIFUL)) return false;
        if (!ripe(state)) return false;

        // extraOf is never below one, so every ripe harvest gains at least one copy of each drop.
        int extra = BountyCharmItem.extraOf(charm);
        // Build the copies over a snapshot of the original drops.
        List<ItemEntity> helping = new ArrayList<>(drops.size() * extra);
        // The copies are built from a snapshot and appended afterwards, so copies are never copied
        // again. For example, 2 drops with extra 2 add 4 entities, for 6 in total.
        for (ItemEntity drop : List.copyOf(drops)) {
            for (int copy = 0; copy < extra; copy++) {
                // Each copy gets its own stack at the original's position, so picking up one copy
                // never shrinks another.
                ItemEntity added = new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy());
                added.setDefaultPickUpDelay();
                helping.add(added);
            }
        }
        drops.addAll(helping);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.4F, 1.4F);
        // The charm pays one point per harvest, however many copies were added.
        spend(level, player, charm);
        return true;
    }

    /** Ripe when the block's integer "age" property is at its maximum; a block without one counts as ripe. */
    private static boolean ripe(BlockState state) {
        for (Property<?> property : state.getProperties()) {
            // Any integer property named "age" counts, and the first one found decides.
            if (property instanceof IntegerProperty age && AGE.equals(age.getName())) {
                // Ripe means at the highest allowed age. For a property of 0 to 7, only 7 counts
                // as ripe.
                return state.getValue(age) >= age.getPossibleValues().stream().max(Integer::compare).orElse(0);
            }
        }
        // A tagged block with no age property always counts as ripe, so every break of it pays.
        return true;
    }

    /** One point of wear on the charm, with a break sound and message when it shatters. */
    private static void spend(ServerLevel level, ServerPlayer player, ItemStack charm) {
        charm.hurtAndBreak(1, level, player, broken -> {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.9F, 0.8F + level.getRandom().nextFloat() * 0.4F);
            player.displayClientMessage(Component.translatable("item.renlalio.bounty_charm.broken")
                    .withStyle(ChatFormatting.RED), true);
        });
    }
}
