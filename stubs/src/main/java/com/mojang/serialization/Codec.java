// Stand-in for DataFixerUpper's Codec: reads a value from, and writes it to, any DynamicOps form, with its combinators.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    Codec<Boolean> BOOL = simple("Bool", (ops, in) -> ops.getBooleanValue(in), (ops, v) -> ops.createBoolean(v));
    Codec<Byte> BYTE = simple("Byte", (ops, in) -> ops.getNumberValue(in).map(Number::byteValue), (ops, v) -> ops.createByte(v));
    Codec<Integer> INT = simple("Int", (ops, in) -> ops.getNumberValue(in).map(Number::intValue), (ops, v) -> ops.createInt(v));
    Codec<Long> LONG = simple("Long", (ops, in) -> ops.getNumberValue(in).map(Number::longValue), (ops, v) -> ops.createLong(v));
    Codec<Float> FLOAT = simple("Float", (ops, in) -> ops.getNumberValue(in).map(Number::floatValue), (ops, v) -> ops.createFloat(v));
    Codec<Double> DOUBLE = simple("Double", (ops, in) -> ops.getNumberValue(in).map(Number::doubleValue), (ops, v) -> ops.createDouble(v));
    Codec<String> STRING = simple("String", (ops, in) -> ops.getStringValue(in), (ops, v) -> ops.createString(v));

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    /** A required field; a missing key or a bad value is an error naming the field. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
                return self.parse(ops, value).mapError(m -> name + ": " + m);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, value).mapError(m -> name + ": " + m).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + self + "]";
            }
        };
    }

    /** An optional field: absent gives empty, a present but bad value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null || value.equals(ops.empty())) return DataResult.success(Optional.empty());
                return self.parse(ops, value).mapError(m -> name + ": " + m).map(Optional::of);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                if (value.isEmpty()) return DataResult.success(out);
                return self.encodeStart(ops, value.get()).mapError(m -> name + ": " + m).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }

            @Override
            public String toString() {
                return "OptionalField[" + name + ": " + self + "]";
            }
        };
    }

    /** An optional field with a default; the default is not written. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<List<A>> listOf() {
        return list(this, 0, Integer.MAX_VALUE);
    }

    default Codec<List<A>> listOf(int min, int max) {
        return list(this, min, max);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to,
                                      Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public String toString() {
                return self.toString();
            }
        };
    }

    /** Checks each value read or written; a failed check is an error. */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    /** Reads {"type": key, ...fields}: the key picks the MapCodec that reads the rest of the same object. */
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> keyCodec = this;
        return new MapCodec<E>() {
            @Override
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T key = input.get(typeKey);
                if (key == null) return DataResult.error(() -> "No key " + typeKey + " in " + input);
                return keyCodec.parse(ops, key).mapError(m -> typeKey + ": " + m)
                        .flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode(ops, input));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(E value, DynamicOps<T> ops, Map<String, T> out) {
                A k = type.apply(value);
                return keyCodec.encodeStart(ops, k).flatMap(t -> {
                    out.put(typeKey, t);
                    return ((MapCodec<E>) codec.apply(k)).encode(value, ops, out);
                });
            }
        }.codec();
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    static <A> Codec<A> unit(A value) {
        return MapCodec.unit(value).codec();
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    /** A codec made on first use, for codecs that refer to themselves or to later-initialized ones. */
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;

            private Codec<A> get() {
                if (codec == null) codec = supplier.get();
                return codec;
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get().decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return get().encode(input, ops, prefix);
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element, int min, int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        int index = out.size();
                        DataResult<A> r = element.parse(ops, t);
                        if (r.isError()) return DataResult.error(() -> "[" + index + "] " + r.error().get().message());
                        out.add(r.getOrThrow());
                    }
                    return checkSize(out, min, max).map(l -> Pair.of(l, ops.empty()));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                return checkSize(input, min, max).flatMap(l -> {
                    List<T> out = new ArrayList<>();
                    for (A a : l) {
                        DataResult<T> r = element.encodeStart(ops, a);
                        if (r.isError()) return r;
                        out.add(r.getOrThrow());
                    }
                    // The prefix is not merged here; DataFixerUpper's list codec merges the
                    // encoded list into the prefix.
                    return DataResult.success(ops.createList(out.stream()));
                });
            }

            @Override
            public String toString() {
                return "List[" + element + "]";
            }
        };
    }

    private static <A> DataResult<List<A>> checkSize(List<A> list, int min, int max) {
        if (list.size() < min) {
            return DataResult.error(() -> "List is too short: " + list.size() + ", expected range [" + min + "-" + max + "]");
        }
        if (list.size() > max) {
            return DataResult.error(() -> "List is too long: " + list.size() + ", expected range [" + min + "-" + max + "]");
        }
        return DataResult.success(list);
    }

    /** Tries the first codec, then the second; writes with the side the value is on. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input)
                        .map(p -> Pair.of(Either.left(p.getFirst()), p.getSecond()));
                if (left.isSuccess()) return left;
                DataResult<Pair<Either<F, S>, T>> right = second.decode(ops, input)
                        .map(p -> Pair.of(Either.right(p.getFirst()), p.getSecond()));
                if (right.isSuccess()) return right;
                return DataResult.error(() -> "Failed to parse either. First: " + left.error().get().message()
                        + "; Second: " + right.error().get().message());
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }
        };
    }

    /** Reads with primary, else with alternative; always writes with primary. */
    static <T> Codec<T> withAlternative(Codec<T> primary, Codec<? extends T> alternative) {
        return either(primary, alternative).xmap(e -> e.map(a -> a, b -> b), Either::left);
    }

    static <T, U> Codec<T> withAlternative(Codec<T> primary, Codec<U> alternative, Function<U, T> converter) {
        return either(primary, alternative).xmap(e -> e.map(a -> a, converter), Either::left);
    }

    /** A map written as an object; keys are written with the key codec and must come out as strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(stream -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> e : (Iterable<Pair<T, T>>) stream::iterator) {
                        DataResult<K> k = keyCodec.parse(ops, e.getFirst());
                        if (k.isError()) return DataResult.error(() -> "key " + e.getFirst() + ": " + k.error().get().message());
                        DataResult<V> v = valueCodec.parse(ops, e.getSecond());
                        if (v.isError()) return DataResult.error(() -> e.getFirst() + ": " + v.error().get().message());
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }

            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, e.getKey());
                    if (k.isError()) return k;
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    if (v.isError()) return v;
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                // The prefix is ignored here, whereas DataFixerUpper merges the encoded map into
                // it.
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(checkRange(min, max));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(checkRange(min, max));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(checkRange(min, max));
    }

    @SuppressWarnings("unchecked")
    private static <A> Codec<A> simple(String name, BiFunction<DynamicOps<Object>, Object, DataResult<A>> read,
                                       BiFunction<DynamicOps<Object>, A, Object> write) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return read.apply((DynamicOps<Object>) ops, input).map(a -> Pair.of(a, ops.empty()));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is dropped here; DataFixerUpper's primitive codecs merge the value
                // into the prefix and fail when it is not empty.
                return DataResult.success((T) write.apply((DynamicOps<Object>) ops, input));
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
