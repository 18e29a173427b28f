package unnamed;

/** The name the favourite screens use for a use case's result handler. */
public interface UseCaseResultHandler<T> extends ResultHandler<T> {
}
