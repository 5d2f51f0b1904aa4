/*
 * Declares the mod's blocks and their items through two deferred registers that register()
 * attaches to the mod event bus. The five cauldron tiers share one property builder and differ
 * only in map colour and hardness. Iron, tier 1, is a SimpleCauldronBlock and tiers 2 to 5 are
 * AlchemyCauldronBlocks. The Uni tree's sapling grows a configured feature looked up by key, and
 * the key must be declared above its grower because static fields initialise in textual order;
 * otherwise Optional.of would receive null. The lists group the cauldron blocks, the cauldron
 * items and the Uni items in a fixed order for code that iterates over them.
 */
package com.renlalio.registry;

import com.renlalio.block.AlchemyCauldronBlock;
import com.renlalio.block.PhlogistonKilnBlock;
import com.renlalio.block.SimpleCauldronBlock;
import com.renlalio.block.TraitChestBlock;
import com.renlalio.travel.LunarLampBlock;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Blocks and their block items, plus the mod's simple items. */
public final class ModBlocks {

	/**
	 * Both registers use the "renlalio" namespace, so every id below becomes renlalio:<path>.
	 */
	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("renlalio");
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("renlalio");

	/**
	 * noOcclusion stops this block from hiding the faces of neighbouring blocks.
	 */
	public static final DeferredBlock<TraitChestBlock> TRAIT_CHEST = BLOCKS.registerBlock(
			"trait_chest", TraitChestBlock::new,
			BlockBehaviour.Properties.of()
					.mapColor(MapColor.WOOD)
					.strength(2.5f)
					.sound(SoundType.WOOD)
					.noOcclusion());

	/**
	 * Each block item here is given the same path as its block.
	 */
	public static final DeferredItem<BlockItem> TRAIT_CHEST_ITEM =
			ITEMS.registerSimpleBlockItem("trait_chest", TRAIT_CHEST);

	// ---- The alchemy cauldrons ---------------------------------------------
	//
	// One family, five tiers (1 = iron … 5 = netherite). Iron is a single-block cauldron; the
	// others are AlchemyCauldronBlocks. Only map colour and hardness differ per tier.

	public static final DeferredBlock<SimpleCauldronBlock> IRON_CAULDRON = BLOCKS.registerBlock(
			"iron_cauldron", props -> new SimpleCauldronBlock(1, props),
			cauldronProperties(MapColor.METAL, 3.0f));

	/**
	 * The first constructor argument is the tier number, 2 for copper up to 5 for netherite.
	 */
	public static final DeferredBlock<AlchemyCauldronBlock> COPPER_CAULDRON = BLOCKS.registerBlock(
			"copper_cauldron", props -> new AlchemyCauldronBlock(2, props),
			cauldronProperties(MapColor.COLOR_ORANGE, 3.0f));

	/**
	 * Hardness 3.5 gives a blast resistance of 7.0 through cauldronProperties.
	 */
	public static final DeferredBlock<AlchemyCauldronBlock> GOLD_CAULDRON = BLOCKS.registerBlock(
			"gold_cauldron", props -> new AlchemyCauldronBlock(3, props),
			cauldronProperties(MapColor.GOLD, 3.5f));

	/**
	 * Hardness 4.0 gives a blast resistance of 8.0.
	 */
	public static final DeferredBlock<AlchemyCauldronBlock> DIAMOND_CAULDRON = BLOCKS.registerBlock(
			"diamond_cauldron", props -> new AlchemyCauldronBlock(4, props),
			cauldronProperties(MapColor.DIAMOND, 4.0f));

	/**
	 * Hardness 5.0 gives a blast resistance of 10.0, the highest of the cauldrons.
	 */
	public static final DeferredBlock<AlchemyCauldronBlock> NETHERITE_CAULDRON = BLOCKS.registerBlock(
			"netherite_cauldron", props -> new AlchemyCauldronBlock(5, props),
			cauldronProperties(MapColor.COLOR_BLACK, 5.0f));

	/**
	 * There is one block item per tier, in tier order, and CAULDRON_ITEMS collects them.
	 */
	public static final DeferredItem<BlockItem> IRON_CAULDRON_ITEM =
			ITEMS.registerSimpleBlockItem("iron_cauldron", IRON_CAULDRON);
	public static final DeferredItem<BlockItem> COPPER_CAULDRON_ITEM =
			ITEMS.registerSimpleBlockItem("copper_cauldron", COPPER_CAULDRON);
	public static final DeferredItem<BlockItem> GOLD_CAULDRON_ITEM =
			ITEMS.registerSimpleBlockItem("gold_cauldron", GOLD_CAULDRON);
	public static final DeferredItem<BlockItem> DIAMOND_CAULDRON_ITEM =
			ITEMS.registerSimpleBlockItem("diamond_cauldron", DIAMOND_CAULDRON);
	public static final DeferredItem<BlockItem> NETHERITE_CAULDRON_ITEM =
			ITEMS.registerSimpleBlockItem("netherite_cauldron", NETHERITE_CAULDRON);

	/** The lunar lamp; its light level comes from {@link LunarLampBlock#lightFor}. */
	public static final DeferredBlock<LunarLampBlock> LUNAR_LAMP = BLOCKS.registerBlock(
			"lunar_lamp", LunarLampBlock::new,
			BlockBehaviour.Properties.of()
					.mapColor(MapColor.COLOR_LIGHT_BLUE)
					.instabreak()
					.noOcclusion()
					.sound(SoundType.AMETHYST)
					.lightLevel(LunarLampBlock::lightFor));

	/** Every cauldron tier, iron first. */
	public static final List<DeferredBlock<? extends Block>> CAULDRONS = List.of(
			IRON_CAULDRON, COPPER_CAULDRON, GOLD_CAULDRON, DIAMOND_CAULDRON, NETHERITE_CAULDRON);

	/**
	 * This list has the same order as CAULDRONS, so index i in both lists refers to the same tier,
	 * from iron at 0 to netherite at 4.
	 */
	public static final List<DeferredItem<BlockItem>> CAULDRON_ITEMS = List.of(
			IRON_CAULDRON_ITEM, COPPER_CAULDRON_ITEM, GOLD_CAULDRON_ITEM, DIAMOND_CAULDRON_ITEM, NETHERITE_CAULDRON_ITEM);

	/**
	 * Both catalysts are plain items with default item properties.
	 */
	public static final DeferredItem<Item> CRUDE_CATALYST =
			ITEMS.registerSimpleItem("crude_catalyst");

	public static final DeferredItem<Item> ALCHEMICAL_CATALYST =
			ITEMS.registerSimpleItem("alchemical_catalyst");

	/** The phlogiston kiln; it drops only when mined with the correct tool. */
	public static final DeferredBlock<PhlogistonKilnBlock> PHLOGISTON_KILN =
			BLOCKS.registerBlock("phlogiston_kiln", PhlogistonKilnBlock::new,
					BlockBehaviour.Properties.of()
							.mapColor(MapColor.COLOR_BROWN)
							.strength(3.5f, 7.0f)
							.sound(SoundType.STONE)
							.requiresCorrectToolForDrops());

	/**
	 * Without this item the kiln could not be held or placed from an inventory.
	 */
	public static final DeferredItem<BlockItem> PHLOGISTON_KILN_ITEM =
			ITEMS.registerSimpleBlockItem("phlogiston_kiln", PHLOGISTON_KILN);

	/**
	 * Shared cauldron properties: metal sound, no occlusion, blast resistance twice the hardness,
	 * and light level 8 while working.
	 */
	private static BlockBehaviour.Properties cauldronProperties(MapColor mapColor, float hardness) {
		// The light function reads AlchemyCauldronBlock.WORKING from the state, so every block
		// built with these properties, including the iron SimpleCauldronBlock, must define that
		// property in its state, or getValue throws.
		return BlockBehaviour.Properties.of()
				.mapColor(mapColor)
				.strength(hardness, hardness * 2.0f)
				.sound(SoundType.METAL)
				.noOcclusion()
				// Glow follows the WORKING block state, not the block entity.
				.lightLevel(state -> state.getValue(AlchemyCauldronBlock.WORKING) ? 8 : 0);
	}

	/**
	 * The class is never instantiated; it only holds static registrations.
	 */
	private ModBlocks() {
	}

	/**
	 * Both registers must be attached before registration runs, or every DeferredBlock and
	 * DeferredItem here fails when get() is called.
	 */
	public static void register(IEventBus modEventBus) {
		BLOCKS.register(modEventBus);
		ITEMS.register(modEventBus);
	}

	// ---- The Uni tree ------------------------------------------------------

	/** Configured-feature key for the Uni tree, grown by the sapling. */
	private static final ResourceKey<ConfiguredFeature<?, ?>> UNI_TREE =
			ResourceKey.create(Registries.CONFIGURED_FEATURE,
					ResourceLocation.fromNamespaceAndPath("renlalio", "uni_tree"));

	/** Grows only the regular tree; no mega or flowering variants. */
	private static final TreeGrower UNI_TREE_GROWER =
			new TreeGrower(
					"renlalio:uni", Optional.empty(),
					Optional.of(UNI_TREE), Optional.empty());

	/**
	 * RotatedPillarBlock gives the log an axis state, so it can lie along X, Y or Z.
	 */
	public static final DeferredBlock<RotatedPillarBlock> UNI_LOG = BLOCKS.registerBlock(
			"uni_log", RotatedPillarBlock::new,
			BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(2.0f)
					.sound(SoundType.WOOD).ignitedByLava());

	/** Uni leaves — no mob spawns on them, and they neither suffocate nor block the view. */
	public static final DeferredBlock<LeavesBlock> UNI_LEAVES = BLOCKS.registerBlock(
			"uni_leaves", LeavesBlock::new,
			BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.2f)
					.randomTicks().sound(SoundType.GRASS).noOcclusion()
					.isValidSpawn((state, level, pos, type) -> false).isSuffocating((state, level, pos) -> false)
					.isViewBlocking((state, level, pos) -> false).ignitedByLava()
					.pushReaction(PushReaction.DESTROY));

	/** Sapling — grows the Uni tree. */
	public static final DeferredBlock<SaplingBlock> UNI_SAPLING = BLOCKS.registerBlock(
			"uni_sapling", props -> new SaplingBlock(UNI_TREE_GROWER, props),
			BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollission()
					.randomTicks().instabreak().sound(SoundType.GRASS)
					.pushReaction(PushReaction.DESTROY));

	/**
	 * The log, leaves and sapling each get an item under the same path as the block.
	 */
	public static final DeferredItem<BlockItem> UNI_LOG_ITEM = ITEMS.registerSimpleBlockItem("uni_log", UNI_LOG);
	public static final DeferredItem<BlockItem> UNI_LEAVES_ITEM = ITEMS.registerSimpleBlockItem("uni_leaves", UNI_LEAVES);
	public static final DeferredItem<BlockItem> UNI_SAPLING_ITEM = ITEMS.registerSimpleBlockItem("uni_sapling", UNI_SAPLING);

	/** Every Uni tree block's item. */
	public static final List<DeferredItem<BlockItem>> UNI_TREE_ITEMS = List.of(
			UNI_LOG_ITEM, UNI_LEAVES_ITEM, UNI_SAPLING_ITEM);

}
