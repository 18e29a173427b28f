/*
 * Shows the user's hotel reservations in a list and keeps that list in step with a background
 * sync. A CursorLoader reads every row from the reservations content provider. Each delivered
 * cursor is wrapped in ReservationCursorData and handed to MyReservationsModel, which reports
 * changes back through onPropertyChanged so the adapter and views can update. A sync can be
 * started from the overflow menu, by swipe to refresh, by the one-time database-upgrade flag or
 * after a relogin; its result comes back as a local broadcast. Receivers and the 30-second refresh
 * timer are active only between onResume and onPause.
 */
package com.garnolor.android.myhrs.myreservations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.common.model.reservation.ReceptionTimes;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.common.widget.AnimatingAdapterWrapper;
import com.garnolor.android.home.SideMenuActivity;

import java.util.ArrayList;

import androidx.loader.content.CursorLoader;
import unnamed.FeatureIntroductionHelper;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MyHrsReservationRowBinder;
import unnamed.MyReservationsModel;
import unnamed.PreferenceReader;
import unnamed.PropertyListener;
import unnamed.ReloginListener;
import unnamed.ReservationsAdapter;
import unnamed.ReservationsList;
import unnamed.ReservationsTextProvider;
import unnamed.SpacingItemDecoration;
import unnamed.SyncManager;
import unnamed.TrackingManager;
import unnamed.ViewItemTypeFactory;

public class MyHrsReservationsFragment
    extends BaseSideMenuFragment
    implements LoaderManager.LoaderCallbacks<Cursor>,
               PropertyListener,
               MyReservationsModel.FragmentHost,
               MyReservationsModel.SyncHost,
               ReservationsTextProvider,
               ReservationsList.Callback,
               ReloginListener
{
    // region Inner classes

    /**
     * Exposes the reservations cursor to the model.
     */
    public static class ReservationCursorData
        implements MyReservationsModel.ReservationData
    {
        /**
         * The cursor is shared by every getter, and each getter moves it before reading, so the
         * cursor's position after any call is whatever that call last set.
         */
        public final Cursor cursor;

        /**
         * The cursor may be null; only getCount checks for that, so with a null cursor the model
         * sees zero rows and no per-row getter should be called.
         */
        public ReservationCursorData(final Cursor cursor)
        {
            this.cursor = cursor;
        }

        /**
         * Like every per-row getter here, it ignores the result of moveToPosition, so position
         * must lie in 0 to getCount() - 1. getColumnIndexOrThrow throws IllegalArgumentException
         * if the provider's result has no column with that name.
         */
        @Override
        public String getHotelName(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("hotel_name"));
        }

        @Override
        public int getCategory(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getInt(this.cursor.getColumnIndexOrThrow("category"));
        }

        @Override
        public String getCity(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("city"));
        }

        @Override
        public String getVelsarelHotel(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("velsarel_hotel"));
        }

        @Override
        public String getDistrict(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("district"));
        }

        @Override
        public String getMainMediaUrl(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("main_media_url"));
        }

        @Override
        public String getHotelKey(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("hotel_key"));
        }

        /**
         * The count is the number of rows the loader delivered; a null cursor is reported as 0
         * instead of failing.
         */
        @Override
        public int getCount()
        {
            return this.cursor != null ? this.cursor.getCount() : 0;
        }

        /**
         * The stored integer must be exactly 1 to count as true; 0, 2 or any other value gives
         * false.
         */
        @Override
        public boolean isFavorite(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getInt(this.cursor.getColumnIndexOrThrow("is_favorite")) == 1;
        }

        /**
         * Uses the same exact-1 rule as isFavorite.
         */
        @Override
        public boolean isCurrent(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getInt(this.cursor.getColumnIndexOrThrow("is_current")) == 1;
        }

        @Override
        public String getReservationStatus(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("reservation_status"));
        }

        @Override
        public String getProcessPassword(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("process_password"));
        }

        @Override
        public String getDepartureDate(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("departure_date"));
        }

        @Override
        public String getCheckInEarliestTime(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("check_in_earliest_time"));
        }

        @Override
        public String getProcessKey(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("process_key"));
        }

        @Override
        public String getArrivalDate(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("arrival_date"));
        }

        /**
         * Reads eight text columns in a fixed order: weekday slot 1 from/to, weekday slot 2
         * from/to, then weekend slot 1 from/to and weekend slot 2 from/to. The ReceptionTimes
         * constructor receives them in that order.
         */
        @Override
        public ReceptionTimes getReceptionTimes(final int position)
        {
            this.cursor.moveToPosition(position);
            return new ReceptionTimes(this.cursor.getString(this.cursor.getColumnIndexOrThrow("reception1from")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("reception1to")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("reception2from")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("reception2to")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("receptionweekend1from")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("receptionweekend1to")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("receptionweekend2from")),
                    this.cursor.getString(this.cursor.getColumnIndexOrThrow("receptionweekend2to")));
        }

        @Override
        public String getStreet(final int position)
        {
            this.cursor.moveToPosition(position);
            return this.cursor.getString(this.cursor.getColumnIndexOrThrow("street"));
        }
    }

    /**
     * Updates the sync state when a sync has finished and reports failures
     */
    public class SyncResultBroadcastReceiver extends BroadcastReceiver
    {
        /**
         * Runs only while the fragment is resumed, because that is the only time it is registered.
         */
        @Override
        public void onReceive(final Context context,
                              final Intent intent)
        {
            // The running flag is cleared first for every finished sync, successful or not, so the
            // refresh indicator stops before any error is reported.
            myReservationsModel.setSyncRunning(false);

            // A broadcast without the result extra is treated as a failure. A failure without the
            // error extra reaches the model with error code 0.
            if (!intent.getBooleanExtra("com.garnolor.android.intent.action.SYNC_FINISHED.result", false))
            {
                // failed
                final int errorCode = intent.getIntExtra("com.garnolor.android.intent.action.SYNC_FINISHED.error", 0);
                myReservationsModel.onSyncError(errorCode);
            }
        }
    }

    /**
     * Handle local logout
     */
    public class LoginLogoutReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context,
                              final Intent intent)
        {
            // A missing logged-in extra counts as logged out, so any login-change broadcast
            // without it clears the model's reservation state.
            if (!intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false))
            {
                myReservationsModel.handleLogout();
            }
        }
    }

    // endregion

    // region Fields
    public static final String ACTION_RESERVATIONS_SYNC = "ACTION_RESERVATIONS_SYNC";
    /**
     * Passed to initLoader and received back in onCreateLoader. There is only one loader, so the
     * id is not checked there.
     */
    public static final int RESERVATIONS_LOADER_ID = 1;
    /**
     * Thirty seconds expressed in milliseconds: 30 * 1000 = 30000.
     */
    public static final int UI_UPDATE_INTERVAL = (30 * 1000);

    /**
     * Set in onCreate from the application context. It is used for date formatting so that it does
     * not hold on to the activity.
     */
    public Context appCtx;
    public SyncResultBroadcastReceiver syncResultBroadcastReceiver;
    public LoginLogoutReceiver loginLogoutReceiver;
    public RecyclerView reservationsList;
    public View emptyView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Relogin receiver to trigger the relogin dialog
     */
    public ReloginBroadcastReceiver reloginBroadcastReceiver;

    /**
     * syncManager, myHrsReservationRowBinder and featureIntroductionHelper are never assigned in
     * this class. They are first used after onAttach has called inject().
     */
    public SyncManager syncManager;

    public MyHrsReservationRowBinder myHrsReservationRowBinder;

    public FeatureIntroductionHelper featureIntroductionHelper;

    public MyReservationsModel myReservationsModel;
    public ReservationsAdapter reservationsAdapter;
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment. The periodic runnable therefore runs on that thread.
     */
    public final Handler handler = new Handler();
    public MenuItem syncBookingsItem;
    /**
     * Refreshes only adapter position 0, then posts itself again. It repeats every 30000 ms until
     * onPause removes it. Without that removal it would keep running on a paused fragment.
     */
    public final Runnable uiUpdateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            reservationsAdapter.refreshItem(0);
            handler.postDelayed(this, UI_UPDATE_INTERVAL);
        }
    };
    /**
     * Becomes true at the first onLoadFinished and is never reset. It keeps trackPageView from
     * reporting a page before any data has arrived.
     */
    public boolean hasContentBeenLoaded;
    // endregion

    // region Lifecycle

    public static MyHrsReservationsFragment newInstance()
    {
        return new MyHrsReservationsFragment();
    }

    private void trackThis()
    {
        TrackingManager.getInstance().trackPage("MyHRS Booking History", this.getActivity());
    }

    /**
     * This is a one-shot trigger. When the upgrade flag is set, the method requests a sync and
     * then clears the flag, so later view creations do not sync again. Without a context it does
     * nothing and leaves the flag set for the next time.
     */
    private void triggerSyncByDbUpgrade()
    {
        if (getContext() != null) {
            PreferenceReader preferenceReader = new PreferenceReader(getContext());
            if (preferenceReader.getBoolean("prefs_db_upgrade_flag", false)) {
                myReservationsModel.requestSync();
                preferenceReader.putBoolean("prefs_db_upgrade_flag", false);
            }
        }
    }

    @Override
    public void closeVisibleView()
    {
        // Assumes the host activity is a SideMenuActivity. Any other host makes this cast throw
        // ClassCastException.
        SideMenuActivity activity = (SideMenuActivity) getActivity();

        if (activity != null)
        {
            activity.showSearchHotels();
        }
    }

    /*
        Lifecycle
     */

    @Override
    public void onAttach(final Context context)
    {
        // Injection runs before super.onAttach, so the injected collaborators exist before
        // onCreate and onResume use them.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.appCtx = this.getActivity().getApplicationContext();
        // The fragment acts as both the FragmentHost and the SyncHost of the model.
        this.myReservationsModel = new MyReservationsModel(this, this);
        // The listener is added before the loader starts, so the "data" change caused by the first
        // load is not missed.
        this.myReservationsModel.addPropertyListener(this);

        this.syncResultBroadcastReceiver = new SyncResultBroadcastReceiver();
        this.reloginBroadcastReceiver = new ReloginBroadcastReceiver(getContext());
        this.loginLogoutReceiver = new LoginLogoutReceiver();

        this.getLoaderManager().initLoader(RESERVATIONS_LOADER_ID, null, this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        this.syncBookingsItem = menu.add(R.string.Reservation_Information_Sync_Menu);
        this.syncBookingsItem.setIcon(R.drawable.sync_icon);
        // 0 is MenuItem.SHOW_AS_ACTION_NEVER, so the sync entry appears only in the overflow menu.
        // The item reference is kept so onOptionsItemSelected can match it by identity.
        this.syncBookingsItem.setShowAsAction(0);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // No broadcasts are received while paused, so the running state is read directly from
        // SyncManager here. This catches a sync that started or finished in the meantime.
        this.myReservationsModel.setSyncRunning(this.syncManager.isSyncRunning());

        final IntentFilter syncFilter = new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED");
        // LocalBroadcastManager delivers only broadcasts sent inside this process. Each
        // registration here has a matching unregister in onPause.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.syncResultBroadcastReceiver, syncFilter);

        final IntentFilter loginFilter = new IntentFilter("myhrs.loginchanged");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.loginLogoutReceiver, loginFilter);

        this.reloginBroadcastReceiver.register(this);

        // The first refresh happens 30000 ms after resuming, not right away.
        this.handler.postDelayed(this.uiUpdateRunnable, UI_UPDATE_INTERVAL);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        this.handler.removeCallbacks(this.uiUpdateRunnable);

        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.syncResultBroadcastReceiver);
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.loginLogoutReceiver);

        this.reloginBroadcastReceiver.unregister();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The lambda's boolean is returned as the result of the menu handling. The sync item is
        // handled here, and any other item goes to the superclass.
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {
            if (item == this.syncBookingsItem)
            {
                this.myReservationsModel.requestSync();
                return true;
            }

            return super.onOptionsItemSelected(item);
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.my_reservations_list, container, false);

        this.reservationsList = (RecyclerView) view.findViewById(R.id.reservations_list);
        this.emptyView = view.findViewById(R.id.empty_view);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.hrs_blue);

        return view;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        this.reservationsList.setHasFixedSize(true);

        final int smallestScreenWidth;
        // Converts the smallest screen width from dp to pixels. For example, 360 dp on a display
        // with density 2.0 gives 720 px, which becomes the last argument of the spacing
        // decoration; its four other spacing arguments are all zero.
        smallestScreenWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                this.getResources().getConfiguration().smallestScreenWidthDp,
                this.getResources().getDisplayMetrics());
        this.reservationsList.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0, smallestScreenWidth));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.reservationsList.setLayoutManager(layoutManager);

        final ViewItemTypeFactory viewItemTypeFactory = new ViewItemTypeFactory(this.getActivity(),
                this.getChildFragmentManager());
        // Built here, after the view exists, from the injected row binder. onPropertyChanged
        // relies on this adapter once data or sync state changes.
        this.reservationsAdapter = new ReservationsAdapter(this.myHrsReservationRowBinder, viewItemTypeFactory);
        this.reservationsAdapter.setCallback(this);

        final AnimatingAdapterWrapper<?> animatingAdapterWrapper = new AnimatingAdapterWrapper<>(
                this.reservationsAdapter);
        // The RecyclerView gets the animating wrapper, and the plain adapter stays in
        // reservationsAdapter for direct calls such as refreshItem and setModel.
        this.reservationsList.setAdapter(animatingAdapterWrapper);

        this.swipeRefreshLayout.setOnRefreshListener(() -> this.myReservationsModel.requestSync());

        // Runs last, once the adapter and swipe listener are wired, so a resulting sync can update
        // the list and the refresh indicator.
        triggerSyncByDbUpgrade();
    }

    // endregion

    // region Sync status texts

    @Override
    public long getLastSyncSuccess()
    {
        // Uses the same sync action string as startSync, so the time reported is that of this
        // reservations sync.
        return this.syncManager.getLastSyncTime("com.garnolor.android.intent.action.SYNC_MY_HRS_RESERVATIONS");
    }

    @Override
    public String getLastSyncSuccessString(final long lastSyncSuccess)
    {
        // With a minimum resolution of one minute and a transition of one week, times within the
        // last week read as relative times such as some minutes or days ago. Older times fall back
        // to a numeric date.
        final String relativeTime = DateUtils.getRelativeDateTimeString(this.appCtx, lastSyncSuccess, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE).toString();

        return getString(R.string.last_updated, relativeTime);
    }

    @Override
    public String getStringForPastBookings()
    {
        return getString(R.string.MyHRS_Bookings_History_Old_Title);
    }

    @Override
    public String getStringForCurrentBookings()
    {
        return getString(R.string.MyHRS_Bookings_History_Current_Title);
    }
    // endregion

    // region Property changes

    @Override
    public void showShortcutIntroductionIfNeeded(View view)
    {
        featureIntroductionHelper.showShortcutIntroduction(getActivity(), view);
    }

    @Override
    public void onPropertyChanged(final String propertyName)
    {
        // Property names are matched as plain strings, and any name not listed here is ignored.
        switch (propertyName)
        {
            case "data":
                // The model is passed again for each data change, so the adapter rebuilds from the
                // model's current reservation data.
                this.reservationsAdapter.setModel(this.myReservationsModel);
                break;

            case "syncState":
                this.reservationsAdapter.refreshSyncState();
                break;

            case "listVisible":
                if (this.myReservationsModel.isListVisible())
                {
                    this.reservationsList.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.reservationsList.setVisibility(View.GONE);
                }
                break;

            case "emptyViewVisible":
                if (this.myReservationsModel.isEmptyViewVisible())
                {
                    this.emptyView.setVisibility(View.VISIBLE);
                }
                else
                {
                    this.emptyView.setVisibility(View.GONE);
                }
                break;
            case "swipeToRefreshVisible":
                // setRefreshing is posted to the layout's message queue instead of called
                // directly, so the indicator changes on a later pass of the UI thread rather than
                // during the current callback.
                if (this.myReservationsModel.isRefreshing()) {
                    swipeRefreshLayout.post(() -> {
                        swipeRefreshLayout.setRefreshing(true);
                    });
                } else {
                    swipeRefreshLayout.post(() -> {
                            swipeRefreshLayout.setRefreshing(false);
                    });
                }
        }
    }

    // endregion

    // region Added fragments

    @Override
    public void onClearAddedFragments()
    {
        // nothing to clear here
    }

    // endregion

    // region Sync and relogin

    @Override
    public void onRelogin(final ArrayList<String> keysInvolved)
    {
        // Only a relogin started for this key restarts the sync. That is the same key
        // showReloginDialog passes, so a relogin requested from this screen resumes the
        // reservations sync.
        if (keysInvolved.contains(MyHrsReservationsFragment.ACTION_RESERVATIONS_SYNC))
        {
            this.startSync();
        }
    }

    @Override
    public void onLogout(final ArrayList<String> keysInvolved)
    {
        // Unlike onRelogin, logout is handled whatever keys are involved.
        this.myReservationsModel.handleLogout();
    }

    @Override
    public void startSync()
    {
        // Sync progress and results come back through the SYNC_FINISHED broadcast handled by
        // SyncResultBroadcastReceiver, not through a return value.
        this.syncManager.startSync("com.garnolor.android.intent.action.SYNC_MY_HRS_RESERVATIONS");
    }

    @Override
    public void showReloginDialog()
    {
        // The dialog is shown in the child fragment manager and tagged with
        // ACTION_RESERVATIONS_SYNC, which onRelogin later checks for.
        ReloginDialogFragment.showReloginDialog(MyHrsReservationsFragment.ACTION_RESERVATIONS_SYNC, getChildFragmentManager(), getContext());
    }

    @Override
    public void showUnknownErrorMessage()
    {
        Toast.makeText(getContext(), R.string.Generic_HRSException_Message, Toast.LENGTH_SHORT).show();
    }

    // endregion

    // region LoaderManager.LoaderCallbacks<Cursor> implementation

    @Override
    public Loader<Cursor> onCreateLoader(final int id,
                                            final Bundle args)
    {
        final CursorLoader loader;

        // A null projection, selection, selection arguments and sort order request every column of
        // every row, in the provider's default order.
        loader = new CursorLoader(this.getActivity(),
                MyHrsContentProvider.RESERVATIONS_URI,
                null,
                null,
                null,
                null);

        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data)
    {
        // Each delivered cursor gets a new wrapper. Because the cursor belongs to the loader, the
        // model reads rows from it without closing it. The page is tracked on every delivery,
        // including reloads after the content changes.
        this.myReservationsModel.setReservationData(new MyHrsReservationsFragment.ReservationCursorData(data));
        hasContentBeenLoaded = true;
        trackThis();
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader)
    {
        // nothing to do here right now
    }

    // endregion

    @Override
    public void trackPageView() {
        // A page view is reported only once data has been loaded at least once, which avoids
        // reporting an empty screen.
        if (hasContentBeenLoaded)
        {
            trackThis();
        }
    }
}
