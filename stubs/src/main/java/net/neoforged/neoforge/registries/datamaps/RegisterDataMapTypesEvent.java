// Stand-in for NeoForge's RegisterDataMapTypesEvent: collects the data map types the loader reads from data packs.
package net.neoforged.neoforge.registries.datamaps;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Collects data map types in order, and throws when the same id and registry key come twice.
 */
public class RegisterDataMapTypesEvent extends Event implements IModBusEvent {
    private final List<DataMapType<?, ?>> types = new ArrayList<>();

    public <T, R> void register(DataMapType<R, T> type) {
        for (DataMapType<?, ?> existing : types) {
            if (existing.id().equals(type.id()) && existing.registryKey().equals(type.registryKey())) {
                throw new IllegalArgumentException("Tried to register data map type " + type.id() + " twice");
            }
        }
        types.add(type);
    }

    public List<DataMapType<?, ?>> getTypes() {
        return List.copyOf(types);
    }
}
