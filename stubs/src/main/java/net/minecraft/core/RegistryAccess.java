// Stand-in for Minecraft's RegistryAccess: the registries a server knows, found by registry key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Finds a registry by key, first among those given to Simple and then, when withBuiltIns is set,
 * in BuiltInRegistries.REGISTRY. Both lookup and registryOrThrow go through registry.
 */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new Simple(List.of(), false);

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    Stream<Registry<?>> registries();

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    /** The given registries, then (when asked) the built-in ones. */
    static RegistryAccess of(List<Registry<?>> own, boolean withBuiltIns) {
        return new Simple(own, withBuiltIns);
    }

    final class Simple implements RegistryAccess {
        private final Map<ResourceLocation, Registry<?>> own = new LinkedHashMap<>();
        private final boolean withBuiltIns;

        Simple(List<Registry<?>> registries, boolean withBuiltIns) {
            registries.forEach(r -> own.put(r.key().location(), r));
            this.withBuiltIns = withBuiltIns;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> found = own.get(key.location());
            if (found == null && withBuiltIns) found = BuiltInRegistries.REGISTRY.get(key.location());
            return Optional.ofNullable((Registry<E>) found);
        }

        @Override
        public Stream<Registry<?>> registries() {
            return withBuiltIns ? Stream.concat(own.values().stream(), BuiltInRegistries.REGISTRY.stream()) : own.values().stream();
        }
    }
}
