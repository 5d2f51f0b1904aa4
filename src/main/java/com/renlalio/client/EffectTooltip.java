/*
 * Adds blue tooltip lines that spell out an item's effect, computed from the same stats helpers
 * the effects use (BombStats, Dose, BagBonus, and the charm and travel item classes). onTooltip
 * resolves a registry lookup once, then hands the stack and the event's live line list to each
 * helper in a fixed order, and that order sets the order of the lines. Each helper checks its own
 * condition (a data-map entry, an item class or a positive value) and returns without adding
 * anything otherwise, so a stack that matches several conditions gets each group of lines. All
 * text goes through line() and all decimals through number(), so every line shares one colour and
 * one-decimal rounding.
 */
package com.renlalio.client;

import com.renlalio.bag.BagBonus;
import com.renlalio.bag.TraitStorage;
import com.renlalio.bag.TravelingBagItem;
import com.renlalio.bomb.Blast;
import com.renlalio.bomb.BombStats;
import com.renlalio.charm.AlchemistSignetItem;
import com.renlalio.charm.BountyCharmItem;
import com.renlalio.charm.CharmWard;
import com.renlalio.charm.LampCharmItem;
import com.renlalio.charm.MagnetCharmItem;
import com.renlalio.charm.MisfortuneCharmItem;
import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.farm.Growth;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModEffects;
import com.renlalio.remedy.Dose;
import com.renlalio.remedy.SplashRemedyEntity;
import com.renlalio.remedy.SplashRemedyItem;
import com.renlalio.travel.BroomItem;
import com.renlalio.travel.DowsingRodItem;
import com.renlalio.travel.FlugelItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Lists what an effect item does - bomb blast, remedy dose, bag capacity,
 * charm ward and so on. Values come from the same data the effects read.
 */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class EffectTooltip {

  /**
   * Shared by every line built in line() and by the travelling bag's row line, so changing it
   * recolours all effect text at once.
   */
  private static final ChatFormatting COLOUR = ChatFormatting.BLUE;

  private EffectTooltip() {}

  /**
   * HIGH priority puts these lines into the list before listeners at normal priority on the same
   * event run.
   */
  @SubscribeEvent(priority = EventPriority.HIGH)
  static void onTooltip(final ItemTooltipEvent event) {
    final ItemStack stack = event.getItemStack();
    // May be null when neither the context nor its level supplies registries; bag() skips in that
    // case, while the other helpers pass it on as is.
    final HolderLookup.Provider registries = registries(event.getContext());
    // This is the event's own list, so each add appends directly to the shown tooltip.
    final List<Component> lines = event.getToolTip();
    bomb(stack, registries, lines);
    remedy(stack, registries, lines);
    bag(stack, registries, lines);
    broom(stack, lines);
    rod(stack, lines);
    wing(stack, lines);
    misfortuneCharm(stack, registries, lines);
    fertilizer(stack, lines);
    magnetCharm(stack, lines);
    alchemistSignet(stack, lines);
    bountyCharm(stack, lines);
    lampCharm(stack, lines);
  }

  private static void fertilizer(final ItemStack stack, final List<Component> lines) {
    // A count of zero or less marks a stack with no fertilizer effect, so nothing is added.
    final int pushes = Growth.pushesOf(stack);
    if (pushes <= 0) {
      return;
    }
    // The full width is the radius on either side plus the centre: a radius of 2 gives 2 * 2 + 1 =
    // 5.
    final int side = Growth.radiusOf(stack) * 2 + 1;
    lines.add(line("tooltip.renlalio.fertilizer.use", Integer.toString(pushes), Integer.toString(side)));
    lines.add(line("tooltip.renlalio.fertilizer.certain"));
  }

  private static void bomb(
      final ItemStack stack, final HolderLookup.Provider registries, final List<Component> lines) {
    // Only items with a BOMB_STATS data-map entry count as bombs here; the stack-aware Blast then
    // supplies the damage and radius shown.
    final BombStats stats = stack.getItemHolder().getData(ModDataMaps.BOMB_STATS);
    if (stats == null) {
      return;
    }
    final Blast blast = Blast.of(stack, stats, registries);
    lines.add(line("tooltip.renlalio.bomb.blast", number(blast.damage()), number(blast.radius())));
    // Only the three named flourishes add a line; any other value adds nothing.
    switch (stats.flourish()) {
      case FREEZE -> lines.add(line("tooltip.renlalio.bomb.freeze"));
      case THUNDERSTRIKE -> lines.add(line("tooltip.renlalio.bomb.thunderstrike"));
      case LAUNCH -> lines.add(line("tooltip.renlalio.bomb.launch"));
      default -> {}
    }
    if (stats.ignite() > 0f) {
      lines.add(line("tooltip.renlalio.bomb.ignite", number(stats.ignite())));
    }
    // Exactly one terrain line always appears: the terrain value when it is above zero, otherwise
    // the spares-terrain note.
    lines.add(stats.terrain() > 0f
        ? line("tooltip.renlalio.bomb.terrain", number(stats.terrain()))
        : line("tooltip.renlalio.bomb.spares_terrain"));
  }

  private static void remedy(
      final ItemStack stack, final HolderLookup.Provider registries, final List<Component> lines) {
    // The REMEDIES entry only gates the tooltip; the numbers come from the Dose built for this
    // stack.
    if (stack.getItemHolder().getData(ModDataMaps.REMEDIES) == null) {
      return;
    }
    final Dose dose = Dose.of(stack, registries, 1.0f);
    if (dose.healed() > 0f) {
      // Healing is counted in half-hearts, so dividing by 2 shows hearts: 7 healed reads as 3.5.
      lines.add(line("tooltip.renlalio.remedy.heal", number(dose.healed() / HALF_HEARTS_PER_HEART)));
    }
    if (dose.regenTicks() > 0) {
      // Durations are held in ticks and converted by Dose.seconds before rounding.
      lines.add(line("tooltip.renlalio.remedy.regen", number(Dose.seconds(dose.regenTicks()))));
    }
    if (dose.cleanses()) {
      lines.add(line("tooltip.renlalio.remedy.cleanse"));
    }
    if (dose.blessingTicks() > 0) {
      // The effect's name comes from its description id, so it follows the player's language.
      lines.add(line(
          "tooltip.renlalio.remedy.blessing",
          Component.translatable(ModEffects.blessed().value().getDescriptionId()),
          number(Dose.seconds(dose.blessingTicks()))));
    }
    if (stack.getItem() instanceof SplashRemedyItem) {
      // RADIUS is cast to float only so that it can reuse number()'s rounding.
      lines.add(line("tooltip.renlalio.remedy.splash", number((float) SplashRemedyEntity.RADIUS)));
    }
  }

  private static void bag(
      final ItemStack stack, final HolderLookup.Provider registries, final List<Component> lines) {
    // Both a BAGS entry and registries are required, because rowsOf takes the registries; a null
    // lookup adds no bag lines at all.
    if (stack.getItemHolder().getData(ModDataMaps.BAGS) == null || registries == null) {
      return;
    }
    final int rows = BagBonus.rowsOf(stack, registries);
    // Zero rows adds no line at all, and that includes the flag lines below.
    if (rows > 0) {
      // The travelling bag builds its own row text, restyled here to match; other bags show slots
      // as rows * SLOTS_PER_ROW, so if SLOTS_PER_ROW is 9, 3 rows read as 27.
      if (stack.getItem() instanceof TravelingBagItem) {
        lines.add(TravelingBagItem.rowLine(rows).withStyle(COLOUR));
      } else {
        lines.add(line("tooltip.renlalio.trait_chest.use", rows * BagBonus.SLOTS_PER_ROW));
      }
      if (stack.getItemHolder().getData(ModDataMaps.BAGS).traitsOnly()) {
        lines.add(line("tooltip.renlalio.bag.traits_only"));
      }
      if (TraitStorage.collects(stack)) {
        lines.add(line("tooltip.renlalio.bag.auto_collect"));
      }
      if (stack.getItemHolder().getData(ModDataMaps.BAGS).qualityPages()) {
        lines.add(line("tooltip.renlalio.bag.quality_pages"));
      }
      // The page count is shown when rows exceed MAX_ROWS or when quality pages are on; in the
      // second case it can read 1.
      if (rows > BagBonus.MAX_ROWS || stack.getItemHolder().getData(ModDataMaps.BAGS).qualityPages()) {
        // This divides rows by MAX_ROWS and rounds up: with a MAX_ROWS of 6, 13 rows give (13 + 5)
        // / 6 = 3 pages.
        lines.add(line(
            "tooltip.renlalio.bag.pages",
            (rows + BagBonus.MAX_ROWS - 1) / BagBonus.MAX_ROWS));
      }
      // Contents reach past the current rows: warn that they may spill.
      if (BagBonus.rowsWithContents(stack, rows) > rows) {
        lines.add(line("tooltip.renlalio.bag.overflow"));
      }
    }
  }

  private static void broom(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof BroomItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.broom.mount"));
    lines.add(line("tooltip.renlalio.broom.glide"));
    // The key's current binding is inserted, so the line follows any rebinding.
    lines.add(line("tooltip.renlalio.broom.lift", ModKeybinds.LIFT_BROOM.getTranslatedKeyMessage()));
    lines.add(line("tooltip.renlalio.broom.durability"));
  }

  private static void rod(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof DowsingRodItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.dowsing_rod.use", Integer.toString(DowsingRodItem.reachOf(stack))));
  }

  private static void wing(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof FlugelItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.flugel.use"));
    lines.add(line("tooltip.renlalio.flugel.bind"));
    // Without a FLUGEL_ANCHOR component the unbound text shows; otherwise the anchor's block
    // coordinates fill the bound text.
    final var anchor = stack.get(ModComponents.FLUGEL_ANCHOR.get());
    lines.add(
        anchor == null
            ? line("item.renlalio.flugel.unbound")
            : line(
                "item.renlalio.flugel.bound",
                anchor.pos().getX(),
                anchor.pos().getY(),
                anchor.pos().getZ()));
  }

  private static void misfortuneCharm(
      final ItemStack stack, final HolderLookup.Provider registries, final List<Component> lines) {
    if (!(stack.getItem() instanceof MisfortuneCharmItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.misfortune_charm.use"));
    // Capacity is the number of uses left, max damage minus damage taken: 64 - 10 = 54.
    lines.add(line(
        "tooltip.renlalio.misfortune_charm.capacity",
        Integer.toString(stack.getMaxDamage() - stack.getDamageValue())));
    // CharmWard gives a fraction, shown as a percentage: 0.25 reads as 25, and zero or less adds
    // no line.
    final float ward = CharmWard.fractionOf(stack, registries);
    if (ward > 0f) {
      lines.add(line("tooltip.renlalio.misfortune_charm.ward", number(ward * 100f)));
    }
    // This note appears only when Curios is not installed.
    if (!CuriosSupport.installed()) {
      lines.add(line("tooltip.renlalio.misfortune_charm.no_curios"));
    }
  }

  private static void magnetCharm(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof MagnetCharmItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.magnet_charm.use"));
    lines.add(line("tooltip.renlalio.magnet_charm.radius", number(MagnetCharmItem.radiusOf(stack))));
    lines.add(line(
        "tooltip.renlalio.magnet_charm.capacity",
        Integer.toString(stack.getMaxDamage() - stack.getDamageValue())));
    if (!CuriosSupport.installed()) {
      lines.add(line("tooltip.renlalio.magnet_charm.no_curios"));
    }
  }

  private static void alchemistSignet(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof AlchemistSignetItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.alchemist_signet.use"));
    lines.add(line(
        "tooltip.renlalio.alchemist_signet.quality",
        Integer.toString(AlchemistSignetItem.qualityBonusOf(stack))));
    lines.add(line(
        "tooltip.renlalio.alchemist_signet.capacity",
        Integer.toString(stack.getMaxDamage() - stack.getDamageValue())));
    if (!CuriosSupport.installed()) {
      lines.add(line("tooltip.renlalio.alchemist_signet.no_curios"));
    }
  }

  private static void bountyCharm(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof BountyCharmItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.bounty_charm.use"));
    lines.add(line("tooltip.renlalio.bounty_charm.extra", Integer.toString(BountyCharmItem.extraOf(stack))));
    lines.add(line(
        "tooltip.renlalio.bounty_charm.capacity",
        Integer.toString(stack.getMaxDamage() - stack.getDamageValue())));
    if (!CuriosSupport.installed()) {
      lines.add(line("tooltip.renlalio.bounty_charm.no_curios"));
    }
  }

  private static void lampCharm(final ItemStack stack, final List<Component> lines) {
    if (!(stack.getItem() instanceof LampCharmItem)) {
      return;
    }
    lines.add(line("tooltip.renlalio.lamp_charm.use"));
    lines.add(line("tooltip.renlalio.lamp_charm.light", Integer.toString(LampCharmItem.lightOf(stack))));
    lines.add(line(
        "tooltip.renlalio.lamp_charm.capacity",
        Integer.toString(stack.getMaxDamage() - stack.getDamageValue())));
    if (!CuriosSupport.installed()) {
      lines.add(line("tooltip.renlalio.lamp_charm.no_curios"));
    }
  }

  /**
   * Arguments fill the translation's placeholders in order; callers pass strings, ints or
   * components.
   */
  private static Component line(final String key, final Object... arguments) {
    return Component.translatable(key, arguments).withStyle(COLOUR);
  }

  /**
   * Rounds to one decimal and drops a trailing .0: 2.96 becomes 29.6, rounds to 30, gives 3.0 and
   * prints as 3, while 2.34 prints as 2.3.
   */
  private static String number(final float value) {
    final float rounded = Math.round(value * 10f) / 10f;
    return rounded == Math.rint(rounded) ? Integer.toString((int) rounded) : String.valueOf(rounded);
  }

  /**
   * Prefers the context's own registries and falls back to the level's registry access; with
   * neither, it returns null.
   */
  private static HolderLookup.Provider registries(final Item.TooltipContext context) {
    HolderLookup.Provider registries = context.registries();
    if (registries == null && context.level() != null) {
      registries = context.level().registryAccess();
    }
    return registries;
  }

  /**
   * Divisor that turns half-heart health points into hearts in remedy().
   */
  private static final float HALF_HEARTS_PER_HEART = 2f;
}
