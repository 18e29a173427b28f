package unnamed;

import com.garnolor.android.common.model.reservation.ReceptionTimes;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the bookings list: the bookings the last sync stored, whether a sync runs, and what
 * its errors and a logout start. Tells its listeners the name of each changed property ("data",
 * "listVisible", "emptyViewVisible", "syncState", "swipeToRefreshVisible").
 */
public class MyReservationsModel {

    /** The bookings as rows, by position. */
    public interface ReservationData {
        int getCount();

        String getHotelKey(int position);

        String getHotelName(int position);

        int getCategory(int position);

        String getStreet(int position);

        String getCity(int position);

        String getDistrict(int position);

        String getMainMediaUrl(int position);

        String getVelsarelHotel(int position);

        boolean isFavorite(int position);

        boolean isCurrent(int position);

        String getReservationStatus(int position);

        String getProcessKey(int position);

        String getProcessPassword(int position);

        String getArrivalDate(int position);

        String getDepartureDate(int position);

        String getCheckInEarliestTime(int position);

        ReceptionTimes getReceptionTimes(int position);
    }

    /** The screen: closes at logout, asks for the login again, tells of other errors, tracks. */
    public interface FragmentHost {
        void closeVisibleView();

        void showReloginDialog();

        void showUnknownErrorMessage();

        void trackPageView();
    }

    /** The sync of the bookings. */
    public interface SyncHost {
        void startSync();

        long getLastSyncSuccess();

        String getLastSyncSuccessString(long lastSyncSuccess);
    }

    private final FragmentHost fragmentHost;
    private final SyncHost syncHost;
    private final List<PropertyListener> listeners = new ArrayList<>();
    private ReservationData data;
    private boolean syncRunning;

    public MyReservationsModel(FragmentHost fragmentHost, SyncHost syncHost) {
        this.fragmentHost = fragmentHost;
        this.syncHost = syncHost;
    }

    public void addPropertyListener(PropertyListener listener) {
        listeners.add(listener);
    }

    private void notifyPropertyChanged(String propertyName) {
        for (PropertyListener listener : new ArrayList<>(listeners)) {
            listener.onPropertyChanged(propertyName);
        }
    }

    public void setReservationData(ReservationData data) {
        this.data = data;
        notifyPropertyChanged("data");
        notifyPropertyChanged("listVisible");
        notifyPropertyChanged("emptyViewVisible");
    }

    public ReservationData getReservationData() {
        return data;
    }

    public int getCount() {
        return data != null ? data.getCount() : 0;
    }

    public boolean isListVisible() {
        return getCount() > 0;
    }

    public boolean isEmptyViewVisible() {
        return data != null && getCount() == 0;
    }

    public boolean isSyncRunning() {
        return syncRunning;
    }

    public boolean isRefreshing() {
        return syncRunning;
    }

    public void setSyncRunning(boolean syncRunning) {
        this.syncRunning = syncRunning;
        notifyPropertyChanged("syncState");
        notifyPropertyChanged("swipeToRefreshVisible");
    }

    public void requestSync() {
        setSyncRunning(true);
        syncHost.startSync();
    }

    /** -7000: the login is no longer valid. */
    public void onSyncError(int errorCode) {
        if (errorCode == -7000) {
            fragmentHost.showReloginDialog();
        } else {
            fragmentHost.showUnknownErrorMessage();
        }
    }

    /** The user logged out: the list empties and the screen gives way. */
    public void handleLogout() {
        setReservationData(null);
        fragmentHost.closeVisibleView();
    }

    /** "Last updated ..." of the last successful sync, null before the first one. */
    public String getLastSyncText() {
        long lastSync = syncHost.getLastSyncSuccess();
        return lastSync > 0 ? syncHost.getLastSyncSuccessString(lastSync) : null;
    }
}
