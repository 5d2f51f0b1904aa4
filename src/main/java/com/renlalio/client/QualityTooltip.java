package com.renlalio.client;

import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModComponents;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Shows an item's quality as the second tooltip line, straight under the
 * name, for stacks that carry a quality component or any renlalio tag.
 * An empty tooltip gets it as the first line instead.
 */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class QualityTooltip {

  private QualityTooltip() {}

  @SubscribeEvent
  static void onTooltip(final ItemTooltipEvent event) {
    final ItemStack stack = event.getItemStack();
    if (!shows(stack)) {
      return;
    }
    final List<Component> lines = event.getToolTip();
    // Index 1 puts the line directly under the item name. An empty tooltip gets it at index 0 so
    // the insert stays in bounds.
    lines.add(Math.min(1, lines.size()), ItemQuality.display(ItemQuality.of(stack)));
  }

  private static boolean shows(final ItemStack stack) {
    // The line also shows for stacks with no quality component if the item has any renlalio
    // tag.
    return stack.has(ModComponents.ITEM_QUALITY.get())
        || stack.getItemHolder().tags().anyMatch(tag -> tag.location()
            .getNamespace()
            .equals("renlalio"));
  }
}
