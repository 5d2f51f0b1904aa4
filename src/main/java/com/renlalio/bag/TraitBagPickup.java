package com.renlalio.bag;

import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.menu.TravelingBagMenu;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/** Routes picked-up items into trait-collecting bags. */
@EventBusSubscriber(modid = "renlalio")
public final class TraitBagPickup {

    private TraitBagPickup() {}

    /**
     * A player touching a drop: bags take what they collect first. Once a bag has taken some, this
     * pickup is finished here, so the remainder goes to the ordinary inventory and the statistic
     * counts each item once; the host's pickup delay and target still decide whether it happens.
     */
    @SubscribeEvent
    static void onItemPickup(ItemEntityPickupEvent.Pre event) {
        ItemEntity drop = event.getItemEntity();
        Player player = event.getPlayer();
        if (drop.hasPickUpDelay() || drop.getTarget() != null && !drop.getTarget().equals(player.getUUID())) return;
        ItemStack incoming = drop.getItem();
        // Read before storing: an emptied stack no longer tells its item.
        var item = incoming.getItem();
        int before = incoming.getCount();
        if (store(player, incoming) <= 0) return;
        event.setCanPickup(TriState.FALSE);
        player.getInventory().add(incoming);
        player.awardStat(Stats.ITEM_PICKED_UP.get(item), before - incoming.getCount());
        if (incoming.isEmpty()) drop.discard();
    }

    /**
     * Swallow as much of {@code incoming} as the holder's worn or carried trait-collecting bags
     * will take, shrinking the stack. Server side only.
     *
     * <p>Bags are tracked by identity so the same bag stack is never filled twice.
     *
     * @return how many items were stored
     */
    public static int store(Player player, ItemStack incoming) {
        // Only the server changes stacks, and the client always reports 0. An incoming stack that
        // a bag would refuse stops here before any bag is scanned.
        if (player.level().isClientSide() || !TraitStorage.accepts(incoming)) return 0;

        int before = incoming.getCount();
        // Bags are compared by identity, so two equal-looking bags in different slots are each
        // filled. A bag reached both through its worn slot and through an inventory slot is filled
        // once.
        Set<ItemStack> visited = Collections.newSetFromMap(new IdentityHashMap<>());

        // The worn bag fills first, then inventory slots in order until the incoming stack runs
        // out.
        storeIn(player, CuriosSupport.wornTraitBag(player), incoming, visited);
        for (int slot = 0; slot < player.getInventory().getContainerSize() && !incoming.isEmpty(); slot++) {
            storeIn(player, player.getInventory().getItem(slot), incoming, visited);
        }

        // Changes are marked and sent only when something was actually stored.
        if (before != incoming.getCount()) {
            player.getInventory().setChanged();
            // Push the changed slots to the client.
            player.containerMenu.broadcastChanges();
        }
        return before - incoming.getCount();
    }

    private static void storeIn(Player player, ItemStack bag, ItemStack incoming, Set<ItemStack> visited) {
        // Marking the bag visited comes last, after the empty and collects checks.
        if (incoming.isEmpty() || !TraitStorage.collects(bag) || !visited.add(bag)) {
            return;
        }
        // An open bag's menu holds its live contents, so insert there instead of into the stack.
        if (player.containerMenu instanceof TravelingBagMenu menu && menu.isEditing(bag)) {
            // Writing to the stack's component here would be overwritten when the open menu saves
            // its own copy.
            menu.insertPickedUp(incoming);
        } else {
            TraitStorage.insertIntoBag(bag, incoming, player.level().registryAccess());
        }
    }
}
