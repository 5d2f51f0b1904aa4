/*
 * Adds an aqua speed line to the tooltip of any item that has a CATALYSTS data-map entry.
 * formatSpeed is public and is also used by the cauldron screen's help tooltip.
 */
package com.renlalio.client;

import com.renlalio.block.CatalystPower;
import com.renlalio.registry.ModDataMaps;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Shows a catalyst item's speed value on its tooltip. */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class CatalystTooltip {

    private CatalystTooltip() {}

    @SubscribeEvent
    static void onTooltip(ItemTooltipEvent event) {
        CatalystPower power = event.getItemStack().getItemHolder().getData(ModDataMaps.CATALYSTS);
        // Items without a catalyst entry get no extra line.
        if (power == null) {
            return;
        }

        event.getToolTip().add(Component.translatable("tooltip.renlalio.catalyst_speed", formatSpeed(power.speed()))
                .withStyle(ChatFormatting.AQUA));
    }

    /**
     * Example: 1.256 times 100 is 125.6, which rounds to 126 and gives "1.26"; 0.004 rounds to 0
     * and prints as "0".
     */
    public static String formatSpeed(float speed) {
        // Round to two decimals to strip float noise (2.5000001 -> 2.5), and drop the fraction for whole values (2.0 -> 2).
        float rounded = Math.round(speed * 100F) / 100F;
        // The int cast is exact here because rounded is already whole; fractional values keep
        // Java's float formatting.
        return rounded == Math.rint(rounded)
                ? Integer.toString((int) rounded)
                : String.valueOf(rounded);
    }
}
