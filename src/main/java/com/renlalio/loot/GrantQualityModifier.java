package com.renlalio.loot;

import com.renlalio.RenlaLio;
import com.renlalio.quality.ItemQuality;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModLootModifiers;
import com.renlalio.trait.effect.ToolBonus;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Stamps a {@link ModComponents#ITEM_QUALITY} value onto the items a loot roll yields:
 *
 * <ul>
 *   <li>{@code items} (optional) — the drop items to grade; omitted means every item.</li>
 *   <li>{@code base} (0–999) — the starting quality; defaults to {@code 50}.</li>
 *   <li>{@code tool_bonus} (default {@code true}) — whether the {@link ToolBonus} quality
 *       is added to the base.</li>
 * </ul>
 *
 * The result is clamped to 0–999; a result of 50 stamps nothing.
 */
public class GrantQualityModifier extends LootModifier {

    /**
     * base is 0–999 and defaults to 50; tool_bonus defaults to true.
     */
    public static final MapCodec<GrantQualityModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst)
                    .and(RegistryCodecs.homogeneousList(Registries.ITEM).optionalFieldOf("items").forGetter(m -> m.items))
                    .and(Codec.intRange(ItemQuality.MIN, ItemQuality.MAX)
                            .optionalFieldOf("base", ItemQuality.DEFAULT).forGetter(m -> m.base))
                    .and(Codec.BOOL.optionalFieldOf("tool_bonus", true).forGetter(m -> m.toolBonus))
                    .apply(inst, GrantQualityModifier::new));

    /** The drop items to grade; empty means every item this loot yields is graded. */
    private final Optional<HolderSet<Item>> items;
    /** The starting quality. */
    private final int base;
    /** Whether the {@link ToolBonus} quality is added to the base. */
    private final boolean toolBonus;

    public GrantQualityModifier(LootItemCondition[] conditions, Optional<HolderSet<Item>> items,
                                int base, boolean toolBonus) {
        super(conditions);
        this.items = items;
        this.base = base;
        this.toolBonus = toolBonus;
        // This logs once for every constructed modifier, that is, each time the codec decodes one.
        RenlaLio.LOGGER.info("Quality rule: filtered={} base={} toolBonus={}", items.isPresent(), base, toolBonus);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // The bonus is added before clamping, so base 990 plus a bonus of 20 stamps 999.
        int modifier = toolBonus ? ToolBonus.fromContext(context).quality() : 0;
        int quality = Math.clamp(base + modifier, ItemQuality.MIN, ItemQuality.MAX);
        // Returning early also leaves any quality already on the drops untouched.
        if (quality == ItemQuality.DEFAULT) return loot; // 50 stamps nothing
        for (ItemStack stack : loot) {
            if (!matches(stack)) continue;
            // Every matching stack gets the same value, replacing any quality it already had.
            stack.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(quality));
        }
        return loot;
    }

    private boolean matches(ItemStack stack) {
        // When items is omitted, every stack matches.
        return items.isEmpty() || items.get().contains(stack.getItemHolder());
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return ModLootModifiers.GRANT_QUALITY.get();
    }
}
