package com.renlalio.trait;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

/**
 * What kind of item a trait is meaningful for.
 *
 * <p>A trait that declares no categories defaults to {@link #ANY} and applies wherever it is inherited.
 *
 * <p>This is deliberately not an item-tag system: categories are resolved through predicates on the
 * stack, some of them backed by this mod's item data maps.
 */
public enum TraitCategory implements StringRepresentable {
    /** Compatible with everything. The default. */
    ANY("any"),
    WEAPON("weapon"),
    TOOL("tool"),
    ARMOR("armor"),
    /** Items with bomb stats. */
    BOMB("bomb"),
    /** Items registered as remedies. */
    MEDICINE("medicine"),
    /** Anything with the vanilla {@code FOOD} component. */
    FOOD("food"),
    /** Items registered as bags. */
    CONTAINER("container"),
    /** Items registered as accessories. */
    ACCESSORY("accessory");

    /**
     * Data files name categories by their serialized strings, so renaming one breaks existing
     * trait definitions.
     */
    public static final Codec<TraitCategory> CODEC = StringRepresentable.fromEnum(TraitCategory::values);

    private final String name;

    TraitCategory(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /**
     * Whether {@code stack} counts as being <em>of</em> some category other than {@link #ANY}.
     * A stack of plain dirt is categorised by nothing.
     */
    public static boolean isCategorised(ItemStack stack) {
        // ANY is skipped because it accepts everything. Counting it would make every stack
        // categorised, and every result would then filter traits by category.
        for (TraitCategory category : values()) {
            if (category != ANY && category.accepts(stack)) {
                return true;
            }
        }
        return false;
    }

    /** Whether {@code stack} is an item this category can be attached to. */
    public boolean accepts(ItemStack stack) {
        // The switch has no default, so a new constant fails to compile until it gets a case here.
        // One stack can satisfy several categories, for example both FOOD and MEDICINE.
        return switch (this) {
            case ANY -> true;
            case WEAPON -> ItemStacks.isWeapon(stack);
            case TOOL -> ItemStacks.isTool(stack);
            case ARMOR -> ItemStacks.isArmor(stack);
            case BOMB -> ItemStacks.isBomb(stack);
            case MEDICINE -> ItemStacks.isRemedy(stack);
            case FOOD -> ItemStacks.isFood(stack);
            case CONTAINER -> ItemStacks.isBag(stack);
            case ACCESSORY -> ItemStacks.isAccessory(stack);
        };
    }
}
