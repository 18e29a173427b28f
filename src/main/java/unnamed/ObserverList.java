/*
 * Keeps the observers of locale changes and tells each of them when the locale changes.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/** The observers of the device's locale. */
public final class ObserverList {

    /**
     * Notify loops over a snapshot of this copy-on-write list, so an observer can remove itself
     * during the call without breaking the loop.
     */
    private final CopyOnWriteArrayList<LocaleChangedObserver> observers = new CopyOnWriteArrayList<>();

    public void add(LocaleChangedObserver observer) {
        // Adding an observer that is already present does nothing, so each observer is told once
        // per notify.
        observers.addIfAbsent(observer);
    }

    public void remove(LocaleChangedObserver observer) {
        observers.remove(observer);
    }

    public void notify(Unit status) {
        for (LocaleChangedObserver observer : observers) {
            observer.onLocaleChanged(status);
        }
    }
}
