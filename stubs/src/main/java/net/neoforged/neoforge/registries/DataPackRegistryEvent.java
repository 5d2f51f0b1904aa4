// Stand-in for NeoForge's DataPackRegistryEvent: announces registries whose entries come from data packs.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class DataPackRegistryEvent extends Event implements IModBusEvent {
    /** One announced registry: its key, the codec of its files and the (unused here) network codec. */
    public record Entry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {}

    public static class NewRegistry extends DataPackRegistryEvent {
        private final List<Entry<?>> registries = new ArrayList<>();

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
            dataPackRegistry(key, codec, null);
        }

        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            for (Entry<?> e : registries) {
                if (e.key().equals(key)) throw new IllegalStateException("Registry " + key.location() + " already announced");
            }
            registries.add(new Entry<>(key, codec, networkCodec));
        }

        public List<Entry<?>> getRegistries() {
            return List.copyOf(registries);
        }
    }
}
