/*
 * Keeps two listener lists, one for data changes and one for account state, which subclasses
 * broadcast to through the protected notify methods. The lists are copy-on-write, so a listener
 * may add or remove listeners during a broadcast without disturbing it. The addListener and
 * removeListener overloads pick the list by the listener's type.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the company's data changed (the state loaded, e.g. 4 when the corporate
 * set-up finished) or failed to load (with an error code: 100 unknown, 101 no connection, 102 unknown
 * customer).
 */
public class CorporateDataObservable {

    public interface CorporateDataListener {
        void onDataChanged(int dataType);

        void onDataChangedFailed(int dataType, int errorCode);
    }

    /**
     * Each iteration reads a snapshot taken when it starts, so changes made during a broadcast
     * apply from the next one.
     */
    private final List<CorporateDataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<CorporateAccountListener> accountListeners = new CopyOnWriteArrayList<>();

    public void addDataListener(CorporateDataListener listener) {
        // The contains check uses equals and keeps a listener from being registered twice, so it
        // gets each event once.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void removeDataListener(CorporateDataListener listener) {
        // Removing a listener that was never added changes nothing.
        dataListeners.remove(listener);
    }

    public void addAccountListener(CorporateAccountListener listener) {
        if (!accountListeners.contains(listener)) {
            accountListeners.add(listener);
        }
    }

    public void removeAccountListener(CorporateAccountListener listener) {
        accountListeners.remove(listener);
    }

    public void addListener(CorporateDataListener listener) {
        addDataListener(listener);
    }

    public void addListener(CorporateAccountListener listener) {
        addAccountListener(listener);
    }

    public void removeListener(CorporateDataListener listener) {
        removeDataListener(listener);
    }

    public void removeListener(CorporateAccountListener listener) {
        removeAccountListener(listener);
    }

    protected void notifyDataChanged(int dataType) {
        // Listeners run synchronously on the caller's thread, in registration order.
        for (CorporateDataListener listener : dataListeners) {
            listener.onDataChanged(dataType);
        }
    }

    protected void notifyDataChangedFailed(int dataType, int errorCode) {
        for (CorporateDataListener listener : dataListeners) {
            listener.onDataChangedFailed(dataType, errorCode);
        }
    }

    /**
     * With true every account listener gets onCorporateAccountActivated, with false
     * onCorporateAccountDeactivated.
     */
    protected void notifyAccountActivated(boolean active) {
        for (CorporateAccountListener listener : accountListeners) {
            if (active) {
                listener.onCorporateAccountActivated();
            } else {
                listener.onCorporateAccountDeactivated();
            }
        }
    }
}
