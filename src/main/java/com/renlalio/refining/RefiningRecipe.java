package com.renlalio.refining;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A refining recipe: any of {@link #ingredient} turns into {@link #count} of {@link #result}.
 * {@link #catalystRequired} says whether a catalyst is needed; it defaults to {@code true}.
 */
public record RefiningRecipe(HolderSet<Item> ingredient, boolean catalystRequired, Holder<Item> result, int count) {

	/**
	 * The ingredient may be a tag or a list of items. catalyst_required defaults to true, and
	 * count defaults to 1 and must lie in 1–64 or decoding fails.
	 */
	public static final Codec<RefiningRecipe> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("ingredient").forGetter(RefiningRecipe::ingredient),
			Codec.BOOL.optionalFieldOf("catalyst_required", true).forGetter(RefiningRecipe::catalystRequired),
			BuiltInRegistries.ITEM.holderByNameCodec().fieldOf("result").forGetter(RefiningRecipe::result),
			Codec.intRange(1, 64).optionalFieldOf("count", 1).forGetter(RefiningRecipe::count)
	).apply(instance, RefiningRecipe::new));

	public boolean matches(ItemStack stack) {
		// Only the item is compared. The stack's count and components are ignored.
		return this.ingredient.contains(stack.getItemHolder());
	}

	public ItemStack assemble() {
		// Builds a new stack on every call, so callers may change it freely.
		return new ItemStack(this.result, this.count);
	}

}
