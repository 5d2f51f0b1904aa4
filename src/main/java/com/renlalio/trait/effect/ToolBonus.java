package com.renlalio.trait.effect;

import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.InnateTraits;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Loot bonus granted by the traits of the tool or weapon used: a loot quality amount and a
 * trait tier bias.
 */
public record ToolBonus(int quality, float traitTierBias) {

    /**
     * The shared zero bonus. isEmpty() is true for it.
     */
    public static final ToolBonus NONE = new ToolBonus(0, 0.0F);

    public boolean isEmpty() {
        return quality == 0 && traitTierBias == 0.0F;
    }

    /** Resolves the bonus from the loot context's tool, or else the attacker's main-hand item. */
    public static ToolBonus fromContext(LootContext context) {
        // The explicit tool parameter wins. The attacker's main hand is used only when that
        // parameter is absent.
        ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
        if (tool == null) {
            Entity attacker = context.getParamOrNull(LootContextParams.ATTACKING_ENTITY);
            if (attacker instanceof LivingEntity living) {
                tool = living.getMainHandItem();
            }
        }
        // A missing tool, or an attacker that is not living, yields NONE.
        return tool == null ? NONE : of(tool, context.getLevel().registryAccess());
    }

    /**
     * Builds a bonus from a held weapon/tool's traits
     * ({@link ModComponents#ITEM_TRAITS} plus the item's innate {@link ModDataMaps#INNATE_TRAITS})
     * by summing {@link LootQualityEffect} amounts and
     * {@link LootTraitTierEffect} biases. {@link #NONE} when neither is carried.
     */
    public static ToolBonus of(ItemStack tool, HolderLookup.Provider registries) {
        // The set merges stack traits and innate traits. A trait carried both ways is counted
        // once, and stack traits come first in the set.
        Set<ResourceLocation> traits = new LinkedHashSet<>(
                tool.getOrDefault(ModComponents.ITEM_TRAITS.get(), ItemTraits.EMPTY).traits());
        InnateTraits innate = tool.getItemHolder().getData(ModDataMaps.INNATE_TRAITS);
        if (innate != null) {
            traits.addAll(innate.traits());
        }
        if (traits.isEmpty()) {
            return NONE;
        }
        int quality = 0;
        float bias = 0.0F;
        for (ResourceLocation id : traits) {
            Optional<Trait> trait = ModRegistries.getTrait(registries, id);
            // Ids with no registered trait are skipped and add nothing.
            if (trait.isEmpty()) continue;
            for (TraitEffect effect : trait.get().effects()) {
                if (effect instanceof LootQualityEffect qualityEffect) {
                    quality += qualityEffect.amount();
                } else if (effect instanceof LootTraitTierEffect tierEffect) {
                    bias += tierEffect.bias();
                }
            }
        }
        // Sums that come to zero collapse to NONE, so callers can rely on isEmpty().
        return (quality == 0 && bias == 0.0F) ? NONE : new ToolBonus(quality, bias);
    }
}
