// Stand-in for NeoForge's RegisterKeyMappingsEvent: adding key mappings to the client's list.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keyMappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> keyMappings) {
        this.keyMappings = keyMappings;
    }

    public void register(KeyMapping mapping) {
        // A name already in the list throws here; NeoForge's event appends the mapping to the
        // options' key list without such a check.
        for (KeyMapping existing : keyMappings) {
            if (existing.getName().equals(mapping.getName())) {
                throw new IllegalStateException("Duplicate key mapping " + mapping.getName());
            }
        }
        keyMappings.add(mapping);
    }
}
