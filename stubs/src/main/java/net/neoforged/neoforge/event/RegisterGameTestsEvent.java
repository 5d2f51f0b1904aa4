// Stand-in for NeoForge's RegisterGameTestsEvent: the mod-bus event where game test classes are registered.
package net.neoforged.neoforge.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Set<Class<?>> classes = new LinkedHashSet<>();

    public RegisterGameTestsEvent() {
    }

    public void register(Class<?> testClass) {
        classes.add(testClass);
    }

    public Set<Class<?>> classes() {
        return classes;
    }
}
