/*
 * Keeps an in-memory list of ReservationItem objects, looked up by their reservation process key,
 * and mirrors it into a preferences file. The constructor loads the list and the last-sync time
 * from that file. Each list mutator then notifies the optional change listener and calls persist,
 * which writes the whole list as Gson JSON passed through CryptoUtil.encrypt, along with the sync
 * time. Loading reverses this with CryptoUtil.decrypt and Gson, and falls back to an empty list.
 */
package com.garnolor.android.myhrs.offline;

import android.content.Context;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Log2;
import unnamed.CryptoUtil;
import com.google.gson.Gson;
import unnamed.PreferencesHelper;
import com.google.gson.reflect.TypeToken;

public class BookingHistory {

    public static final int CACHE_SIZE = 20;
    public static final int MAX_OLD_RESERVATIONS = 3;

    /**
     * These are the file and key names of the stored data. Changing them leaves data written by
     * earlier runs unread.
     */
    static final String PREFERENCES_FILE_NAME = "cachedBookingData";
    static final String PREFERENCES_CACHED_BOOKING_KEY = "cached_bookings_key";
    static final String PREFERENCES_CACHED_LAST_SYNC_KEY = "cached_last_sync_key";

    public static final String TAG = BookingHistory.class.getSimpleName();

    private Context context;
    /**
     * getBookings hands out copies, but setBookings stores the caller's list itself.
     */
    private ArrayList<ReservationItem> bookings = new ArrayList<ReservationItem>();
    /**
     * Stays 0 until a sync time has been stored.
     */
    private long lastSyncInMillis;

    public interface OnBookingHistoryChangedListener {
        void onBookingHistoryChanged();
    }

    private OnBookingHistoryChangedListener changeListener;

    public BookingHistory(Context context) {
        this.context = context.getApplicationContext();
        this.bookings = loadCachedBookings();
    }

    public long getLastSync() {
        return lastSyncInMillis;
    }

    public ArrayList<ReservationItem> getBookings() {
        return new ArrayList<ReservationItem>(bookings); // return a copy of the bookings
    }

    public void addNewReservationItem(ReservationItem reservationItem) {
        bookings.add(reservationItem);
        notifyChangeListener();
        persist();
    }

    /**
     * Items whose model or process key is null are dropped without notice. An existing item with
     * the same key gets the new model and information in place and keeps its list position.
     * Otherwise the item is appended. Either path notifies and persists once.
     */
    public void addOrUpdateReservationItem(ReservationItem reservationItem) {
        if (reservationItem == null || reservationItem.getReservationModel() == null || reservationItem.getReservationModel().getReservationProcessKey() == null) {
            return;
        }

        ReservationItem otherItem = getReservationItem(reservationItem.getReservationModel().getReservationProcessKey());
        if (otherItem != null) {
            setReservationModelAndInformation(reservationItem.getReservationModel()
                    .getReservationProcessKey(), reservationItem.getReservationModel(),
                    reservationItem.getReservationInformation());
        } else {
            addNewReservationItem(reservationItem);
        }
    }

    /**
     * A linear search in which the first item whose process key equals orderId wins, and null is
     * returned when none matches. orderId must not be null.
     */
    public ReservationItem getReservationItem(String orderId) {
        for (ReservationItem reservationItem : bookings) {
            if (orderId.equals(reservationItem.getReservationModel().getReservationProcessKey())) {
                return reservationItem;
            }
        }
        return null;
    }

    public void setBookings(ArrayList<ReservationItem> bookings) {
        this.bookings = bookings;
        notifyChangeListener();
        persist();
    }

    public void deleteAllBookings() {
        setBookings(new ArrayList<ReservationItem>());
    }

    /**
     * Notifies and persists even when no item matches orderId.
     */
    public void setReservationInformation(String orderId, ReservationInformation reservationInformation) {
        ReservationItem item = getReservationItem(orderId);
        if (item != null) {
            item.setReservationInformation(reservationInformation);
        }

        notifyChangeListener();
        persist();
    }

    public void setReservationModelAndInformation(String orderId,
                                                  ReservationModel reservationModel, ReservationInformation reservationInformation) {
        ReservationItem item = getReservationItem(orderId);
        if (item != null) {
            item.setReservationModel(reservationModel);
            item.setReservationInformation(reservationInformation);
        }

        notifyChangeListener();
        persist();
    }

    public void setChangeListener(OnBookingHistoryChangedListener listener) {
        changeListener = listener;
    }

    private void notifyChangeListener() {
        if (changeListener != null) {
            changeListener.onBookingHistoryChanged();
        }
    }

    private ArrayList<ReservationItem> loadCachedBookings() {
        PreferencesHelper preferences = new PreferencesHelper(context, PREFERENCES_FILE_NAME);
        // A missing value gives 0 for the sync time.
        lastSyncInMillis = preferences.getLong(PREFERENCES_CACHED_LAST_SYNC_KEY, 0L);
        String cachedBookingsKey = preferences.getString(PREFERENCES_CACHED_BOOKING_KEY, null);
        String cachedBookings = null;
        ArrayList<ReservationItem> cachedReservationItems = new ArrayList<ReservationItem>();
        // Any failure while decrypting or parsing is logged and leaves the list empty, so a broken
        // cache doesn't stop construction.
        try {
            cachedBookings = CryptoUtil.decrypt(cachedBookingsKey);
            Type reservationlistType = new TypeToken<ArrayList<ReservationItem>>() {
            }.getType();
            Gson gson = new Gson();
            cachedReservationItems = gson.fromJson(cachedBookings, reservationlistType);
            // Gson returns null for null or empty input, and that case also becomes an empty list.
            if (cachedReservationItems == null) {
                cachedReservationItems = new ArrayList<ReservationItem>();
            }
        } catch (Exception e) {
            Log2.error(TAG, "Decrypt failed", e);
        }
        return cachedReservationItems;
    }

    /**
     * Updates only the sync time: the listener is not called and the booking list is not
     * rewritten.
     */
    public void setLastSyncInMillis(long lastSyncInMillis) {
        this.lastSyncInMillis = lastSyncInMillis;
        PreferencesHelper preferences = new PreferencesHelper(context, PREFERENCES_FILE_NAME);
        try {
            preferences.putLong(PREFERENCES_CACHED_LAST_SYNC_KEY, this.lastSyncInMillis);
        } catch (Exception e) {
            Log2.error(TAG, "Encrypt failed", e);
        }
    }

    private void persist() {
        PreferencesHelper preferences = new PreferencesHelper(context, PREFERENCES_FILE_NAME);
        // The whole list is serialised on every change, so the cost grows with the number of
        // bookings.
        String reservationItemsJson = new Gson().toJson(bookings);
        try {
            preferences.putString(PREFERENCES_CACHED_BOOKING_KEY, CryptoUtil.encrypt(reservationItemsJson));
            preferences.putLong(PREFERENCES_CACHED_LAST_SYNC_KEY, lastSyncInMillis);
        } catch (Exception e) {
            Log2.error(TAG, "Encrypt failed", e);
        }
    }

}
