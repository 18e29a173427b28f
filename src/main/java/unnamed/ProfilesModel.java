package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the booking profiles list: the profiles the last sync stored, whether a sync runs,
 * and what taps on the list and its button start. Tells its listeners the name of each changed
 * property ("data", "listVisible", "emptyViewVisible", "syncState").
 */
public class ProfilesModel {

    /** The profiles as rows, by position. */
    public interface Source {
        String getGuestsAt(int position);

        String getProfileNameAt(int position);

        String getOrdererEmailAt(int position);

        String getOrdererPhoneAt(int position);

        int getIdAt(int position);

        int getCount();
    }

    /** The screen: opens the editor of a profile (id -1: a new one) and closes on logout. */
    public interface Listener {
        void launchEdit(int profileId, int position);

        void closeProfilesActivityForLogout();
    }

    /** The sync: starts it and shows that it runs. */
    public interface Callback {
        void startSync();

        void showSyncIndicator();

        void hideSyncIndicator();
    }

    private final Listener listener;
    private final Callback callback;
    private final List<PropertyListener> propertyListeners = new ArrayList<>();
    private Source source;
    private boolean syncing;

    public ProfilesModel(Listener listener, Callback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public void addListener(PropertyListener propertyListener) {
        propertyListeners.add(propertyListener);
    }

    private void notifyPropertyChanged(String propertyName) {
        for (PropertyListener propertyListener : new ArrayList<>(propertyListeners)) {
            propertyListener.onPropertyChanged(propertyName);
        }
    }

    public void setSource(Source source) {
        this.source = source;
        notifyPropertyChanged("data");
        notifyPropertyChanged("listVisible");
        notifyPropertyChanged("emptyViewVisible");
    }

    public int getCount() {
        return source != null ? source.getCount() : 0;
    }

    public Source getSource() {
        return source;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public boolean isListVisible() {
        return !isEmpty();
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        if (syncing) {
            callback.showSyncIndicator();
        } else {
            callback.hideSyncIndicator();
        }
        this.syncing = syncing;
        notifyPropertyChanged("syncState");
    }

    public void sync() {
        setSyncing(true);
        callback.startSync();
    }

    /** The user logged out: the list empties and the screen closes. */
    public void clear() {
        setSource(null);
        listener.closeProfilesActivityForLogout();
    }

    public void onFabClicked() {
        listener.launchEdit(-1, -1);
    }

    public void onItemClicked(int position) {
        if (!syncing) {
            listener.launchEdit(source.getIdAt(position), position);
        }
    }
}
