// Stand-in for NeoForge's ItemEntityPickupEvent: fired when a player collects a dropped item.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.util.TriState;

public abstract class ItemEntityPickupEvent extends Event {
    private final Player player;
    private final ItemEntity item;

    protected ItemEntityPickupEvent(Player player, ItemEntity item) {
        this.player = player;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemEntity getItemEntity() {
        return item;
    }

    /**
     * Each time a player touches the item, before anything is checked. FALSE stops the pickup, TRUE takes it
     * even under a pickup delay or another player's target, DEFAULT leaves those checks to decide.
     */
    public static class Pre extends ItemEntityPickupEvent {
        private TriState canPickup = TriState.DEFAULT;

        public Pre(Player player, ItemEntity item) {
            super(player, item);
        }

        public TriState canPickup() {
            return canPickup;
        }

        public void setCanPickup(TriState canPickup) {
            this.canPickup = canPickup;
        }
    }

    /** After items were taken; {@link #getOriginalStack()} is the stack as it was before. */
    public static class Post extends ItemEntityPickupEvent {
        private final net.minecraft.world.item.ItemStack original;

        public Post(Player player, ItemEntity item, net.minecraft.world.item.ItemStack original) {
            super(player, item);
            this.original = original;
        }

        public net.minecraft.world.item.ItemStack getOriginalStack() {
            return original;
        }
    }
}
