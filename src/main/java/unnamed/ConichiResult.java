package unnamed;

import java.util.function.Consumer;

/**
 * The outcome of a call of the in-hotel checkout: its value, or the error it ended with, thrown again
 * when the value is asked for.
 */
public final class ConichiResult<T, E extends Exception> {

    private final T value;
    private final E error;

    private ConichiResult(T value, E error) {
        this.value = value;
        this.error = error;
    }

    public static <T, E extends Exception> ConichiResult<T, E> ofValue(T value) {
        return new ConichiResult<>(value, null);
    }

    public static <T, E extends Exception> ConichiResult<T, E> ofError(E error) {
        return new ConichiResult<>(null, error);
    }

    public T get() throws E {
        if (error != null) {
            throw error;
        }
        return value;
    }

    public T getResult() throws E {
        return get();
    }

    public T getValue() throws E {
        return get();
    }

    public T getData() throws E {
        return get();
    }

    public E getError() {
        return error;
    }

    /** Hands the value or the error to the one that takes it. */
    public void handle(Consumer<T> onValue, Consumer<E> onError) {
        if (error != null) {
            onError.accept(error);
        } else {
            onValue.accept(value);
        }
    }
}
