/*
 * Runs MyHRS sync and clear jobs in the background, chosen by the intent action, and reports each
 * outcome in two ways: to syncMonitor and through a local broadcast. Callers queue work through
 * enqueueSync, which always uses job id 1500 for this class. onHandleWork marks the start on
 * syncMonitor and sends the action to the account, profile, favorites or reservation stores, or to
 * the full sync or clear routines. It then sends SYNC_FINISHED with the success flag, the action
 * and, after an HRSException, that exception's error code.
 */
package com.garnolor.android.myhrs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSHotelReservationHistory;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

import java.util.List;

import unnamed.AppComponentProvider;
import unnamed.FavoritesStore;
import unnamed.Log2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MyHrsAccountManager;
import unnamed.PushRegistrar;
import unnamed.ProfileStore;
import unnamed.ReservationStore;
import unnamed.StringUtils;
import unnamed.SyncManager;
import unnamed.UserSessionManager;

@SuppressLint("Registered")
public class MyHrsSyncService extends JobIntentService {
    public MyHrsAccountManager accountStore;
    public FavoritesStore favoritesStore;
    public ProfileStore profileStore;
    public ReservationStore reservationStore;
    public SyncManager syncMonitor;
    public UserSessionManager myHrsPreferences;

    /**
     * Enqueues a sync job for the given action.
     */
    public static void enqueueSync(final Context context, String action) {
        final Intent intent = new Intent(context, MyHrsSyncService.class);
        intent.setAction(action);
        // JobIntentService needs one fixed job id per service class, which is why this is a
        // constant.
        JobIntentService.enqueueWork(context, MyHrsSyncService.class, 1500, intent);
    }

    @Override
    public void onHandleWork(final Intent intent) {
        // Without an action, nothing is started and no SYNC_FINISHED broadcast is sent.
        if (intent.getAction() == null) {
            return;
        }
        boolean success = false;
        final String action = intent.getAction();
        HRSException exception = null;
        syncMonitor.onSyncStarted();

        try {
            switch (action) {
                case "com.garnolor.android.intent.action.SYNC_MY_HRS_ACCOUNT":
                    syncAccount();
                    break;
                case "com.garnolor.android.intent.action.SYNC_MY_HRS_PROFILES":
                    profileStore.syncProfiles();
                    break;
                case "com.garnolor.android.intent.action.SYNC_MY_HRS_FAVORITES":
                    favoritesStore.syncFavorites();
                    break;
                case "com.garnolor.android.intent.action.SYNC_MY_HRS_RESERVATIONS":
                    syncReservations();
                    break;
                case "com.garnolor.android.intent.action.SYNC_MY_HRS":
                    syncAll();
                    break;
                case "com.garnolor.android.intent.action.MIGRATE":
                    reservationStore.migrate();
                    break;
                case "com.garnolor.android.intent.action.CLEAR_MY_HRS":
                    clearAll();
                    break;
            }
            // Reached for every action that does not throw HRSException, including actions the
            // switch does not name, which count as successful no-ops.
            success = true;
        } catch (HRSException e) {
            // The exception is kept so that its code can go into the broadcast below.
            exception = e;
            Log2.error("MyHrsSync", "Exception in MyHrsSync", e);
        }
        syncMonitor.onSyncFinished(success, action);
        final Intent finishedIntent = new Intent("com.garnolor.android.intent.action.SYNC_FINISHED");
        finishedIntent.putExtra("com.garnolor.android.intent.action.SYNC_FINISHED.result", success);
        finishedIntent.putExtra("com.garnolor.android.intent.action.SYNC_FINISHED.action", action);
        if (exception != null) {
            finishedIntent.putExtra("com.garnolor.android.intent.action.SYNC_FINISHED.error", exception.getCode());
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finishedIntent);
    }

    /**
     * Clears the three stores and sets both reservation counters to zero; unlike the sync paths,
     * it declares no HRSException.
     */
    public final void clearAll() {
        favoritesStore.clear();
        reservationStore.clear();
        profileStore.clear();
        myHrsPreferences.setTotalReservationCount(0);
        myHrsPreferences.setCanceledReservationCount(0);
    }

    /**
     * Runs the four syncs in order, starting with the account; an HRSException from any step skips
     * every step after it.
     */
    public final void syncAll() throws HRSException {
        syncAccount();
        profileStore.syncProfiles();
        favoritesStore.syncFavorites();
        syncReservations();
    }

    /**
     * Counts the reservations whose status equals "canceled" and stores both totals through
     * UserSessionManager.getInstance(). Example: 5 reservations with 2 canceled store a total of 5
     * and a canceled count of 2.
     */
    public final void syncReservations() throws HRSException {
        List<HRSMyHRSHotelReservationHistory> reservations = reservationStore.getReservations();
        int canceledCount = 0;
        for (HRSMyHRSHotelReservationHistory reservation : reservations) {
            if (StringUtils.equals(reservation.getReservationStatus(), "canceled")) {
                canceledCount++;
            }
        }
        UserSessionManager.getInstance().setTotalReservationCount(reservations.size());
        UserSessionManager.getInstance().setCanceledReservationCount(canceledCount);
    }

    public final void syncAccount() throws HRSException {
        accountStore.sync();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, ahead of any onHandleWork call that uses these
        // fields.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onCreate();
    }
}
