package com.renlalio.trait;

import com.renlalio.registry.ModDataMaps;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

/**
 * Cheap, item-identifying predicates backing each {@link TraitCategory}.
 *
 * <p>These recognise items by class, by vanilla data components, or by this mod's item data maps,
 * rather than trying to enumerate every item in the game.
 */
final class ItemStacks {

    /**
     * Holds static predicates only and is never instantiated.
     */
    private ItemStacks() {}

    /** Swords and axes. */
    static boolean isWeapon(ItemStack stack) {
        // Goes by item class, so only SwordItem and AxeItem subclasses count, whatever components
        // the stack carries.
        return stack.getItem() instanceof SwordItem || stack.getItem() instanceof AxeItem;
    }

    /** Has the vanilla {@code TOOL} data component. */
    static boolean isTool(ItemStack stack) {
        return stack.has(DataComponents.TOOL);
    }

    static boolean isArmor(ItemStack stack) {
        // Elytra count as armor alongside ArmorItem, so armor traits can land on them.
        return stack.getItem() instanceof ArmorItem || stack.getItem() instanceof ElytraItem;
    }

    /** Edible — has a vanilla {@code FOOD} component. */
    static boolean isFood(ItemStack stack) {
        return stack.has(DataComponents.FOOD);
    }

    /** Has an entry in the bomb stats data map. Detected through the item's data map rather than by item class. */
    static boolean isBomb(ItemStack stack) {
        // This and the next three predicates check only whether a data map entry exists and never
        // read its value. An item joins or leaves these categories purely through data.
        return stack.getItemHolder().getData(ModDataMaps.BOMB_STATS) != null;
    }

    /** Has an entry in the remedies data map. */
    static boolean isRemedy(ItemStack stack) {
        return stack.getItemHolder().getData(ModDataMaps.REMEDIES) != null;
    }

    /** Has an entry in the bags data map. */
    static boolean isBag(ItemStack stack) {
        return stack.getItemHolder().getData(ModDataMaps.BAGS) != null;
    }

    /** Has an entry in the accessories data map. */
    static boolean isAccessory(ItemStack stack) {
        return stack.getItemHolder().getData(ModDataMaps.ACCESSORIES) != null;
    }
}
