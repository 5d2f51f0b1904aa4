// Stand-in for DataFixerUpper's Products: the fields gathered by RecordCodecBuilder.Instance.group, then applied.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    /** The fields so far, in order. */
    abstract class Fields<F extends K1> {
        final List<App<F, ?>> apps;

        Fields(List<? extends App<F, ?>> apps) {
            this.apps = new ArrayList<>(apps);
        }

        List<App<F, ?>> with(App<F, ?> next) {
            List<App<F, ?>> list = new ArrayList<>(apps);
            list.add(next);
            return list;
        }

        <R> App<F, R> build(RecordCodecBuilder.Instance<?> instance, Function<Object[], R> fn) {
            return (App<F, R>) instance.ap(fn, apps);
        }
    }

    final class P1<F extends K1, T1> extends Fields<F> {
        public P1(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> next) {
            return new P2<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function<T1, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0]));
        }
    }

    final class P2<F extends K1, T1, T2> extends Fields<F> {
        public P2(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T3> P3<F, T1, T2, T3> and(App<F, T3> next) {
            return new P3<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, BiFunction<T1, T2, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1]));
        }
    }

    final class P3<F extends K1, T1, T2, T3> extends Fields<F> {
        public P3(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> next) {
            return new P4<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function3<T1, T2, T3, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    final class P4<F extends K1, T1, T2, T3, T4> extends Fields<F> {
        public P4(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T5> P5<F, T1, T2, T3, T4, T5> and(App<F, T5> next) {
            return new P5<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function4<T1, T2, T3, T4, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    final class P5<F extends K1, T1, T2, T3, T4, T5> extends Fields<F> {
        public P5(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T6> P6<F, T1, T2, T3, T4, T5, T6> and(App<F, T6> next) {
            return new P6<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function5<T1, T2, T3, T4, T5, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }

    final class P6<F extends K1, T1, T2, T3, T4, T5, T6> extends Fields<F> {
        public P6(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T7> P7<F, T1, T2, T3, T4, T5, T6, T7> and(App<F, T7> next) {
            return new P7<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function6<T1, T2, T3, T4, T5, T6, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }

    final class P7<F extends K1, T1, T2, T3, T4, T5, T6, T7> extends Fields<F> {
        public P7(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <T8> P8<F, T1, T2, T3, T4, T5, T6, T7, T8> and(App<F, T8> next) {
            return new P8<>(with(next));
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
        }
    }

    /**
     * Chains stop at eight fields in this stub: P8 has no and, while DataFixerUpper's Products
     * continues up to P16.
     */
    final class P8<F extends K1, T1, T2, T3, T4, T5, T6, T7, T8> extends Fields<F> {
        public P8(List<? extends App<F, ?>> apps) {
            super(apps);
        }

        public <R> App<F, R> apply(RecordCodecBuilder.Instance<?> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> fn) {
            return build(instance, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
        }
    }
}
