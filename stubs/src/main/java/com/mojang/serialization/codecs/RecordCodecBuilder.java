// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record's codec from its fields and constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of record O (its getter and MapCodec), or the whole record once applied. */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return unbox(builder.apply(new Instance<>())).codec;
    }

    /**
     * Fields can be grouped eight at most here, whereas DataFixerUpper's Instance goes up to
     * sixteen.
     */
    public static final class Instance<O> {

        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(List.of(t1));
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) {
            return new Products.P2<>(List.of(t1, t2));
        }

        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2,
                                                                App<Mu<O>, T3> t3) {
            return new Products.P3<>(List.of(t1, t2, t3));
        }

        public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4) {
            return new Products.P4<>(List.of(t1, t2, t3, t4));
        }

        public <T1, T2, T3, T4, T5> Products.P5<Mu<O>, T1, T2, T3, T4, T5> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5) {
            return new Products.P5<>(List.of(t1, t2, t3, t4, t5));
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<Mu<O>, T1, T2, T3, T4, T5, T6> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5,
                App<Mu<O>, T6> t6) {
            return new Products.P6<>(List.of(t1, t2, t3, t4, t5, t6));
        }

        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<Mu<O>, T1, T2, T3, T4, T5, T6, T7> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5,
                App<Mu<O>, T6> t6, App<Mu<O>, T7> t7) {
            return new Products.P7<>(List.of(t1, t2, t3, t4, t5, t6, t7));
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8> group(
                App<Mu<O>, T1> t1, App<Mu<O>, T2> t2, App<Mu<O>, T3> t3, App<Mu<O>, T4> t4, App<Mu<O>, T5> t5,
                App<Mu<O>, T6> t6, App<Mu<O>, T7> t7, App<Mu<O>, T8> t8) {
            return new Products.P8<>(List.of(t1, t2, t3, t4, t5, t6, t7, t8));
        }

        /**
         * The record built from the fields: decoding reads every field then calls the constructor (a constructor
         * throwing becomes an error); encoding writes each field from its getter.
         */
        @SuppressWarnings("unchecked")
        public <R> App<Mu<O>, R> ap(Function<Object[], R> constructor, List<? extends App<?, ?>> fields) {
            List<RecordCodecBuilder<O, Object>> parts = fields.stream().map(f -> (RecordCodecBuilder<O, Object>) f).toList();
            MapCodec<R> codec = new MapCodec<>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                    Object[] values = new Object[parts.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<Object> r = parts.get(i).codec.decode(ops, input);
                        // Decoding stops at the first failing field and keeps no partial values,
                        // whereas DataFixerUpper reads the other fields too and joins their
                        // messages.
                        if (r.isError()) return DataResult.error(() -> r.error().get().message());
                        values[i] = r.result().orElse(null);
                    }
                    try {
                        return DataResult.success(constructor.apply(values));
                    } catch (RuntimeException e) {
                        // A throwing constructor becomes an error result here, whereas in
                        // DataFixerUpper the exception would leave decode.
                        return DataResult.error(() -> String.valueOf(e.getMessage()));
                    }
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(R value, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder<O, Object> part : parts) {
                        DataResult<Map<String, T>> r = part.codec.encode(part.getter.apply((O) value), ops, out);
                        if (r.isError()) return r;
                    }
                    return DataResult.success(out);
                }

                @Override
                public String toString() {
                    return "RecordCodec" + parts.stream().map(p -> p.codec).toList();
                }
            };
            return new RecordCodecBuilder<O, R>(o -> (R) o, codec);
        }
    }
}
