package com.renlalio.client;

import com.renlalio.bag.TravelingBagItem;
import com.renlalio.compat.curios.CuriosSupport;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Tells the player, on a traveling bag's own tooltip, which key opens it
 * when it is worn in a Curio slot.
 *
 * <p>The line renders the live binding through {@link
 * net.minecraft.client.KeyMapping#getTranslatedKeyMessage}, so it follows a
 * rebinding instead of quoting the compiled default. Without Curios installed
 * no line is shown.
 */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class BagKeyTooltip {

    private BagKeyTooltip() {}

    /**
     * Runs for every item tooltip on the client. The guard below keeps it to traveling bags.
     */
    @SubscribeEvent
    static void onTooltip(ItemTooltipEvent event) {
        // Other items, and any bag while Curios is absent, get no line.
        if (!(event.getItemStack().getItem() instanceof TravelingBagItem)
                || !CuriosSupport.installed()) {
            return;
        }

        // An unbound key has no message to render; a plain note stands in.
        if (ModKeybinds.OPEN_WORN_BAG.isUnbound()) {
            event.getToolTip().add(
                    Component.translatable("item.renlalio.traveling_bag.unbound")
                            .withStyle(ChatFormatting.DARK_GRAY));
            return;
        }

        // copy() yields a MutableComponent, so the key name can be styled white without mutating
        // the mapping's own message.
        event.getToolTip().add(
                Component.translatable(
                                "item.renlalio.traveling_bag.key",
                                ModKeybinds.OPEN_WORN_BAG.getTranslatedKeyMessage().copy()
                                        .withStyle(ChatFormatting.WHITE))
                        .withStyle(ChatFormatting.DARK_GRAY));
    }
}
