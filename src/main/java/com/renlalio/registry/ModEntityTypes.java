/*
 * Registers the mod's four entity types through one DeferredRegister, which register() must attach
 * to the mod event bus; each holder resolves to its type only once that bus has run the registry
 * event. The builders differ only in size and tracking: the three throwables are 0.25-block cubes
 * tracked within 4 chunks and resent every 10 ticks, while the broom is larger and tracked within
 * 10 chunks.
 */
package com.renlalio.registry;

import com.renlalio.bomb.BombEntity;
import com.renlalio.remedy.SplashRemedyEntity;
import com.renlalio.travel.BroomEntity;
import com.renlalio.travel.LunarLampEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types: the three throwables and the broom, each drawn as its item on the client.
 */
public final class ModEntityTypes {

	/**
	 * The string is the namespace, so each id below becomes, for example, renlalio:bomb.
	 */
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.create(Registries.ENTITY_TYPE, "renlalio");

	/**
	 * The ids are save keys: renaming one drops every entity saved under it.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BombEntity>> BOMB = ENTITY_TYPES.register("bomb",
			() -> EntityType.Builder.<BombEntity>of(BombEntity::new, MobCategory.MISC)
					.sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).build("bomb"));

	/**
	 * Built like BOMB; the name passed to build matches the registered id.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SplashRemedyEntity>> SPLASH_REMEDY = ENTITY_TYPES.register("splash_remedy",
			() -> EntityType.Builder.<SplashRemedyEntity>of(SplashRemedyEntity::new, MobCategory.MISC)
					.sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).build("splash_remedy"));

	/**
	 * Same builder settings as the other two throwables; only the factory and id differ.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<LunarLampEntity>> LUNAR_LAMP = ENTITY_TYPES.register("lunar_lamp",
			() -> EntityType.Builder.<LunarLampEntity>of(LunarLampEntity::new, MobCategory.MISC)
					.sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10).build("lunar_lamp"));

	/** A rider-sized vehicle, tracked from farther as it travels fast. */
	public static final DeferredHolder<EntityType<?>, EntityType<BroomEntity>> BROOM = ENTITY_TYPES.register("broom",
			() -> EntityType.Builder.<BroomEntity>of(BroomEntity::new, MobCategory.MISC)
					.sized(1.0F, 0.4F).clientTrackingRange(10).build("broom"));

	private ModEntityTypes() {
	}

	/**
	 * Call once with the mod event bus; the entries exist only after that bus fires its registry
	 * event.
	 */
	public static void register(IEventBus modEventBus) {
		ENTITY_TYPES.register(modEventBus);
	}
}
