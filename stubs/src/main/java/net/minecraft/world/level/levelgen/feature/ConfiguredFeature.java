// Stand-in for Minecraft's ConfiguredFeature: a data-driven "minecraft:tree" (straight trunk, blob of leaves).
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ConfiguredFeature<FC, F> {
    private final BlockState trunk;
    private final BlockState foliage;
    private final int baseHeight;
    private final int randA;
    private final int randB;
    private final int radius;
    private final int foliageHeight;

    public ConfiguredFeature(BlockState trunk, BlockState foliage, int baseHeight, int randA, int randB, int radius,
            int foliageHeight) {
        this.trunk = trunk;
        this.foliage = foliage;
        this.baseHeight = baseHeight;
        this.randA = randA;
        this.randB = randB;
        this.radius = radius;
        this.foliageHeight = foliageHeight;
    }

    /** Reads a configured_feature JSON of type minecraft:tree. */
    public static ConfiguredFeature<?, ?> fromJson(JsonObject json) {
        String type = json.get("type").getAsString();
        // Only the tree feature type is read here, while Minecraft's codec accepts every
        // registered feature type.
        if (!ResourceLocation.parse(type).equals(ResourceLocation.withDefaultNamespace("tree"))) {
            throw new IllegalArgumentException("Unsupported feature type " + type);
        }
        JsonObject config = json.getAsJsonObject("config");
        JsonObject trunkPlacer = config.getAsJsonObject("trunk_placer");
        JsonObject foliagePlacer = config.getAsJsonObject("foliage_placer");
        return new ConfiguredFeature<>(provided(config.getAsJsonObject("trunk_provider")),
                provided(config.getAsJsonObject("foliage_provider")),
                intOf(trunkPlacer.get("base_height"), 4), intOf(trunkPlacer.get("height_rand_a"), 0),
                intOf(trunkPlacer.get("height_rand_b"), 0), intOf(foliagePlacer.get("radius"), 2),
                intOf(foliagePlacer.get("height"), 3));
    }

    private static int intOf(JsonElement e, int fallback) {
        if (e == null) {
            return fallback;
        }
        // An object is read only for its "value" field; Minecraft samples any int provider type,
        // such as a uniform range.
        return e.isJsonObject() ? e.getAsJsonObject().get("value").getAsInt() : e.getAsInt();
    }

    /** A simple_state_provider's state (for a weighted provider, its first entry). */
    private static BlockState provided(JsonObject provider) {
        // A weighted provider always yields its first entry here, whereas Minecraft picks among
        // the entries by weight on each placement.
        JsonObject state = provider.has("state") ? provider.getAsJsonObject("state")
                : provider.getAsJsonArray("entries").get(0).getAsJsonObject().getAsJsonObject("data");
        return parseState(state);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState parseState(JsonObject json) {
        ResourceLocation id = ResourceLocation.parse(json.get("Name").getAsString());
        if (!BuiltInRegistries.BLOCK.containsKey(id)) {
            throw new IllegalArgumentException("Unknown block " + id);
        }
        Block block = BuiltInRegistries.BLOCK.get(id);
        BlockState state = block.defaultBlockState();
        if (json.has("Properties")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("Properties").entrySet()) {
                Property property = block.getStateDefinition().getProperty(e.getKey());
                if (property == null) {
                    throw new IllegalArgumentException("Block " + id + " has no property " + e.getKey());
                }
                java.util.Optional<?> value = property.getValue(e.getValue().getAsString());
                if (value.isEmpty()) {
                    throw new IllegalArgumentException("Bad value " + e.getValue() + " for " + e.getKey());
                }
                state = state.setValue(property, (Comparable) value.get());
            }
        }
        return state;
    }

    /** Places a trunk up from origin and a crown of leaves round its top; false when the trunk has no room. */
    public boolean place(ServerLevel level, RandomSource random, BlockPos origin) {
        int height = baseHeight + random.nextInt(randA + 1) + random.nextInt(randB + 1);
        for (int y = 0; y < height + 1; y++) {
            BlockState there = level.getBlockState(origin.above(y));
            if (!there.isAir() && !there.canBeReplaced()) {
                return false;
            }
        }
        BlockPos top = origin.above(height - 1);
        for (int dy = -foliageHeight + 1; dy <= 1; dy++) {
            int r = dy == 1 ? Math.max(radius - 1, 0) : radius;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (r > 0 && Math.abs(dx) == r && Math.abs(dz) == r) {
                        continue;
                    }
                    BlockPos p = top.offset(dx, dy, dz);
                    BlockState there = level.getBlockState(p);
                    if (there.isAir() || there.canBeReplaced()) {
                        level.setBlock(p, foliage, Block.UPDATE_ALL);
                    }
                }
            }
        }
        for (int y = 0; y < height; y++) {
            level.setBlock(origin.above(y), trunk, Block.UPDATE_ALL);
        }
        return true;
    }
}
