/*
 * Registers item colour handlers for a fixed table of renlalio items, each mapping tint indices to
 * RGB values. For an index inside the item's array, the handler returns that value with full alpha
 * added; for any other index it returns UNTINTED.
 */
package com.renlalio.client;

import com.renlalio.RenlaLio;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Item tints: the item colour handler supplies each listed item's colour per
 * tint index; any other index stays untinted.
 */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class ModItemColors {

  private static final int UNTINTED = 0xFFFFFFFF;

  /**
   * Keyed by item path under renlalio, with array position as the tint index, so a one-entry array
   * tints only index 0.
   */
  private static final Map<String, int[]> TINTS = new HashMap<>();

  static {
    TINTS.put("crude_catalyst", new int[] {0x8C7A5C});
    TINTS.put("trait_bag", new int[] {0xC5A5F5});
    TINTS.put("misfortune_charm", new int[] {0x8E2233});
  }

  private ModItemColors() {}

  @SubscribeEvent
  static void registerItemColors(final RegisterColorHandlersEvent.Item event) {
    for (final Map.Entry<String, int[]> entry : TINTS.entrySet()) {
      final ResourceLocation id = ResourceLocation.fromNamespaceAndPath("renlalio", entry.getKey());
      final Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
      // A listed id with no registered item is logged and skipped instead of failing registration.
      if (item == null) {
        RenlaLio.LOGGER.warn("tint declared for missing item {}", id);
        continue;
      }
      final int[] colours = entry.getValue();
      // ORs in 0xFF alpha because the table holds RGB only: 0xC5A5F5 at index 0 becomes
      // 0xFFC5A5F5.
      event.register(
          (stack, tintIndex) -> tintIndex >= 0 && tintIndex < colours.length ? (0xFF000000 | colours[tintIndex]) : UNTINTED,
          item);
    }
  }
}
