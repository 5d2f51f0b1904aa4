/*
 * Declares every item of the mod as a DeferredItem in one deferred register under the renlalio
 * namespace, from plain materials through tools, armor, bombs, remedies, travel gear, charms and
 * fertilizer. The static fields queue their registrations in declaration order as the class loads.
 * The items themselves are built only after register() has hooked the register to the mod event
 * bus, so no holder may be dereferenced before then. Tool and armor stats come from ModMaterials,
 * and charm durabilities come from constants on the charm classes. addLegacyAliases() separately
 * remaps an old id onto a current one in the item registry.
 */
package com.renlalio.registry;

import com.renlalio.bag.TravelingBagItem;
import com.renlalio.bomb.BombItem;
import com.renlalio.charm.AlchemistSignetItem;
import com.renlalio.charm.BountyCharmItem;
import com.renlalio.charm.LampCharmItem;
import com.renlalio.charm.MagnetCharmItem;
import com.renlalio.charm.MisfortuneCharmItem;
import com.renlalio.farm.FertilizerItem;
import com.renlalio.remedy.RemedyItem;
import com.renlalio.remedy.SplashRemedyItem;
import com.renlalio.travel.BroomItem;
import com.renlalio.travel.DowsingRodItem;
import com.renlalio.travel.FlugelItem;
import com.renlalio.travel.LunarLampItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Field names can change freely, but each string id is what saved item stacks and the item-keyed
 * data maps in ModDataMaps refer to. Renaming an id loses the stacks and data entries that used
 * it, unless an alias is added as in addLegacyAliases().
 */
public final class ModItems {

    /**
     * All items live under "renlalio". None of them exist until register() attaches this
     * register to the mod bus.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("renlalio");

    // ── Basic materials ──────────────────────────────────────────────────────

    public static final DeferredItem<Item> NEUTRALIZER =
            ITEMS.registerSimpleItem("neutralizer");

    /**
     * registerSimpleItem builds a plain Item with default properties, so this stacks to the
     * default 64 and has no code of its own here.
     */
    public static final DeferredItem<Item> PURE_WATER =
            ITEMS.registerSimpleItem("pure_water");

    public static final DeferredItem<Item> EMBER_STONE =
            ITEMS.registerSimpleItem("ember_stone");

    /** Edible. */
    public static final DeferredItem<Item> HERBAL_EXTRACT =
            ITEMS.registerSimpleItem("herbal_extract",
                    new Item.Properties().food(new FoodProperties.Builder()
                            .nutrition(4).saturationModifier(0.4f).build()));

    public static final DeferredItem<Item> BEAST_GEL =
            ITEMS.registerSimpleItem("beast_gel");

    public static final DeferredItem<Item> PHILOSOPHERS_ORE =
            ITEMS.registerSimpleItem("philosophers_ore");

    /**
     * The stack limit is capped at 16 instead of the default 64; the rarity only changes the color
     * of the item name.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_STONE =
            ITEMS.registerSimpleItem("philosophers_stone",
                    new Item.Properties().rarity(Rarity.RARE).stacksTo(16));

    public static final DeferredItem<Item> PHILOSOPHERS_INGOT =
            ITEMS.registerSimpleItem("philosophers_ingot",
                    new Item.Properties().rarity(Rarity.UNCOMMON));

    // ── Philosopher's tools & armor ──────────────────────────────────────────

    public static final DeferredItem<Item> PHILOSOPHERS_SWORD =
            ITEMS.registerItem("philosophers_sword", p -> new SwordItem(
                    ModMaterials.PHILOSOPHERS_TOOL,
                    p.attributes(SwordItem.createAttributes(ModMaterials.PHILOSOPHERS_TOOL, 3, -2.4f))));

    /**
     * createAttributes adds the given damage to the tier's bonus and the player's base of 1, and
     * adds the speed to the base of 4.0. Here -2.8 gives 1.2 swings per second, and the sword
     * above gets 4.0 - 2.4 = 1.6.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_PICKAXE =
            ITEMS.registerItem("philosophers_pickaxe", p -> new PickaxeItem(
                    ModMaterials.PHILOSOPHERS_TOOL,
                    p.attributes(PickaxeItem.createAttributes(ModMaterials.PHILOSOPHERS_TOOL, 1f, -2.8f))));

    /**
     * A speed of -3.05 leaves 0.95 swings per second, the slowest of the set, while 5.5 is the
     * largest damage bonus given to any tool here.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_AXE =
            ITEMS.registerItem("philosophers_axe", p -> new AxeItem(
                    ModMaterials.PHILOSOPHERS_TOOL,
                    p.attributes(AxeItem.createAttributes(ModMaterials.PHILOSOPHERS_TOOL, 5.5f, -3.05f))));

    /**
     * A speed of -3 gives exactly 1.0 swing per second.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_SHOVEL =
            ITEMS.registerItem("philosophers_shovel", p -> new ShovelItem(
                    ModMaterials.PHILOSOPHERS_TOOL,
                    p.attributes(ShovelItem.createAttributes(ModMaterials.PHILOSOPHERS_TOOL, 1.5f, -3f))));

    /**
     * The negative damage cancels part of the tier bonus, and -0.5 speed leaves 3.5 swings per
     * second, so the hoe hits fast but weak.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_HOE =
            ITEMS.registerItem("philosophers_hoe", p -> new HoeItem(
                    ModMaterials.PHILOSOPHERS_TOOL,
                    p.attributes(HoeItem.createAttributes(ModMaterials.PHILOSOPHERS_TOOL, -2f, -0.5f))));

    /**
     * Durability is the armor type's unit value times ModMaterials.armorDurability(). With vanilla
     * units of 11, 16, 15 and 13 for helmet, chestplate, leggings and boots, a multiplier of 20
     * would give 220, 320, 300 and 260.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_HELMET =
            ITEMS.registerItem("philosophers_helmet", p -> new ArmorItem(ModMaterials.PHILOSOPHERS_ARMOR,
                    ArmorItem.Type.HELMET, p.durability(ArmorItem.Type.HELMET.getDurability(ModMaterials.armorDurability()))));

    /**
     * This uses the same formula as the helmet with only the type changed. The type passed to
     * ArmorItem and the one used for durability must match, or the piece gets another slot's
     * durability.
     */
    public static final DeferredItem<Item> PHILOSOPHERS_CHESTPLATE =
            ITEMS.registerItem("philosophers_chestplate", p -> new ArmorItem(ModMaterials.PHILOSOPHERS_ARMOR,
                    ArmorItem.Type.CHESTPLATE, p.durability(ArmorItem.Type.CHESTPLATE.getDurability(ModMaterials.armorDurability()))));

    public static final DeferredItem<Item> PHILOSOPHERS_LEGGINGS =
            ITEMS.registerItem("philosophers_leggings", p -> new ArmorItem(ModMaterials.PHILOSOPHERS_ARMOR,
                    ArmorItem.Type.LEGGINGS, p.durability(ArmorItem.Type.LEGGINGS.getDurability(ModMaterials.armorDurability()))));

    public static final DeferredItem<Item> PHILOSOPHERS_BOOTS =
            ITEMS.registerItem("philosophers_boots", p -> new ArmorItem(ModMaterials.PHILOSOPHERS_ARMOR,
                    ArmorItem.Type.BOOTS, p.durability(ArmorItem.Type.BOOTS.getDurability(ModMaterials.armorDurability()))));

    // ── Clay + signature items ───────────────────────────────────────────────

    /** Alchemical clay tiers 1..5. */
    public static final DeferredItem<Item> ALCHEMICAL_CLAY_1 = ITEMS.registerSimpleItem("alchemical_clay_1");
    public static final DeferredItem<Item> ALCHEMICAL_CLAY_2 = ITEMS.registerSimpleItem("alchemical_clay_2");
    public static final DeferredItem<Item> ALCHEMICAL_CLAY_3 = ITEMS.registerSimpleItem("alchemical_clay_3");
    public static final DeferredItem<Item> ALCHEMICAL_CLAY_4 = ITEMS.registerSimpleItem("alchemical_clay_4");
    public static final DeferredItem<Item> ALCHEMICAL_CLAY_5 = ITEMS.registerSimpleItem("alchemical_clay_5");
    /**
     * Index i holds tier i + 1, so code that reads a tier from 1 to 5 must subtract one. The array
     * is filled from the fields above, which must stay declared before it, or static
     * initialization would put null into it.
     */
    public static final DeferredItem<Item>[] ALCHEMICAL_CLAY = new DeferredItem[] {
            ALCHEMICAL_CLAY_1, ALCHEMICAL_CLAY_2, ALCHEMICAL_CLAY_3, ALCHEMICAL_CLAY_4, ALCHEMICAL_CLAY_5 };

    public static final DeferredItem<Item> CLAY_SOUL =
            ITEMS.registerSimpleItem("clay_soul");

    public static final DeferredItem<Item> PATINA_SPORE =
            ITEMS.registerSimpleItem("patina_spore");
    public static final DeferredItem<Item> CINDER_CORE =
            ITEMS.registerSimpleItem("cinder_core");
    public static final DeferredItem<Item> ECHO_CRYSTAL =
            ITEMS.registerSimpleItem("echo_crystal");
    public static final DeferredItem<Item> VOID_BLOOM =
            ITEMS.registerSimpleItem("void_bloom",
                    new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * Holds the five signature items in a fixed order; as with ALCHEMICAL_CLAY, every element must
     * be declared above this line.
     */
    public static final DeferredItem<Item>[] SIGNATURE = new DeferredItem[] {
            CLAY_SOUL, PATINA_SPORE, CINDER_CORE, ECHO_CRYSTAL, VOID_BLOOM };

    // ── Combustion ───────────────────────────────────────────────────────────

    public static final DeferredItem<Item> PHLOGISTON =
            ITEMS.registerSimpleItem("phlogiston");

    /**
     * All thirteen bombs below share BombItem with a stack of 16, so nothing in this file tells
     * them apart except the id. The renlalio:bombs data map in ModDataMaps is keyed by item and
     * can give each bomb its own values.
     */
    public static final DeferredItem<Item> UNI =
            ITEMS.registerItem("uni", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> UNI_BAG =
            ITEMS.registerItem("uni_bag", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> HEAVY_UNI_BAG =
            ITEMS.registerItem("heavy_uni_bag", p -> new BombItem(p.stacksTo(16)));

    /**
     * This is the target of the renlalio:bomb alias in addLegacyAliases(), so the flam id cannot
     * be renamed without breaking that alias.
     */
    public static final DeferredItem<Item> FLAM =
            ITEMS.registerItem("flam", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> BIG_FLAM =
            ITEMS.registerItem("big_flam", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> GRAND_FLAM =
            ITEMS.registerItem("grand_flam", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> ICE_BOMB =
            ITEMS.registerItem("ice_bomb", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> GLACIER_BOMB =
            ITEMS.registerItem("glacier_bomb", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> LIGHTNING_BOMB =
            ITEMS.registerItem("lightning_bomb", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> THUNDER_BOMB =
            ITEMS.registerItem("thunder_bomb", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> THUNDERBOLT =
            ITEMS.registerItem("thunderbolt", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> GUST_BOMB =
            ITEMS.registerItem("gust_bomb", p -> new BombItem(p.stacksTo(16)));

    public static final DeferredItem<Item> TEMPEST_BOMB =
            ITEMS.registerItem("tempest_bomb", p -> new BombItem(p.stacksTo(16)));

    // ── Chemistry ────────────────────────────────────────────────────────────

    public static final DeferredItem<Item> CRYSTAL_ELEMENT =
            ITEMS.registerItem("crystal_element",
                    p -> new Item(p.rarity(Rarity.UNCOMMON)));

    /** Colored neutralizer variants. */
    public static final DeferredItem<Item> NEUTRALIZER_RED =
            ITEMS.registerSimpleItem("neutralizer_red");
    public static final DeferredItem<Item> NEUTRALIZER_YELLOW =
            ITEMS.registerSimpleItem("neutralizer_yellow");
    public static final DeferredItem<Item> NEUTRALIZER_GREEN =
            ITEMS.registerSimpleItem("neutralizer_green");

    /**
     * Built through registerItem with a lambda rather than registerSimpleItem with separate
     * Properties; both routes yield a plain Item with the given rarity.
     */
    public static final DeferredItem<Item> ALCHEMICAL_INGOT =
            ITEMS.registerItem("alchemical_ingot",
                    p -> new Item(p.rarity(Rarity.UNCOMMON)));

    // ── Remedies ─────────────────────────────────────────────────────────────

    /** Three uses. */
    public static final DeferredItem<Item> HEALING_SALVE =
            ITEMS.registerItem("healing_salve", p -> new RemedyItem(p.stacksTo(1).durability(3)));

    /**
     * Stacks to 16 and has no durability, unlike the salve and water of life, whose durability
     * counts their uses.
     */
    public static final DeferredItem<Item> HEALING_POTION =
            ITEMS.registerItem("healing_potion", p -> new RemedyItem(p.stacksTo(16)));

    /** Two uses. */
    public static final DeferredItem<Item> WATER_OF_LIFE =
            ITEMS.registerItem("water_of_life", p -> new RemedyItem(p.stacksTo(1).durability(2)));

    /**
     * Stacks to 8 and has no durability.
     */
    public static final DeferredItem<Item> NECTAR =
            ITEMS.registerItem("nectar", p -> new RemedyItem(p.stacksTo(8).rarity(Rarity.RARE)));

    /** Throwable splash remedies. */
    public static final DeferredItem<Item> SPLASH_HEALING_SALVE =
            ITEMS.registerItem("splash_healing_salve", p -> new SplashRemedyItem(p.stacksTo(16)));
    /**
     * The splash variants stack to 16 and carry no durability.
     */
    public static final DeferredItem<Item> SPLASH_HEALING_POTION =
            ITEMS.registerItem("splash_healing_potion", p -> new SplashRemedyItem(p.stacksTo(16)));
    public static final DeferredItem<Item> SPLASH_WATER_OF_LIFE =
            ITEMS.registerItem("splash_water_of_life", p -> new SplashRemedyItem(p.stacksTo(16)));

    /**
     * The elixir and nectar splash forms stack only to 8 and are rare, matching the nectar remedy.
     */
    public static final DeferredItem<Item> SPLASH_ELIXIR =
            ITEMS.registerItem("splash_elixir", p -> new SplashRemedyItem(p.stacksTo(8).rarity(Rarity.RARE)));
    public static final DeferredItem<Item> SPLASH_NECTAR =
            ITEMS.registerItem("splash_nectar", p -> new SplashRemedyItem(p.stacksTo(8).rarity(Rarity.RARE)));

    /** Single use. */
    public static final DeferredItem<Item> ELIXIR =
            ITEMS.registerItem("elixir", p -> new RemedyItem(p.stacksTo(1).durability(1).rarity(Rarity.RARE)));

    // ── Travel ───────────────────────────────────────────────────────────────

    /** Three charges. */
    public static final DeferredItem<Item> FLUGEL =
            ITEMS.registerItem("flugel", p -> new FlugelItem(p.stacksTo(1).durability(3).rarity(Rarity.UNCOMMON)));

    public static final DeferredItem<Item> DOWSING_ROD =
            ITEMS.registerItem("dowsing_rod", p -> new DowsingRodItem(p.stacksTo(1).rarity(Rarity.UNCOMMON)));

    /**
     * TRAVELING_BAG and TRAIT_BAG share TravelingBagItem and differ here only in rarity. The
     * renlalio:bags data map is keyed by item, so each bag can carry its own stats.
     */
    public static final DeferredItem<Item> TRAVELING_BAG =
            ITEMS.registerItem("traveling_bag", p -> new TravelingBagItem(p.stacksTo(1).rarity(Rarity.UNCOMMON)));

    public static final DeferredItem<Item> TRAIT_BAG =
            ITEMS.registerItem("trait_bag", p -> new TravelingBagItem(p.stacksTo(1)));

    // ── Brooms, lamps and charms ─────────────────────────────────────────────

    /** Broom tiers 1 and 2. */
    public static final DeferredItem<Item> BROOM =
            ITEMS.registerItem("broom", p -> new BroomItem(
                    p.stacksTo(1).durability(120).rarity(Rarity.UNCOMMON), 1));
    /**
     * The second constructor argument is the tier passed to BroomItem. Both tiers share 120
     * durability and differ here only in that number and in rarity.
     */
    public static final DeferredItem<Item> BROOM_2 =
            ITEMS.registerItem("broom_2", p -> new BroomItem(
                    p.stacksTo(1).durability(120).rarity(Rarity.RARE), 2));

    public static final DeferredItem<Item> LUNAR_LAMP =
            ITEMS.registerItem("lunar_lamp", p -> new LunarLampItem(p.stacksTo(16)));

    /**
     * Durability comes from a constant on each charm class, so changing that constant also changes
     * the registered maximum. The misfortune charm uses BASE_BURDEN where the other charms use
     * BASE_DURABILITY.
     */
    public static final DeferredItem<Item> MISFORTUNE_CHARM =
            ITEMS.registerItem("misfortune_charm", p -> new MisfortuneCharmItem(
                    p.stacksTo(1).durability(MisfortuneCharmItem.BASE_BURDEN).rarity(Rarity.RARE)));
    public static final DeferredItem<Item> MAGNET_CHARM =
            ITEMS.registerItem("magnet_charm", p -> new MagnetCharmItem(
                    p.stacksTo(1).durability(MagnetCharmItem.BASE_DURABILITY).rarity(Rarity.RARE)));
    public static final DeferredItem<Item> ALCHEMIST_SIGNET =
            ITEMS.registerItem("alchemist_signet", p -> new AlchemistSignetItem(
                    p.stacksTo(1).durability(AlchemistSignetItem.BASE_DURABILITY).rarity(Rarity.RARE)));
    public static final DeferredItem<Item> BOUNTY_CHARM =
            ITEMS.registerItem("bounty_charm", p -> new BountyCharmItem(
                    p.stacksTo(1).durability(BountyCharmItem.BASE_DURABILITY).rarity(Rarity.RARE)));
    public static final DeferredItem<Item> LAMP_CHARM =
            ITEMS.registerItem("lamp_charm", p -> new LampCharmItem(
                    p.stacksTo(1).durability(LampCharmItem.BASE_DURABILITY).rarity(Rarity.RARE)));

    // ── Farming ──────────────────────────────────────────────────────────────

    public static final DeferredItem<Item> ALCHEMICAL_FERTILIZER =
            ITEMS.registerItem("alchemical_fertilizer",
                    p -> new FertilizerItem(p.stacksTo(16)));

    private ModItems() {}

    /**
     * Must be called once with the mod event bus before the registry events fire. Until then no
     * DeferredItem here is bound, and calling get() on one fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /** Maps old item ids to their current ones. */
    public static void addLegacyAliases() {
        // Saved stacks with the old id renlalio:bomb load as flam. The flam id must stay
        // registered for the alias to resolve to an item.
        BuiltInRegistries.ITEM.addAlias(ResourceLocation.fromNamespaceAndPath("renlalio", "bomb"),
                ResourceLocation.fromNamespaceAndPath("renlalio", "flam"));
    }
}
