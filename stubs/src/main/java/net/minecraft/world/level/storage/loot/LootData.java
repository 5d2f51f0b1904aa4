// Stand-in for the server's loot and worldgen data: block loot tables, configured features and global loot modifiers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import org.slf4j.Logger;

public final class LootData {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static volatile Map<ResourceLocation, LootTable> tables = Map.of();
    private static volatile Map<ResourceLocation, ConfiguredFeature<?, ?>> features = Map.of();

    private LootData() {
    }

    /** Reads data/<ns>/loot_table/**, data/<ns>/worldgen/configured_feature/** and the global loot modifiers. */
    public static void load(ResourceManager resources, RegistryAccess registries) {
        // Both maps are swapped in whole on each call and registries goes unused, whereas the game
        // keeps loot tables in a reloadable registry and configured features in its worldgen
        // registry.
        tables = read(resources, "loot_table", LootTable::fromJson);
        features = read(resources, "worldgen/configured_feature", ConfiguredFeature::fromJson);
        LootModifierManager.load(resources);
        LOGGER.info("Loaded {} loot tables, {} configured features", tables.size(), features.size());
    }

    public static LootTable table(ResourceLocation id) {
        // An unknown id gives null here, whereas the game's loot table lookup falls back to
        // LootTable.EMPTY.
        return tables.get(id);
    }

    public static ConfiguredFeature<?, ?> feature(ResourceLocation id) {
        return features.get(id);
    }

    /** Each file keyed by its id without folder and extension; a bad file is logged and skipped. */
    private static <T> Map<ResourceLocation, T> read(ResourceManager resources, String folder,
            Function<JsonObject, T> parser) {
        Map<ResourceLocation, T> out = new HashMap<>();
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath().substring(folder.length() + 1, file.getPath().length() - 5);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path);
            try {
                out.put(id, parser.apply(readJson(resource)));
            } catch (Exception e) {
                LOGGER.error("Couldn't load {} {}: {}", folder, id, e.toString());
            }
        });
        return Map.copyOf(out);
    }

    public static JsonObject readJson(Resource resource) throws java.io.IOException {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
