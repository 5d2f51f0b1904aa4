/*
 * Declares three item tag keys in the renlalio namespace as shared constants; the keys only name
 * tags, so which items belong to each comes from data pack tag files, and the private constructor
 * blocks instantiation.
 */
package com.renlalio.tag;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class ModItemTags {

    public static final TagKey<Item> ALCHEMICAL_FUELS = TagKey.create(
        Registries.ITEM,
        ResourceLocation.fromNamespaceAndPath("renlalio", "alchemical_fuels"));

    /**
     * The slash in the path means this tag's file sits in a repair subfolder of the tags
     * directory.
     */
    public static final TagKey<Item> PHILOSOPHERS_REPAIR = TagKey.create(
        Registries.ITEM,
        ResourceLocation.fromNamespaceAndPath("renlalio", "repair/philosophers"));

    public static final TagKey<Item> PACKED_FORMS = TagKey.create(
        Registries.ITEM,
        ResourceLocation.fromNamespaceAndPath("renlalio", "packed_forms"));

    private ModItemTags() {
    }
}
