package unnamed;

/** Hands a {@link ResultBus} task's result to the handler registered for it. */
public interface ResultConsumer {
    void invoke(Object resultHandler, Object result);
}
