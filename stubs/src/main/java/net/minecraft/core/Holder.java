// Stand-in for Minecraft's Holder: a value, optionally bound to a registry key and its tags.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Holder<T> {
    T value();

    boolean isBound();

    Optional<ResourceKey<T>> unwrapKey();

    Stream<TagKey<T>> tags();

    default boolean is(ResourceLocation id) {
        return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(key::equals).orElse(false);
    }

    default boolean is(TagKey<T> tag) {
        return tags().anyMatch(tag::equals);
    }

    default boolean is(Holder<T> other) {
        Optional<ResourceKey<T>> mine = unwrapKey();
        Optional<ResourceKey<T>> theirs = other.unwrapKey();
        if (mine.isPresent() && theirs.isPresent()) return mine.get().equals(theirs.get());
        return isBound() && other.isBound() && value() == other.value();
    }

    /** NeoForge's data map lookup: the value the owning registry's data map holds for this entry, or null. */
    default <A> A getData(DataMapType<T, A> type) {
        return null;
    }

    default String getRegisteredName() {
        return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return Stream.empty();
        }
    }

    /** A registry entry: its key, and its value once registered. */
    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;

        Reference(Registry<T> owner, ResourceKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        void bindValue(T value) {
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner.key());
            return value;
        }

        @Override
        public boolean isBound() {
            return value != null;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return owner.tagsOf(this);
        }

        @Override
        public <A> A getData(DataMapType<T, A> type) {
            return owner.getData(type, key);
        }

        /** Equal to any keyed holder of the same key (so a DeferredHolder and its entry work as the same map key). */
        @Override
        public boolean equals(Object o) {
            // Unlike Minecraft, where Reference keeps Object's identity equality, this treats any
            // keyed, non-direct holder with the same key as equal.
            return this == o || o instanceof Holder<?> h && !(o instanceof Direct<?>) && h.unwrapKey().map(key::equals).orElse(false);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
