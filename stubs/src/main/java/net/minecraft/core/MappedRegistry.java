// Stand-in for Minecraft's MappedRegistry: the one Registry implementation, keeping entries in registration order.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
    private final Map<DataMapType<T, ?>, Map<ResourceKey<T>, ?>> dataMaps = new HashMap<>();
    private final Lookup lookup = new Lookup();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** With a default id, lookups of unknown ids answer the default entry (as the item and block registries do). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Unlike Minecraft, there is no frozen-registry check here, so entries can be added at any
     * time.
     */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + entryKey);
        if (byLocation.containsKey(entryKey.location())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key.location());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        }
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.create(key, entryKey.location()));
        ref.bindValue(value);
        byLocation.put(entryKey.location(), ref);
        byValue.put(value, ref);
        byId.add(ref);
        return ref;
    }

    private ResourceLocation resolve(ResourceLocation id) {
        ResourceLocation current = id;
        for (int i = 0; i < 16 && !byLocation.containsKey(current) && aliases.containsKey(current); i++) {
            current = aliases.get(current);
        }
        return current;
    }

    private Holder.Reference<T> find(ResourceLocation id) {
        return id == null ? null : byLocation.get(resolve(id));
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = find(id);
        if (ref == null && defaultId != null) ref = byLocation.get(defaultId);
        return ref == null ? null : ref.value();
    }

    @Override
    public T get(ResourceKey<T> entryKey) {
        return entryKey == null || !entryKey.isFor(key) ? null : get(entryKey.location());
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) {
        Holder.Reference<T> ref = find(id);
        return ref == null ? Optional.empty() : Optional.of(ref.value());
    }

    @Override
    public Optional<T> getOptional(ResourceKey<T> entryKey) {
        return entryKey == null || !entryKey.isFor(key) ? Optional.empty() : getOptional(entryKey.location());
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().location() : defaultId;
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public int getId(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? -1 : byId.indexOf(ref);
    }

    @Override
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
    }

    @Override
    public int size() {
        return byLocation.size();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(find(id));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return entryKey.isFor(key) ? getHolder(entryKey.location()) : Optional.empty();
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return List.copyOf(byId).stream();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        // Returns a detached, modifiable copy, unlike Minecraft's unmodifiable live view of the
        // ids.
        return new LinkedHashSet<>(byLocation.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        // A modifiable snapshot, where Minecraft returns an unmodifiable live view of the entries.
        Map<ResourceKey<T>, T> map = new LinkedHashMap<>();
        byId.forEach(ref -> map.put(ref.key(), ref.value()));
        return map.entrySet();
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return find(id) != null;
    }

    @Override
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) aliases.put(from, to);
    }

    @Override
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
        // Unlike Minecraft, the new set isn't recorded, so getTag and getTagNames leave the tag
        // out until bindTags lists it, and each call returns a fresh set.
        return new HolderSet.Named<>(this, tag);
    }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        return tags.containsKey(tag) ? Optional.of(new HolderSet.Named<>(this, tag)) : Optional.empty();
    }

    @Override
    public Stream<TagKey<T>> getTagNames() {
        return List.copyOf(tags.keySet()).stream();
    }

    @Override
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        // Unlike Minecraft, tags absent from the new map are dropped rather than kept, and direct
        // holders or holders from other registries are not rejected.
        tags.clear();
        newTags.forEach((tag, list) -> tags.put(tag, List.copyOf(list)));
    }

    @Override
    public List<Holder<T>> tagContents(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    @Override
    public Stream<TagKey<T>> tagsOf(Holder<T> holder) {
        List<TagKey<T>> found = new ArrayList<>();
        tags.forEach((tag, list) -> {
            for (Holder<T> h : list) {
                if (h == holder || h.is(holder)) {
                    found.add(tag);
                    break;
                }
            }
        });
        return found.stream();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getData(DataMapType<T, A> type, ResourceKey<T> entryKey) {
        Map<ResourceKey<T>, ?> map = dataMaps.get(type);
        return map == null ? null : (A) map.get(entryKey);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> Map<ResourceKey<T>, A> getDataMap(DataMapType<T, A> type) {
        return (Map<ResourceKey<T>, A>) dataMaps.getOrDefault(type, Map.of());
    }

    @Override
    public void setDataMap(DataMapType<T, ?> type, Map<ResourceKey<T>, ?> values) {
        dataMaps.put(type, Map.copyOf(values));
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() {
        return lookup;
    }

    @Override
    public Codec<T> byNameCodec() {
        // Minecraft's codec fails to encode an unregistered value; here encoding just takes
        // getKey's answer, which is the default id or null.
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getOptional(id).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id)),
                this::getKey);
    }

    @Override
    public Codec<Holder<T>> holderByNameCodec() {
        // A holder with no key is encoded through its value's id, where Minecraft's codec reports
        // it as unregistered.
        return ResourceLocation.CODEC.comapFlatMap(
                id -> getHolder(id).<DataResult<Holder<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id)),
                holder -> holder.unwrapKey().map(ResourceKey::location).orElseGet(() -> getKey(holder.value())));
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }

    private final class Lookup implements HolderLookup.RegistryLookup<T> {
        @Override
        public ResourceKey<? extends Registry<? extends T>> key() {
            return key;
        }

        @Override
        public Stream<Holder.Reference<T>> listElements() {
            return holders();
        }

        @Override
        public Stream<HolderSet.Named<T>> listTags() {
            return getTagNames().map(MappedRegistry.this::getOrCreateTag);
        }

        @Override
        public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
            return getHolder(entryKey);
        }

        @Override
        public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return getTag(tag);
        }
    }
}
