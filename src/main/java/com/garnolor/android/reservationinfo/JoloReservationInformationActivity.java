/*
 * Shows the details of one reservation, which it gets in one of two ways. If the launching intent
 * carries a ReservationItem, it is stored in a headless worker fragment and shown at once.
 * Otherwise a loader is started with the process key and password taken from the intent. The
 * worker fragment is found again by tag after recreation and holds the item and the state of a web
 * service request. When the loader yields nothing, handleRequestStatus uses that state to send the
 * request, keep the loader showing, or show the stored error. Answers arrive through onResponse
 * and onException; a successful one is mapped, shown, and saved to history when the intent asks
 * for it.
 */
package com.garnolor.android.reservationinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationCancellationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.BundleHelper;
import unnamed.CancellationCallback;
import unnamed.ExceptionMessageFormatter;
import unnamed.MyHrsAccountManager;
import unnamed.OneTimeEvent;
import unnamed.ReservationInformationLoader;
import unnamed.ReservationMapper;
import unnamed.ReservationSaver;
import unnamed.TrackingBundleFactory;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class JoloReservationInformationActivity extends HrsBaseFragmentActivity implements WebserviceWorkerFragment.Callback2, CancellationCallback, LoaderManager.LoaderCallbacks<ReservationItem> {

    /**
     * Maps the string value of the "extra_view_mode" extra to a view mode; any other value maps to
     * null.
     */
    public static final Map<String, JoloReservationInformationFragment.ViewMode> viewModeByExtra = new HashMap<>();
    /**
     * The only loader id this activity creates; onCreateLoader returns null for any other id.
     */
    private static final int RESERVATION_INFO_LOADER = 1;
    public ReservationInformationWorkerFragment workerFragment;

    public TrackingBundleFactory reservationRepository;

    /**
     * Only used to check that a user is logged in before a reservation is saved to history.
     */
    public MyHrsAccountManager connectivityChecker;

    public ReservationSaver reservationSaver;

    public ReservationMapper reservationMapper;

    static {
        viewModeByExtra.put("extra_view_mode_booking_confirmation", JoloReservationInformationFragment.ViewMode.BOOKING_CONFIRMATION);
        viewModeByExtra.put("extra_view_mode_history", JoloReservationInformationFragment.ViewMode.HISTORY);
        viewModeByExtra.put("extra_view_mode_manual", JoloReservationInformationFragment.ViewMode.MANUAL_INPUT);
        viewModeByExtra.put("extra_view_mode_notification", JoloReservationInformationFragment.ViewMode.NOTIFICATION);
    }

    public final ReservationItem getReservationItemFromIntent() {
        Intent intent = getIntent();
        return BundleHelper.getObject(intent.getExtras(), ReservationItem.class, "extra_reservation_item");
    }

    public final void hideErrorView() {
        findViewById(R.id.inplace_error).setVisibility(View.GONE);
    }

    public final void hideLoader() {
        findViewById(R.id.inplace_loader).setVisibility(View.GONE);
    }

    public final void handleRequestStatus() {
        // Does nothing once an item is known. Otherwise only the three states below change the
        // screen.
        if (workerFragment.getReservationItem() == null) {
            switch (workerFragment.getReservationInformationRequestStatus()) {
                case UNKNOWN:
                    // No request has been made yet, so one is sent with the intent's process key
                    // and password. The outcome is handled by onResponse and onException.
                    showLoader();
                    String processKey = getIntent().getStringExtra("extra_process_key");
                    String processPw = getIntent().getStringExtra("extra_process_pw");
                    workerFragment.sendReservationInformationRequest(processKey, processPw);
                    break;
                case RUNNING:
                    showLoader();
                    break;
                case EXCEPTION:
                    showError(workerFragment.getReservationInformationException());
                    break;
            }
        }
    }

    public final void showLoader() {
        // The error view is hidden first, so the loader and the error view are never both visible.
        hideErrorView();
        findViewById(R.id.inplace_loader).setVisibility(View.VISIBLE);
    }

    public final void showReservationInfo(ReservationItem reservationItem) {
        // Guarded by tag, so a second call does nothing once the detail fragment exists. Example:
        // the loader shows the item, then a later onResponse calls this again and nothing changes.
        if (getSupportFragmentManager().findFragmentByTag("reservation_info_fragment") == null) {
            boolean meaningfulTransitionEnabled = false;
            boolean isHrsDeal = false;
            boolean isConcurBooking = false;
            Intent intent = getIntent();
            if (intent != null) {
                // Each flag defaults to false when its extra is missing.
                meaningfulTransitionEnabled = getIntent().getBooleanExtra("extra_meaningful_transition_enabled", false);
                isHrsDeal = getIntent().getBooleanExtra("extra_hrs_deal", false);
                isConcurBooking = getIntent().getBooleanExtra("extra_is_concur_booking", false);
            }
            // The view mode may be null when the intent has no known mode extra.
            JoloReservationInformationFragment fragment = JoloReservationInformationFragment.newInstance(getViewModeFromIntent(getIntent()), reservationItem, meaningfulTransitionEnabled, isHrsDeal, isConcurBooking);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_wrapper, fragment, "reservation_info_fragment");
            transaction.commit();
        }
    }

    public final void saveReservationToHistory(ReservationItem reservationItem) {
        // Nothing is saved for a null item or when no user is logged in.
        if (reservationItem == null || !connectivityChecker.isLoggedIn()) {
            return;
        }
        reservationSaver.save(reservationItem, false);
    }

    public final JoloReservationInformationFragment.ViewMode getViewModeFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("extra_view_mode")) {
            return null;
        }
        // Example: "extra_view_mode_history" gives HISTORY; an unknown string, or a non-string
        // extra that getString turns into null, gives null.
        return viewModeByExtra.get(intent.getExtras().getString("extra_view_mode"));
    }

    @Override
    public void finish() {
        super.finish();
        // The close transition is applied after super.finish so it replaces the default exit
        // animation.
        ActivityNavigator.applyCloseTransition(this);
    }

    @Override
    public void resetErrorState() {
        hideLoader();
        hideErrorView();
        // Besides the loader and the error container, the message text itself is hidden as well.
        findViewById(R.id.errorMessage).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        // Injection happens before super.onCreate, so the injected fields are set before any later
        // callback uses them.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity);

        Toolbar toolbar = findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.Reservation_Information_Confirmation);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the existing worker is reused, keeping its item and request state.
        workerFragment = (ReservationInformationWorkerFragment) supportFragmentManager.findFragmentByTag("reservation_info_worker_fragment");

        if (workerFragment == null) {
            workerFragment = new ReservationInformationWorkerFragment();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.add(workerFragment, "reservation_info_worker_fragment");
            beginTransaction.commit();
        }

        ReservationItem reservationItem = getReservationItemFromIntent();
        if (reservationItem != null) {
            // When the item comes in the intent, no loader or web service request is started.
            workerFragment.setReservationItem(reservationItem);
            showReservationInfo(reservationItem);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("ARG_PROCESS_KEY", getIntent().getStringExtra("extra_process_key"));
            bundle.putString("ARG_PROCESS_PASSWORD", getIntent().getStringExtra("extra_process_pw"));
            // If a loader with this id already exists, for example after rotation, initLoader
            // reuses it and delivers its last result again instead of loading anew.
            LoaderManager.getInstance(this).initLoader(RESERVATION_INFO_LOADER, bundle, this);
        }
    }

    @Override
    public Loader<ReservationItem> onCreateLoader(int id, Bundle args) {
        // Any other id returns null.
        if (id == RESERVATION_INFO_LOADER)
            return new ReservationInformationLoader(getApplicationContext(), args.getString("ARG_PROCESS_KEY"),
                    args.getString("ARG_PROCESS_PASSWORD"));
        else
            return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // super still runs after finish, so the base class also sees the selection.
        return super.onOptionsItemSelected(item);
    }

    public final void showError(HRSException hrsException) {
        hideLoader();
        // The message is formatted for the MY_HRS request area.
        String errorMessage = ExceptionMessageFormatter.getErrorMessage(hrsException, getApplicationContext(), HRSExceptionVisualizer.RequestArea.MY_HRS);
        ((TextView) findViewById(R.id.errorMessage)).setText(errorMessage);
        findViewById(R.id.inplace_error).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(long requestId, HRSResponse response) {
        // Answers that arrive after the activity is destroyed or finishing, or of any other
        // response type, are dropped.
        if (!isActivityDestroyed() && !isFinishing() && response instanceof HRSHotelReservationInformationResponse) {
            ReservationItem reservationItem = reservationMapper.map((HRSHotelReservationInformationResponse) response);
            workerFragment.setReservationItem(reservationItem);
            hideLoader();
            showReservationInfo(reservationItem);
            // Saving to history happens only when the intent sets "extra_save_in_history" to true.
            if (getIntent().getBooleanExtra("extra_save_in_history", false))
                saveReservationToHistory(reservationItem);
        }
    }

    @Override
    public void onException(long requestId, OneTimeEvent<HRSException> oneTimeEvent) {
        HRSException hrsException = oneTimeEvent.getContent();
        // Codes in the ignored list only hide the error view. A null code always leads to
        // showError.
        if (hrsException.getCode() != null && ExceptionMessageFormatter.getIgnoredErrorCodes().contains(hrsException.getCode())) {
            hideErrorView();
        } else {
            showError(hrsException);
        }
    }

    @Override
    public void onCancellationSucceeded(HRSHotelReservationCancellationResponse hrsHotelReservationCancellationResponse) {
        // Only the loader is hidden; the shown reservation is left unchanged.
        hideLoader();
    }

    @Override
    public void onLoadFinished(Loader<ReservationItem> loader, ReservationItem reservationItem) {
        // The result is stored even when null, and a null result falls back to the request state
        // in handleRequestStatus.
        workerFragment.setReservationItem(reservationItem);
        if (reservationItem != null) {
            hideLoader();
            showReservationInfo(reservationItem);
        } else {
            handleRequestStatus();
        }
    }

    @Override
    public void onLoaderReset(Loader<ReservationItem> loader) {
    }
}
