package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps callbacks and hands each of them the states it is told of.
 *
 * @param <C> the callback type
 * @param <S> the state type
 */
public abstract class CallbackObservable<C, S> {

    private final CopyOnWriteArrayList<C> callbacks = new CopyOnWriteArrayList<>();

    public void subscribe(C callback) {
        callbacks.addIfAbsent(callback);
    }

    public void unsubscribe(C callback) {
        callbacks.remove(callback);
    }

    public void notifyCallbacks(S state) {
        for (C callback : callbacks) {
            notifyCallback(callback, state);
        }
    }

    public abstract void notifyCallback(C callback, S state);
}
