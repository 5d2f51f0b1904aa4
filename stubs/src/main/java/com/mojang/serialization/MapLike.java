// Stand-in for DataFixerUpper's MapLike: the named entries of a map-shaped input, read by MapCodecs.
package com.mojang.serialization;

import java.util.Collections;
import java.util.Map;

public final class MapLike<T> {
    private final Map<String, T> entries;
    private final Object source;

    public MapLike(Map<String, T> entries, Object source) {
        this.entries = entries;
        this.source = source;
    }

    /** The value under key, or null when absent. */
    public T get(String key) {
        return entries.get(key);
    }

    public Map<String, T> asMap() {
        return Collections.unmodifiableMap(entries);
    }

    @Override
    public String toString() {
        return "MapLike[" + source + "]";
    }
}
