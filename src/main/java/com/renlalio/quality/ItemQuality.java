package com.renlalio.quality;

import com.renlalio.Config;
import com.renlalio.registry.ModComponents;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * The quality value carried by an item as a data component. Range {@code [0, 999]}; items without
 * the component count as {@link #DEFAULT}.
 * <p>
 * Also holds the shared quality &rarr; effect-scale function and the tooltip colour bands.
 */
public record ItemQuality(int value) {

	/**
	 * Quality is an int in [MIN, MAX]; DEFAULT is also the quality at which effectScale returns
	 * exactly 1.0.
	 */
	public static final int MIN = 0;
	public static final int MAX = 999;
	public static final int DEFAULT = 50;

	/**
	 * Per-tier ceiling step: tier {@code n}'s quality cap is {@code 200 × n}, never above {@link #MAX}.
	 * Tier 0 and below are uncapped (cap = {@link #MAX}).
	 */
	public static final int CEILING_PER_TIER = 200;

	/**
	 * Decoding rejects values outside [0, 999] with an error instead of clamping them; use of(int)
	 * when a clamp is wanted.
	 */
	public static final Codec<ItemQuality> CODEC =
			Codec.intRange(MIN, MAX).xmap(ItemQuality::new, ItemQuality::value);

	/**
	 * Unlike CODEC, the network form has no range check and sends the value exactly as it is.
	 */
	public static final StreamCodec<ByteBuf, ItemQuality> STREAM_CODEC =
			ByteBufCodecs.VAR_INT.map(ItemQuality::new, ItemQuality::value);

	/** Lowest effect multiplier; a fixed floor, independent of {@code Config.QUALITY_MAX_MULTIPLIER}. */
	private static final float MIN_SCALE = 0.5f;

	/** Build an {@link ItemQuality} from any int, clamped into {@code [MIN, MAX]}. */
	public static ItemQuality of(int raw) {
		return new ItemQuality(Math.clamp(raw, MIN, MAX));
	}

	/** The highest a tier-{@code tier} product's quality may be — {@code 200 × tier}, tier 0 uncapped. */
	public static int ceilingFor(int tier) {
		// Tier 3 gives 600. Tier 5 gives min(999, 1000) = 999, so tier 5 is the first tier whose
		// cap equals MAX.
		return tier <= 0 ? MAX : Math.min(MAX, tier * CEILING_PER_TIER);
	}

	/** Read the quality off an item stack; items missing the component are treated as {@link #DEFAULT}. */
	public static int of(ItemStack stack) {
		ItemQuality quality = stack.get(ModComponents.ITEM_QUALITY.get());
		// A missing component reads the same as an explicit 50, so callers cannot tell the two
		// apart.
		return quality == null ? DEFAULT : quality.value();
	}

	/**
	 * The shared quality → multiplier function:
	 * {@code scale = 1 + (quality − 50) × (MAX_MULTIPLIER − 1) / 949}, floored at {@link #MIN_SCALE}.
	 * Quality 50 gives {@code 1.0×}, quality 999 gives the configured maximum.
	 */
	public static float effectScale(int quality) {
		float maxMultiplier = (float) Config.QUALITY_MAX_MULTIPLIER.getAsDouble();
		// With a maximum multiplier of 2.0, quality 999 gives 2.0 and quality 0 gives about 0.947.
		// With a maximum of 20, quality 0 gives about -0.001, so the 0.5 floor applies.
		float scale = 1.0f + (quality - DEFAULT) * (maxMultiplier - 1.0f) / (MAX - DEFAULT);
		return Math.max(MIN_SCALE, scale);
	}

	// ---- Tooltip colour bands -----------------------------------------------------------------

	/** The quality number, coloured grey / green / aqua / light purple / gold by band. */
	public static Component display(int quality) {
		return Component.translatable("renlalio.quality", quality).withStyle(band(quality));
	}

	private static ChatFormatting band(int quality) {
		// Thresholds are tested from the highest down, so each one acts as a lower bound. The
		// bands are 0–99 grey, 100–199 green, 200–399 aqua, 400–699 light purple and 700+ gold.
		if (quality >= 700) {
			return ChatFormatting.GOLD;
		} else if (quality >= 400) {
			return ChatFormatting.LIGHT_PURPLE;
		} else if (quality >= 200) {
			return ChatFormatting.AQUA;
		} else if (quality >= 100) {
			return ChatFormatting.GREEN;
		} else {
			return ChatFormatting.GRAY;
		}
	}

}
