// Stand-in for DataFixerUpper's MapCodec: reads/writes a value as named fields of an enclosing map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Encoding here fills a plain string-keyed map, not DataFixerUpper's RecordBuilder, and this stub
 * offers no keys() or compressed form.
 */
public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    /** Adds this value's fields to out (keyed by field name) and gives out back. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The codec reading a whole map-shaped input with this MapCodec. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(a -> Pair.of(a, input));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                Map<String, T> out = new LinkedHashMap<>();
                if (!prefix.equals(ops.empty())) {
                    DataResult<MapLike<T>> existing = ops.getMap(prefix);
                    if (existing.isError()) return DataResult.error(() -> existing.error().get().message());
                    out.putAll(existing.getOrThrow().asMap());
                }
                return self.encode(input, ops, out).map(map -> {
                    Map<T, T> entries = new LinkedHashMap<>();
                    map.forEach((k, v) -> entries.put(ops.createString(k), v));
                    return ops.createMap(entries);
                });
            }

            @Override
            public String toString() {
                return self.toString();
            }
        };
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), b -> DataResult.success(from.apply(b)));
    }

    public <B> MapCodec<B> flatXmap(Function<? super A, ? extends DataResult<? extends B>> to,
                                    Function<? super B, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, MapLike<T> input) {
                return self.decode(ops, input).flatMap(to);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(B input, DynamicOps<T> ops, Map<String, T> out) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, out));
            }

            @Override
            public String toString() {
                return self.toString();
            }
        };
    }

    /** Checks each value read or written; a failed check is an error. */
    public MapCodec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    /** Reads no field and always gives the value; writes nothing. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.success(value.get());
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return DataResult.success(out);
            }
        };
    }
}
