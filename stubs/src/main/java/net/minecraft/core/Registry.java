// Stand-in for Minecraft's Registry: id <-> value lookup with holders, tags, aliases and NeoForge data maps.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    T get(ResourceKey<T> key);

    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    int getId(T value);

    T byId(int id);

    int size();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    Stream<Holder.Reference<T>> holders();

    Set<ResourceLocation> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    boolean containsKey(ResourceLocation id);

    /** NeoForge: makes {@code from} resolve to whatever {@code to} names. */
    void addAlias(ResourceLocation from, ResourceLocation to);

    HolderSet.Named<T> getOrCreateTag(TagKey<T> tag);

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tag);

    Stream<TagKey<T>> getTagNames();

    /** Replaces every tag's contents. */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    List<Holder<T>> tagContents(TagKey<T> tag);

    Stream<TagKey<T>> tagsOf(Holder<T> holder);

    <A> A getData(DataMapType<T, A> type, ResourceKey<T> key);

    <A> Map<ResourceKey<T>, A> getDataMap(DataMapType<T, A> type);

    /** Replaces the contents of one data map (the loader fills it from data packs). */
    void setDataMap(DataMapType<T, ?> type, Map<ResourceKey<T>, ?> values);

    HolderLookup.RegistryLookup<T> asLookup();

    Codec<T> byNameCodec();

    Codec<Holder<T>> holderByNameCodec();

    default Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    default Optional<T> getOptional(ResourceKey<T> key) {
        return Optional.ofNullable(get(key));
    }

    default T getOrThrow(ResourceKey<T> key) {
        T value = get(key);
        if (value == null) throw new IllegalStateException("Missing key in " + key() + ": " + key);
        return value;
    }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    default boolean containsKey(ResourceKey<T> key) {
        return key.isFor(key()) && containsKey(key.location());
    }

    default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return List.copyOf(tagContents(tag));
    }

    default Stream<T> stream() {
        return holders().map(Holder::value);
    }

    /**
     * This stub accepts only a MappedRegistry. The game casts to WritableRegistry, so in this stub
     * any other writable registry fails with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return ((MappedRegistry<T>) registry).register(key, value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), id), value);
    }
}
