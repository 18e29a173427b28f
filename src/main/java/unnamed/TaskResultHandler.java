package unnamed;

/**
 * Gets a background task's result with the component the task was started for.
 */
public interface TaskResultHandler<T, R> {
    void onResult(T owner, R result);
}
