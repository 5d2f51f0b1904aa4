// Stand-in for Minecraft's RegistryDataLoader: builds the data pack registries, then loads tags and NeoForge data maps.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RegistryDataLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("RegistryDataLoader");

    private RegistryDataLoader() {}

    /** The announced data pack registries, over the built-in ones; tags and data maps are bound on both. */
    public static RegistryAccess load(ResourceManager resources) {
        List<Registry<?>> loaded = new ArrayList<>();
        for (DataPackRegistryEvent.Entry<?> entry : ModLoader.dataPackRegistries()) loaded.add(loadRegistry(resources, entry));
        RegistryAccess access = RegistryAccess.of(loaded, true);
        access.registries().forEach(registry -> loadTags(resources, registry));
        for (DataMapType<?, ?> type : ModLoader.dataMapTypes()) loadDataMap(resources, access, type);
        return access;
    }

    private static JsonElement readJson(Resource resource) throws IOException {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        }
    }

    private static <T> Registry<T> loadRegistry(ResourceManager resources, DataPackRegistryEvent.Entry<T> entry) {
        MappedRegistry<T> registry = new MappedRegistry<>(entry.key());
        String dir = Registries.elementsDirPath(entry.key());
        resources.listResources(dir, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(dir.length() + 1, path.length() - 5));
            try {
                DataResult<T> result = entry.codec().parse(JsonOps.INSTANCE, readJson(resource));
                // A bad entry is only logged here and loading goes on, whereas Minecraft's loader
                // gathers such errors and then throws, so the whole load fails.
                result.ifSuccess(value -> Registry.register(registry, ResourceKey.create(entry.key(), id), value))
                        .ifError(error -> LOGGER.error("Failed to parse {} entry {}: {}", entry.key().location(), id, error.message()));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to read {} entry {}: {}", entry.key().location(), id, e.toString());
            }
        });
        LOGGER.info("Loaded {} entries into {}", registry.size(), entry.key().location());
        return registry;
    }

    /**
     * Reads data/<ns>/tags/<registry dir>/**.json, merging every pack's copy (the host's, the mod's) and expanding
     * "#" references; unknown entries are logged and skipped.
     */
    private static <T> void loadTags(ResourceManager resources, Registry<T> registry) {
        String dir = Registries.tagsDirPath(registry.key());
        Map<ResourceLocation, List<JsonElement>> raw = new LinkedHashMap<>();
        resources.listResources(dir, id -> id.getPath().endsWith(".json")).forEach((file, first) -> {
            String path = file.getPath();
            ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(dir.length() + 1, path.length() - 5));
            for (Resource resource : resources.getResourceStack(file)) {
                try {
                    JsonObject json = readJson(resource).getAsJsonObject();
                    List<JsonElement> values = raw.computeIfAbsent(tag, t -> new ArrayList<>());
                    if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
                    json.getAsJsonArray("values").forEach(values::add);
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("Failed to read tag {} of {}: {}", tag, registry.key().location(), e.toString());
                }
            }
        });
        if (raw.isEmpty() && registry.getTagNames().findAny().isEmpty()) return;
        Map<ResourceLocation, List<Holder<T>>> resolved = new HashMap<>();
        Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
        for (ResourceLocation tag : raw.keySet()) {
            tags.put(TagKey.create(registry.key(), tag), resolveTag(registry, tag, raw, resolved, new HashSet<>()));
        }
        registry.bindTags(tags);
    }

    private static <T> List<Holder<T>> resolveTag(Registry<T> registry, ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> raw,
            Map<ResourceLocation, List<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(tag)) return resolved.get(tag);
        if (!visiting.add(tag)) {
            LOGGER.error("Tag {} of {} refers to itself", tag, registry.key().location());
            return List.of();
        }
        Set<Holder<T>> out = new LinkedHashSet<>();
        for (JsonElement value : raw.get(tag)) {
            String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
            boolean required = !value.isJsonObject() || !value.getAsJsonObject().has("required")
                    || value.getAsJsonObject().get("required").getAsBoolean();
            boolean isTag = id.startsWith("#");
            ResourceLocation loc = ResourceLocation.tryParse(isTag ? id.substring(1) : id);
            if (loc != null && isTag && raw.containsKey(loc)) {
                out.addAll(resolveTag(registry, loc, raw, resolved, visiting));
            } else if (loc != null && !isTag && registry.getHolder(loc).isPresent()) {
                out.add(registry.getHolder(loc).get());
            } else if (required) {
                // Only this entry is dropped here, whereas Minecraft drops the whole tag when a
                // required entry is missing.
                LOGGER.warn("Tag {} of {}: unknown entry {}, skipped", tag, registry.key().location(), id);
            }
        }
        List<Holder<T>> list = List.copyOf(out);
        resolved.put(tag, list);
        return list;
    }

    /** Reads data/<ns>/data_maps/<registry dir>/<path>.json: {"values": {"id" or "#tag": value}}. */
    @SuppressWarnings("unchecked")
    private static <R, T> void loadDataMap(ResourceManager resources, RegistryAccess access, DataMapType<R, T> type) {
        Optional<Registry<R>> found = access.registry(type.registryKey());
        if (found.isEmpty()) {
            LOGGER.error("Data map {} names unknown registry {}", type.id(), type.registryKey().location());
            return;
        }
        Registry<R> registry = found.get();
        Map<ResourceKey<R>, T> values = new LinkedHashMap<>();
        ResourceLocation file = type.id().withPath("data_maps/" + Registries.elementsDirPath(type.registryKey()) + "/" + type.id().getPath() + ".json");
        // Only the top pack's file is read here, so the root "replace" flag and the per-value
        // "replace" flag have no effect, whereas NeoForge merges this file from every pack in
        // order and honours both flags.
        Optional<Resource> resource = resources.getResource(file);
        if (resource.isPresent()) {
            try {
                JsonObject json = readJson(resource.get()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("values").entrySet()) {
                    List<Holder<R>> targets = targets(registry, e.getKey());
                    if (targets.isEmpty()) {
                        LOGGER.warn("Data map {}: unknown key {}, skipped", type.id(), e.getKey());
                        continue;
                    }
                    Optional<T> value = decode(type.codec(), e.getValue(), message ->
                            LOGGER.error("Data map {}: bad value for {}: {}", type.id(), e.getKey(), message));
                    value.ifPresent(v -> targets.forEach(h -> h.unwrapKey().ifPresent(k -> values.put(k, v))));
                }
                if (json.has("remove")) {
                    json.getAsJsonArray("remove").forEach(r -> targets(registry, r.getAsString())
                            .forEach(h -> h.unwrapKey().ifPresent(values::remove)));
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to read data map {}: {}", file, e.toString());
            }
        }
        registry.setDataMap(type, values);
        LOGGER.info("Loaded data map {} with {} entries", type.id(), values.size());
    }

    private static <R> List<Holder<R>> targets(Registry<R> registry, String key) {
        if (key.startsWith("#")) {
            ResourceLocation tag = ResourceLocation.tryParse(key.substring(1));
            return tag == null ? List.of() : registry.tagContents(TagKey.create(registry.key(), tag));
        }
        ResourceLocation id = ResourceLocation.tryParse(key);
        return id == null ? List.of() : registry.getHolder(id).<List<Holder<R>>>map(List::of).orElse(List.of());
    }

    /** A value may be given directly or wrapped as {"value": ..., "replace": ...}. */
    private static <T> Optional<T> decode(Codec<T> codec, JsonElement json, java.util.function.Consumer<String> onError) {
        DataResult<T> direct = codec.parse(JsonOps.INSTANCE, json);
        if (direct.isSuccess()) return direct.result();
        if (json.isJsonObject() && json.getAsJsonObject().has("value")) {
            DataResult<T> wrapped = codec.parse(JsonOps.INSTANCE, json.getAsJsonObject().get("value"));
            if (wrapped.isSuccess()) return wrapped.result();
        }
        direct.ifError(error -> onError.accept(error.message()));
        return Optional.empty();
    }
}
