package com.renlalio.client;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Client-side tooltip decoration: lists the item's material categories (the
 * {@code renlalio:<material>} tags) and, in advanced-tooltip mode, every
 * item tag on the stack.
 */
@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class TagTooltip {

    private TagTooltip() {}

    /** Relevance first (ours, the common {@code c} tags, the rest), then by name. */
    private static final Comparator<TagKey<Item>> BY_RELEVANCE =
            Comparator.comparingInt(TagTooltip::rank)
                    .thenComparing(tag -> tag.location().toString());

    @SubscribeEvent
    static void onTooltip(ItemTooltipEvent event) {
        // Holder tags belong to the item type, not this stack, so every stack of one item shows
        // the same lines. The list is read twice, for the category line and for the advanced list.
        List<TagKey<Item>> tags = event.getItemStack().getItemHolder().tags().toList();
        // An untagged item adds nothing, not even the advanced "tags" header.
        if (tags.isEmpty()) {
            return;
        }

        // Every tag kept here ranks 0, so the sort only orders by tag name.
        List<TagKey<Item>> ours = tags.stream()
                .filter(tag -> tag.location().getNamespace().equals("renlalio"))
                .sorted(BY_RELEVANCE)
                .toList();
        if (!ours.isEmpty()) {
            MutableComponent line =
                    Component.translatable("renlalio.tooltip.categories").withStyle(ChatFormatting.GRAY);
            for (int index = 0; index < ours.size(); index++) {
                if (index > 0) {
                    line.append(Component.literal(", ").withStyle(ChatFormatting.DARK_GRAY));
                }
                line.append(name(ours.get(index)));
            }
            event.getToolTip().add(line);
        }

        // The advanced list repeats the renlalio tags already shown as categories.
        if (!event.getFlags().isAdvanced()) {
            return;
        }
        event.getToolTip().add(Component.translatable("renlalio.tooltip.tags").withStyle(ChatFormatting.DARK_GRAY));
        tags.stream()
                .sorted(BY_RELEVANCE)
                .forEach(tag -> event.getToolTip().add(
                        Component.literal(" #" + tag.location()).withStyle(ChatFormatting.DARK_GRAY)));
    }

    private static Component name(TagKey<Item> tag) {
        // Slashes become dots: renlalio:metal/iron looks up
        // "renlalio.material.metal.iron". Without a translation the raw path "metal/iron" is
        // shown.
        String key = "renlalio.material." + tag.location().getPath().replace('/', '.');
        return Language.getInstance().has(key)
                ? Component.translatable(key).withStyle(ChatFormatting.AQUA)
                : Component.literal(tag.location().getPath()).withStyle(ChatFormatting.AQUA);
    }

    /**
     * A lower rank sorts earlier. Any namespace other than these two ties at 2 and falls back to
     * name order.
     */
    private static int rank(TagKey<Item> tag) {
        return switch (tag.location().getNamespace()) {
            case "renlalio" -> 0;
            case "c" -> 1;
            default -> 2;
        };
    }
}
