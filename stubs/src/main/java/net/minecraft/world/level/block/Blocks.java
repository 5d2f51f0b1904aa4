// Stand-in for Minecraft's Blocks: the vanilla blocks the mod, its tests and its data name.
package net.minecraft.world.level.block;

import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Registers each block under its plain id when the class loads. Several blocks that are special
 * classes in Minecraft are plain Block here, so only their properties carry over.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission()
            .noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(1.5f, 6.0f)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().mapColor(MapColor.STONE)
            .requiresCorrectToolForDrops().strength(2.0f, 6.0f)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f)
            .sound(SoundType.GRAVEL)));
    /**
     * A plain block here, so it never spreads, while Minecraft's grass block spreads onto dirt and
     * turns back to dirt when covered.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().mapColor(MapColor.GRASS)
            .randomTicks().strength(0.6f).sound(SoundType.GRASS)));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().mapColor(MapColor.DIRT)
            .randomTicks().strength(0.6f).sound(SoundType.GRAVEL)));
    /**
     * Sand here, and gravel below, are plain blocks that do not fall, unlike Minecraft.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5f)
            .sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE)
            .strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT)
            .replaceable().noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    /**
     * Water is a plain block with no fluid in this stub, where Minecraft uses a liquid block
     * backed by a flowing fluid.
     */
    public static final Block WATER = register("water", new Block(Properties.of().mapColor(MapColor.WATER)
            .replaceable().noCollission().strength(100.0f).noLootTable().pushReaction(PushReaction.DESTROY)));
    public static final Block WHEAT = register("wheat", crop());
    public static final Block CARROTS = register("carrots", crop());
    public static final Block POTATOES = register("potatoes", crop());
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of()
            .mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD)
            .strength(2.0f, 3.0f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of()
            .mapColor(MapColor.PLANT).strength(0.2f).randomTicks().sound(SoundType.GRASS).noOcclusion()
            .ignitedByLava().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(
            new TreeGrower("oak", Optional.empty(), Optional.of(ResourceKey.create(Registries.CONFIGURED_FEATURE,
                    ResourceLocation.withDefaultNamespace("oak"))), Optional.empty()),
            Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak()
                    .sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    /**
     * Ores are plain blocks here and give no experience, while Minecraft's coal and diamond ore
     * drop experience when mined.
     */
    public static final Block COAL_ORE = register("coal_ore", ore(3.0f));
    public static final Block IRON_ORE = register("iron_ore", ore(3.0f));
    public static final Block GOLD_ORE = register("gold_ore", ore(3.0f));
    public static final Block DIAMOND_ORE = register("diamond_ore", ore(3.0f));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3f)
            .sound(SoundType.GLASS).noOcclusion()));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK)
            .requiresCorrectToolForDrops().strength(50.0f, 1200.0f)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE)
            .strength(-1.0f, 3600000.0f).noLootTable()));

    private Blocks() {
    }

    private static Block crop() {
        return new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak()
                .sound(SoundType.CROP).pushReaction(PushReaction.DESTROY));
    }

    private static Block ore(float strength) {
        return new Block(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops()
                .strength(strength, 3.0f));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
