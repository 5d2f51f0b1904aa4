/*
 * Holds a stack's applied trait ids as a record with a disk codec and a network stream codec that
 * writes the list in order. When a tooltip is built, addToTooltip resolves a registry provider
 * from the tooltip context and emits one dark-purple translated line per id, in list order, naming
 * each through ModRegistries.traitName.
 */
package com.renlalio.trait;

import com.renlalio.registry.ModRegistries;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipProvider;

/**
 * The set of traits applied to an item stack, stored as a custom data component.
 *
 * <p>Each trait is listed in the stack's tooltip by its registered name.
 */
public record ItemTraits(List<ResourceLocation> traits) implements TooltipProvider {

    public static final ItemTraits EMPTY = new ItemTraits(List.of());

    /**
     * Because the traits field is optional, an encoded component without it still decodes, to an
     * empty list like EMPTY.
     */
    public static final Codec<ItemTraits> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.listOf().optionalFieldOf("traits", List.of()).forGetter(ItemTraits::traits)
    ).apply(instance, ItemTraits::new));

    public static final StreamCodec<ByteBuf, ItemTraits> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()), ItemTraits::traits,
            ItemTraits::new
    );

    public boolean isEmpty() {
        return traits.isEmpty();
    }

    @Override
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> consumer, TooltipFlag flag) {
        HolderLookup.Provider registries = resolveRegistries(context);
        for (ResourceLocation id : traits) {
            consumer.accept(Component.translatable("renlalio.tooltip.trait", ModRegistries.traitName(registries, id))
                    .withStyle(ChatFormatting.DARK_PURPLE));
        }
    }

    private static HolderLookup.Provider resolveRegistries(Item.TooltipContext context) {
        HolderLookup.Provider registries = context.registries();
        // The context's own registries are preferred; only when they are null and a level is
        // present is the level's registry access used, otherwise null goes on to traitName
        // unchanged.
        if (registries == null && context.level() != null) {
            registries = context.level().registryAccess();
        }
        return registries;
    }
}
