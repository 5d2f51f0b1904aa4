/*
 * Registers the mod's three block-entity types through a deferred register that must be attached
 * to the mod event bus, then answers the capability event with item handlers for the trait chest
 * and every cauldron tier. One cauldron type covers all five cauldron blocks. For the four
 * multi-block tiers, a capability query at any part's position resolves the controller's position
 * from the block state and exposes that controller's inventory, fuel and output. The iron cauldron
 * exposes the block entity at the queried position.
 */
package com.renlalio.registry;

import com.renlalio.block.AlchemyCauldronBlock;
import com.renlalio.block.AlchemyCauldronBlockEntity;
import com.renlalio.block.CauldronItemAccess;
import com.renlalio.block.PhlogistonKilnBlockEntity;
import com.renlalio.block.TraitChestBlockEntity;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block-entity types. The cauldron family shares a single {@link AlchemyCauldronBlockEntity} type
 * across all five tiers.
 */
@EventBusSubscriber(modid = "renlalio")
public final class ModBlockEntities {

	/**
	 * Entries registered here only become real once register(modEventBus) has attached this
	 * register, so the suppliers below must not be read before that.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "renlalio");

	/**
	 * The valid-block set is built inside the supplier because ModBlocks.TRAIT_CHEST.get() only
	 * resolves after blocks are registered; the trailing null gives no data-fixer type.
	 */
	public static final Supplier<BlockEntityType<TraitChestBlockEntity>> TRAIT_CHEST =
			BLOCK_ENTITY_TYPES.register("trait_chest", () -> new BlockEntityType<>(
					TraitChestBlockEntity::new, Set.of(ModBlocks.TRAIT_CHEST.get()), null));

	/**
	 * A block entity of this type may sit under any of these five blocks, so the capability
	 * registration below must cover the same five.
	 */
	public static final Supplier<BlockEntityType<AlchemyCauldronBlockEntity>> ALCHEMY_CAULDRON =
			BLOCK_ENTITY_TYPES.register("alchemy_cauldron", () -> new BlockEntityType<>(
					AlchemyCauldronBlockEntity::new,
					Set.of(ModBlocks.IRON_CAULDRON.get(), ModBlocks.COPPER_CAULDRON.get(), ModBlocks.GOLD_CAULDRON.get(), ModBlocks.DIAMOND_CAULDRON.get(), ModBlocks.NETHERITE_CAULDRON.get()), null));

	public static final Supplier<BlockEntityType<PhlogistonKilnBlockEntity>> PHLOGISTON_KILN =
			BLOCK_ENTITY_TYPES.register("phlogiston_kiln", () -> new BlockEntityType<>(
					PhlogistonKilnBlockEntity::new, Set.of(ModBlocks.PHLOGISTON_KILN.get()), null));

	private ModBlockEntities() {
	}

	/**
	 * Call with the mod event bus during mod setup, or none of the types above will exist.
	 */
	public static void register(IEventBus modEventBus) {
		BLOCK_ENTITY_TYPES.register(modEventBus);
	}

	/**
	 * Exposes item handlers so hoppers and pipes can move items in and out. The side is ignored.
	 */
	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// InvWrapper adapts the chest block entity itself as a Container, so insertion and
		// extraction act on its slots directly.
		event.registerBlockEntity(
				Capabilities.ItemHandler.BLOCK,
				TRAIT_CHEST.get(),
				(be, side) -> new InvWrapper(be));
		// Every part of a multi-block cauldron forwards to the controller's block entity,
		// so the controller's inventory is reachable from any part.
		event.registerBlock(
				Capabilities.ItemHandler.BLOCK,
				(level, pos, state, be, side) -> {
					// The block entity passed in is ignored here; the PART value in the state maps
					// this part's position to the controller's, so a hopper at any part reaches
					// one shared inventory.
					BlockPos controllerPos = state.getValue(AlchemyCauldronBlock.PART).controllerPos(pos);
					// If no cauldron block entity is found at the controller position, null is
					// returned and this position offers no item handler.
					return level.getBlockEntity(controllerPos) instanceof AlchemyCauldronBlockEntity cauldron
							? new CauldronItemAccess(cauldron.getInventory(), cauldron.getFuel(), cauldron.getOutput())
							: null;
				},
				ModBlocks.COPPER_CAULDRON.get(), ModBlocks.GOLD_CAULDRON.get(), ModBlocks.DIAMOND_CAULDRON.get(), ModBlocks.NETHERITE_CAULDRON.get());
		// The iron cauldron serves its own block entity directly.
		event.registerBlock(
				Capabilities.ItemHandler.BLOCK,
				(level, pos, state, be, side) -> be instanceof AlchemyCauldronBlockEntity cauldron
						? new CauldronItemAccess(cauldron.getInventory(), cauldron.getFuel(), cauldron.getOutput())
						: null,
				ModBlocks.IRON_CAULDRON.get());
	}

}
