// Stand-in for DataFixerUpper's DynamicOps: how codecs read and build one serialized form (JSON, NBT).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<T, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T emptyMap() {
        return createMap(Map.of());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    /** The entries of a map-shaped input by their string keys; a non-string key is an error. */
    default DataResult<MapLike<T>> getMap(T input) {
        // DataFixerUpper's MapLike is keyed by the serialized form itself, but here every key must
        // read as a string, and the first that does not fails the whole map.
        return getMapValues(input).flatMap(stream -> {
            Map<String, T> map = new LinkedHashMap<>();
            for (Pair<T, T> entry : (Iterable<Pair<T, T>>) stream::iterator) {
                DataResult<String> key = getStringValue(entry.getFirst());
                if (key.isError()) return DataResult.error(() -> "Map key is not a string: " + entry.getFirst());
                map.put(key.getOrThrow(), entry.getSecond());
            }
            return DataResult.success(new MapLike<>(map, input));
        });
    }
}
