package unnamed;

/**
 * Receives the result of a use case.
 */
public interface ResultHandler<T> {
    void onResult(T result);
}
