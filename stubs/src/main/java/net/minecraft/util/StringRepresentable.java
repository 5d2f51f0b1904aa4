// Stand-in for Minecraft's StringRepresentable: a value with a serialized name, and the codec of an enum by those names.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    /** Reads and writes an enum constant by its serialized name. */
    final class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new LinkedHashMap<>();

        EnumCodec(E[] values) {
            for (E value : values) byName.put(value.getSerializedName(), value);
        }

        @Override
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(name -> {
                E value = byName.get(name);
                return value != null ? DataResult.success(Pair.of(value, ops.empty()))
                        : DataResult.error(() -> "Unknown element name: " + name + ", expected one of " + byName.keySet());
            });
        }

        @Override
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            // This stub always writes the name, unlike Minecraft's enum codec, which writes
            // ordinals under compressed ops and reads them there.
            return DataResult.success(ops.createString(input.getSerializedName()));
        }

        @Override
        public String toString() {
            return "Enum" + Arrays.toString(byName.keySet().toArray());
        }
    }
}
