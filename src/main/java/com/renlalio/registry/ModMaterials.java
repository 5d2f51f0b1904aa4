/*
 * Defines a tool tier and an armor material whose repair ingredients are both built from the same
 * item tag. The tier is a plain anonymous Tier, and the armor material is wrapped in a direct
 * holder, so neither is placed in a registry here. The armor's base durability is kept separately
 * and exposed through armorDurability.
 */
package com.renlalio.registry;

import com.renlalio.tag.ModItemTags;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/** The philosopher's tool tier and armor material. */
public final class ModMaterials {

    /** The philosopher's tool tier, repaired with items from {@link ModItemTags#PHILOSOPHERS_REPAIR}. */
    public static final Tier PHILOSOPHERS_TOOL = new Tier() {
        // 850 uses before the tool breaks.
        @Override public int getUses() { return 850; }

        @Override public float getSpeed() { return 7.0F; }

        @Override public float getAttackDamageBonus() { return 2.5F; }

        // Uses the iron tool tag of blocks that yield no drops, so this tier harvests exactly what
        // iron tools can.
        @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_IRON_TOOL; }

        // Higher values give better enchantment rolls at an enchanting table.
        @Override public int getEnchantmentValue() { return 20; }

        @Override
        public Ingredient getRepairIngredient() {
            // Reads the tag's members each time it is called, so the result reflects the tags
            // currently loaded; an empty tag yields an ingredient with no items.
            return Ingredient.of(BuiltInRegistries.ITEM.getOrCreateTag(ModItemTags.PHILOSOPHERS_REPAIR)
                    .stream().map(ItemStack::new));
        }
    };

    /** Base durability for {@link #PHILOSOPHERS_ARMOR} pieces. */
    private static final int ARMOR_DURABILITY = 24;

    /**
     * Enchantability handed to the armor material; it matches the tool tier's value of 20.
     */
    private static final int ARMOR_ENCHANTABILITY = 20;

    /**
     * A supplier so the tag is read when repair is checked rather than at class initialisation,
     * before tags have loaded.
     */
    private static final Supplier<Ingredient> REPAIR = () ->
            Ingredient.of(BuiltInRegistries.ITEM.getOrCreateTag(ModItemTags.PHILOSOPHERS_REPAIR)
                    .stream().map(ItemStack::new));

    /**
     * The armor material record carries no durability, so this base value of 24 is exposed here
     * for whoever builds the armor items.
     */
    public static int armorDurability() {
        return ARMOR_DURABILITY;
    }

    /** An armor material twinned to {@link #PHILOSOPHERS_TOOL}, sharing its repair items. */
    public static final Holder<ArmorMaterial> PHILOSOPHERS_ARMOR = Holder.direct(new ArmorMaterial(
            Map.of(
                    ArmorItem.Type.HELMET, 3,
                    ArmorItem.Type.CHESTPLATE, 7,
                    ArmorItem.Type.LEGGINGS, 5,
                    ArmorItem.Type.BOOTS, 3),
            ARMOR_ENCHANTABILITY,
            SoundEvents.ARMOR_EQUIP_IRON,
            REPAIR,
            List.of(new ArmorMaterial.Layer(
                    ResourceLocation.fromNamespaceAndPath("renlalio", "philosophers"))),
            1.0F,   // toughness
            0.0F)); // knockback resistance

    private ModMaterials() {}
}
