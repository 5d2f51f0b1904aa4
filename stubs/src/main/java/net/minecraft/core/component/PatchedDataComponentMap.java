// Stand-in for Minecraft's PatchedDataComponentMap: an item's default components with a stack's own changes on top.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Reads a type from the patch when the patch names it, where an empty entry means removed, and
 * otherwise from the prototype. set keeps the patch minimal: with a prototype value of 64, setting
 * 16 stores Optional.of(16), and setting 64 again drops the entry.
 */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    /** A present value overrides the prototype; an empty Optional removes the prototype's value. */
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this(prototype, new LinkedHashMap<>());
    }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return prototype.get(type);
    }

    /** Sets (or with null removes) a value, returning the previous one. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        if (Objects.equals(value, prototype.get(type))) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        set(type, null);
        return previous;
    }

    public void applyPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        changes.forEach((type, value) -> setRaw(type, value.orElse(null)));
    }

    @SuppressWarnings("unchecked")
    private <T> void setRaw(DataComponentType<T> type, Object value) {
        set(type, (T) value);
    }

    /** The stack's own changes against the prototype (a copy). */
    public Map<DataComponentType<?>, Optional<?>> asPatch() {
        return new LinkedHashMap<>(patch);
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch));
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value.isPresent()) keys.add(type);
            else keys.remove(type);
        });
        return keys;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PatchedDataComponentMap other && prototype == other.prototype && patch.equals(other.patch);
    }

    @Override
    public int hashCode() {
        return patch.hashCode();
    }

    @Override
    public String toString() {
        return "{" + prototype + " + " + patch + "}";
    }
}
