// Stand-in for DataFixerUpper's DataResult: a decoded/encoded value, or the error message saying why there is none.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * A result here has no lifecycle and an error never carries a partial value, unlike
 * DataFixerUpper's class, so map, flatMap and mapError on an error only pass the message on.
 */
public final class DataResult<R> {
    /** The failure of a result; message() is the text shown to the user. */
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() {
            return messageSupplier.get();
        }
    }

    private final R value;
    private final Error<R> error;

    private DataResult(R value, Error<R> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, new Error<>(message));
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return Optional.ofNullable(error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error.message());
        return value;
    }

    /** On error reports the message and gives empty (partial results are not kept here). */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.message());
        return result();
    }

    public Optional<R> resultOrPartial() {
        return result();
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> map(Function<? super R, ? extends T> fn) {
        return error == null ? success(fn.apply(value)) : (DataResult<T>) this;
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<? extends T>> fn) {
        return error == null ? (DataResult<T>) fn.apply(value) : (DataResult<T>) this;
    }

    /**
     * When both results fail, only this result's error comes back here, whereas DataFixerUpper
     * joins both messages.
     */
    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> fn, DataResult<R2> other) {
        return flatMap(a -> other.map(b -> fn.apply(a, b)));
    }

    public DataResult<R> mapError(UnaryOperator<String> fn) {
        if (error == null) return this;
        Error<R> old = error;
        return new DataResult<>(null, new Error<>(() -> fn.apply(old.message())));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (error == null) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (error != null) action.accept(error);
        return this;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error.message() + "']";
    }
}
