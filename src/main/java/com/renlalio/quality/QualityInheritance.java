package com.renlalio.quality;

import com.renlalio.Config;
import com.renlalio.registry.ModComponents;
import com.renlalio.registry.ModRegistries;
import com.renlalio.trait.ItemTraits;
import com.renlalio.trait.Trait;
import com.renlalio.trait.effect.QualityEffect;
import com.renlalio.trait.effect.TraitEffect;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Crafted-product quality rule: a product inherits the mean quality of its inputs plus bonuses,
 * capped by its tier's ceiling.
 */
public final class QualityInheritance {

	private QualityInheritance() {
	}

	/**
	 * Applies the rule with no extra bonus and no registry access (so no trait bonus). Leaves
	 * {@code result} untouched if every input is empty.
	 */
	public static ItemStack apply(ItemStack result, List<ItemStack> inputs, int tier) {
		return apply(result, inputs, tier, 0, null);
	}

	/**
	 * Applies
	 * {@code output_quality = min(mean(input_qualities) + tier × QUALITY_PER_TIER + max(0, progress_bonus) + trait_bonus, ceilingFor(tier))}
	 * to {@code result}. Leaves {@code result} untouched if it is empty or every input is empty.
	 */
	public static ItemStack apply(ItemStack result, List<ItemStack> inputs, int tier, int progressBonus, @Nullable HolderLookup.Provider registries) {
		if (result.isEmpty()) {
			return result;
		}
		int mean = mean(inputs);
		// The -1 sentinel only signals the all-empty case while input qualities stay non-negative.
		if (mean < 0) {
			return result; // no non-empty inputs → nothing to inherit
		}
		int ceiling = ItemQuality.ceilingFor(tier);
		// A negative progress bonus counts as 0. The trait bonus is added as it is, so a negative
		// trait sum can lower the result.
		int bonus = tierBonus(tier) + Math.max(0, progressBonus) + traitBonus(result, registries);
		// The tier ceiling is applied first, then of() clamps to [0, 999], so a negative total
		// ends at 0. Example with QUALITY_PER_TIER at 20: mean 480 at tier 2 gives 520, which is
		// capped to 400.
		result.set(ModComponents.ITEM_QUALITY.get(), ItemQuality.of(Math.min(mean + bonus, ceiling)));
		return result;
	}

	/** {@code trait_bonus} — the sum of every trait's {@link QualityEffect} amount on the result. */
	private static int traitBonus(ItemStack result, @Nullable HolderLookup.Provider registries) {
		if (registries == null) {
			return 0; // no registry, no traits to resolve
		}
		// Traits are read from the result, not the inputs, so they must already be on the result
		// when apply runs.
		ItemTraits traits = result.get(ModComponents.ITEM_TRAITS.get());
		if (traits == null || traits.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (ResourceLocation id : traits.traits()) {
			Optional<Trait> trait = ModRegistries.getTrait(registries, id);
			if (trait.isEmpty()) {
				continue; // unknown trait ids are skipped
			}
			for (TraitEffect effect : trait.get().effects()) {
				if (effect instanceof QualityEffect quality) {
					sum += quality.amount();
				}
			}
		}
		return sum;
	}

	/** Mean quality over the non-empty inputs, or {@code -1} (a sentinel) if all are empty. */
	private static int mean(List<ItemStack> inputs) {
		int total = 0;
		int counted = 0;
		for (ItemStack input : inputs) {
			if (input.isEmpty()) {
				continue;
			}
			// ItemQuality.of treats an input without the component as DEFAULT,
			// so such an input still pulls the mean toward 50 rather than being skipped.
			total += ItemQuality.of(input);
			counted++;
		}
		// Integer division truncates: inputs of 50 and 51 give 50.
		return counted == 0 ? -1 : total / counted;
	}

	/** Each tier above 0 adds {@code QUALITY_PER_TIER}. */
	private static int tierBonus(int tier) {
		// A tier of 0 or below adds nothing.
		return Math.max(0, tier) * Config.QUALITY_PER_TIER.getAsInt();
	}

}
