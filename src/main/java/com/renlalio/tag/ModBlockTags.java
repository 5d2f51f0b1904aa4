package com.renlalio.tag;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Tag keys only name a tag; which blocks belong to each comes from data pack tag files under the
 * renlalio namespace.
 */
public final class ModBlockTags {

    public static final TagKey<Block> CAULDRONS = TagKey.create(
        Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("renlalio", "cauldrons"));

    public static final TagKey<Block> DOWSABLE = TagKey.create(
        Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("renlalio", "dowsable"));

    public static final TagKey<Block> BOUNTIFUL = TagKey.create(
        Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("renlalio", "bountiful"));

    private ModBlockTags() {
    }
}
