package com.renlalio.client;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Italic gray lore line for this mod's items, taken from a ".lore" lang key
 * next to the item's name key; items without that key show none.
 */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class LoreTooltip {

  private LoreTooltip() {}

  @SubscribeEvent
  static void onTooltip(final ItemTooltipEvent event) {
    final ItemStack stack = event.getItemStack();
    // Only items registered under the renlalio namespace can get a lore line.
    if (!stack.getItem().builtInRegistryHolder().key().location().getNamespace().equals("renlalio")) {
      return;
    }
    final String key = stack.getItem().getDescriptionId() + ".lore";
    // Without this check a missing key would show as the raw key text.
    if (!Language.getInstance().has(key)) {
      return;
    }
    event.getToolTip()
        .add(Component.translatable(key).withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
  }
}
