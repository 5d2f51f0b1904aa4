// Stand-in for Minecraft's RecipeManager: the recipes read from data/<ns>/recipe/*.json, looked up by type and input.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    /** Replaces the recipes with those of the data packs; a bad file is logged and skipped. */
    public void load(ResourceManager resources, RegistryAccess registries) {
        byName.clear();
        String folder = "recipe";
        for (Map.Entry<ResourceLocation, Resource> entry : resources.listResources(folder, id -> id.getPath().endsWith(".json")).entrySet()) {
            ResourceLocation file = entry.getKey();
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                    path.substring(folder.length() + 1, path.length() - ".json".length()));
            try (Reader reader = entry.getValue().openAsReader()) {
                // NeoForge reads a recipe's "neoforge:conditions" and skips the recipe when they
                // fail; this parse does not look at that field, and the map codecs ignore unknown
                // keys, so such a recipe is loaded anyway.
                DataResult<Recipe<?>> recipe = parse(JsonParser.parseReader(reader));
                recipe.ifSuccess(value -> addRecipe(new RecipeHolder<>(id, value)))
                        .ifError(error -> LOGGER.error("Parsing error loading recipe {}: {}", id, error.message()));
            } catch (Exception e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        }
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    /** Reads one recipe JSON through the serializer its "type" names. */
    public static DataResult<Recipe<?>> parse(JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return DataResult.error(() -> "Missing recipe type");
        ResourceLocation type = ResourceLocation.tryParse(json.getAsJsonObject().get("type").getAsString());
        RecipeSerializer<?> serializer = type == null ? null : BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) return DataResult.error(() -> "Unknown recipe serializer " + type);
        return serializer.codec().codec().parse(JsonOps.INSTANCE, json).map(r -> (Recipe<?>) r);
    }

    public void addRecipe(RecipeHolder<?> holder) {
        byName.put(holder.id(), holder);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byName.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) found.add((RecipeHolder<T>) holder);
        }
        return found;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> holder : this.<I, T>getAllRecipesFor(type)) {
            if (holder.value().matches(input, level)) return Optional.of(holder);
        }
        return Optional.empty();
    }

    /** A lookup against the level's recipes that tries the last match first. */
    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        return new CachedCheck<>() {
            private RecipeHolder<T> last;

            @Override
            public Optional<RecipeHolder<T>> getRecipeFor(I input, Level level) {
                // Vanilla returns empty for an empty input before it tries the last recipe; here
                // the last recipe is tried first, so an empty input can still return it if that
                // recipe matches empty stacks.
                if (last != null && last.value().matches(input, level)
                        && level.getRecipeManager().byKey(last.id()).orElse(null) == last) {
                    return Optional.of(last);
                }
                Optional<RecipeHolder<T>> found = level.getRecipeManager().getRecipeFor(type, input, level);
                found.ifPresent(holder -> last = holder);
                return found;
            }
        };
    }

    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, Level level);
    }
}
