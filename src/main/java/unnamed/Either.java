/*
 * Holds either a value or an exception, made only through the two factory methods; getOrThrow
 * hands back the value or throws the error.
 */
package unnamed;

/**
 * A value or an error.
 */
public final class Either<T, E extends Exception> {

    private final T value;
    private final E error;

    private Either(T value, E error) {
        this.value = value;
        this.error = error;
    }

    public static <T, E extends Exception> Either<T, E> ofValue(T value) {
        return new Either<>(value, null);
    }

    public static <T, E extends Exception> Either<T, E> ofError(E error) {
        return new Either<>(null, error);
    }

    /**
     * The error is checked first, so a result made by ofValue(null) returns null here instead of
     * throwing.
     */
    public T getOrThrow() throws E {
        if (error != null) {
            throw error;
        }
        return value;
    }
}
