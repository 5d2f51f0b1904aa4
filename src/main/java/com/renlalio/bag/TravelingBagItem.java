package com.renlalio.bag;

import com.renlalio.menu.TravelingBagMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A portable bag that opens onto a row-based screen sized by {@link BagBonus}. It can be opened
 * from either hand or from its worn slot.
 */
public class TravelingBagItem extends Item {

    public TravelingBagItem(Properties properties) {
        super(properties);
    }

    /**
     * Open the bag from its worn slot. Items held in either hand route through {@link #use}.
     */
    public void openWorn(ServerPlayer player, ItemStack bag) {
        open(player, bag, TravelingBagMenu.Carried.WORN);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client only reports success; the server alone decides whether the menu opens.
        if (!(player instanceof ServerPlayer holder)) {
            return InteractionResultHolder.success(player.getItemInHand(hand));
        }

        ItemStack bag = player.getItemInHand(hand);
        boolean opened = open(holder, bag, TravelingBagMenu.Carried.of(hand));
        return opened ? InteractionResultHolder.success(bag) : InteractionResultHolder.pass(bag);
    }

    /** Shared by both paths - where the bag is carried changes nothing about what it holds. */
    private boolean open(ServerPlayer player, ItemStack bag, TravelingBagMenu.Carried carried) {
        int rows = BagBonus.rowsOf(bag, player.level().registryAccess());
        // Zero rows means the item has no bag data, so the use passes instead of opening.
        if (rows <= 0) return false;

        // Grow the screen so every stored item stays reachable.
        int displayRows = BagBonus.rowsWithContents(bag, rows);
        MenuProvider provider = new SimpleMenuProvider(
                (id, inventory, who) -> new TravelingBagMenu(id, inventory, carried, displayRows),
                bag.getHoverName());

        // The client menu must read these values in this same order: the carried position first,
        // then the row count.
        player.openMenu(provider, buf -> {
            // The ordinal ties the wire value to the declaration order of Carried.
            buf.writeVarInt(carried.ordinal());
            buf.writeVarInt(displayRows);
        });
        // A null player plays the sound to everyone nearby, the opener included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BUNDLE_INSERT, SoundSource.PLAYERS, 0.6F, 1.0F);
        return true;
    }

    /** Tooltip line showing how big the bag is. */
    public static MutableComponent rowLine(int rows) {
        // For example, 3 rows shows as 27 slots.
        return Component.translatable("item.renlalio.traveling_bag.rows",
                rows, rows * BagBonus.SLOTS_PER_ROW);
    }
}
