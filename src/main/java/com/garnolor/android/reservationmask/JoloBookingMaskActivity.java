/*
 * Runs a booking form screen for one hotel offer. The availability response comes either from the
 * launching intent or from sending the intent's availability request through a retained worker
 * fragment. Once a rate manager can be built from that response and the selected room offers, the
 * screen shows a booking mask fragment. Every load goes through loadWithType, which first waits
 * for a running sync (local broadcast) or for missing corporate data (CorporateListener) and then
 * re-enters itself. Worker results come back through onResponse and onException and are routed by
 * request type either to the booking mask fragment or to the in-place loader and error views.
 * Request tickets, the error text and a non-intent response survive recreation through saved
 * state.
 */
package com.garnolor.android.reservationmask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.corporate.dao.CorporatePaymentOptions;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIPaymentOptionsRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDetailAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIPaymentOptionsResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.util.TransformationKt;
import com.garnolor.android.home.SideMenuActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.ActivityNavigator;
import unnamed.BundleHelper;
import unnamed.ClickListenerFactory;
import unnamed.CorporateDataObservable;
import unnamed.CorporateDataProvider;
import unnamed.DateFormatter;
import unnamed.DebugLogger;
import unnamed.BookingMaskInfoHolder;
import unnamed.ExceptionMessageFormatter;
import unnamed.RateManagerProvider;
import unnamed.Log2;
import unnamed.OneTimeEvent;
import unnamed.RoomOffer;
import unnamed.SessionChecker;
import unnamed.SyncManager;
import unnamed.TrackingManager;
import com.google.gson.reflect.TypeToken;
import unnamed.WebserviceOperationLandscape;

/**
 * Acts as the callback target for the worker fragment, the retry dialog and the reservation
 * information overlay. It also supplies the rate manager and offer data that hosted fragments
 * read.
 */
public class JoloBookingMaskActivity extends HrsBaseFragmentActivity implements WebserviceWorkerFragment.Callback2, SimpleDialogFragment.ButtonClickListener, BookingMaskToReservationInformationFragment.VisibilityListener, BookingMaskInfoHolder, RateManagerProvider {

    public static final String TAG = JoloBookingMaskActivity.class.getSimpleName();
    /**
     * Holds a serialized ArrayList of RoomOffer, decoded lazily in getSelectedRoomOffers and
     * passed with the offer into the rate manager cache.
     */
    public static final String EXTRA_SELECTED_ROOM_OFFERS = "EXTRA_SELECTED_ROOM_OFFERS";

    private static final String EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE = "extra_hotelDetailAvailResponse";
    private static final String KEY_DETAIL_AVAIL_SEARCH_REQUEST = "detailAvailSearchRequest";
    private static final String STATE_IN_PLACE_ERROR = "stateInPlaceError";
    /**
     * Both ticket keys are written only when the ticket is positive, so an absent key reads back
     * as 0, meaning no request.
     */
    private static final String STATE_LAST_AVAIL_REQUEST_TICKET = "stateLastAvailRequestTicket";
    private static final String STATE_LAST_FAILED_REQUEST_TICKET = "stateLastFailedRequestTicket";
    private static final String BOOKING_MASK_TO_RESERVATION_INFORMATION_FRAGMENT_TAG = "booking_mask_to_reservation_information_fragment_tag";
    private static final String WORKER_FRAGMENT_TAG = "hotel_avail_worker_fragment";
    public static final String RETRY_DIALOG_FRAGMENT_TAG = "fragment_tag_corporate_error";

    /**
     * These views are looked up in onCreate only when the activity does not redirect to the side
     * menu; otherwise they stay null.
     */
    public View progressBar;
    public TextView messageView;
    public Button errorReportButton;
    public View inPlaceError;
    public TextView errorMessageView;

    /**
     * Set while the reservation information overlay is visible. It swallows back presses and makes
     * isNavigationAllowed return false.
     */
    public boolean blockBack = false;
    public WebserviceWorkerFragment workerFragment;
    /**
     * A value of 0 means this instance has not issued an availability request; onStart treats any
     * value of 0 or less as a reason to send a new one.
     */
    public long lastAvailRequestTicket = 0;
    /**
     * Updated on every worker exception, whatever the request type; the retry dialog resends the
     * request stored under this ticket.
     */
    public long lastFailedRequestTicket = 0;
    /**
     * Non-null only while a load is deferred until the sync-finished broadcast. onPause
     * unregisters it but keeps the field, so onResume can register it again or fire it directly.
     */
    public BroadcastReceiver syncReceiver = null;
    public CorporateListener corporateListener;
    /**
     * Set only when the rate manager cannot be built. It is saved across recreation and shown
     * again by onStart in direct flow ahead of the worker status.
     */
    public String inPlaceErrorMessage;

    public List<RoomOffer> selectedRoomOffers;
    public BookingMaskToReservationInformationFragment reservationInformationFragment;

    @Inject
    public HotelDetailRateManager.RateManagerCache rateManagerCache;
    @Inject
    public CorporateDataProvider corporateDataProvider;
    @Inject
    public WebserviceOperationLandscape landscape;
    @Inject
    public SessionChecker sessionChecker;
    @Inject
    public SyncManager syncChecker;
    @Inject
    public DebugLogger debugLogger;

    public View inPlaceLoader;
    /**
     * Comes from the intent. When it is present without a valid response, the activity fetches the
     * response itself (direct flow).
     */
    public HRSHotelDetailAvailRequest detailAvailSearchRequest;
    public HRSHotelDetailAvailResponse hotelDetailAvailResponse;
    /**
     * True when onStart must send or resume the availability request; false when the intent
     * already carried a usable response and loading starts with type 1.
     */
    public boolean directFlow = false;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static entry point used by CorporateListener to re-run loadWithType on the outer instance
     * after corporate data changes.
     */
    public static void invokeLoad(JoloBookingMaskActivity activity, int type) {
        activity.loadWithType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first: the hasValidDetail calls below reach getRateManager, which
        // uses the injected rateManagerCache, and addReservationInformationFragment uses
        // sessionChecker. The window feature must also be requested before any content is set.
        inject2(AppComponentProvider.instance.getComponent());
        getWindow().requestFeature(13);
        boolean isLandscape = ActivityNavigator.isLandscape(this);
        super.onCreate(savedInstanceState);
        corporateListener = new CorporateListener();

        // Intent extras are read first. restoreState can then replace the response with the
        // worker's result for the saved ticket, or with the bundled copy when none is set yet.
        readIntentExtras();
        restoreState(savedInstanceState);

        // Decision trace: a request with no valid response selects direct flow, even in landscape.
        // A valid response with no request keeps the normal flow. Neither one present, or both
        // present in landscape, redirects to the side menu. Both present in portrait falls through
        // with directFlow false.
        if (detailAvailSearchRequest != null && !hasValidDetail(hotelDetailAvailResponse)) {
            directFlow = true;
        } else if (detailAvailSearchRequest == null && hasValidDetail(hotelDetailAvailResponse)) {
            directFlow = false;
        } else if (isLandscape || !hasValidDetail(hotelDetailAvailResponse) && detailAvailSearchRequest == null) {
            openSideMenu();
            // Returning here skips all layout and fragment setup, so the view fields and the
            // worker stay unset for this finished instance.
            return;
        }

        setContentView(R.layout.base_activity);
        Toolbar toolBar = findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.Reservation_Mask_Title);
        inPlaceLoader = findViewById(R.id.inplace_loader);
        // The loader stays visible and the fragment wrapper stays hidden until hideInPlaceLoader
        // or showInPlaceError switches them.
        inPlaceLoader.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.progressbar);
        messageView = findViewById(R.id.message);
        errorMessageView = findViewById(R.id.errorMessage);
        inPlaceError = findViewById(R.id.inplace_error);
        errorReportButton = findViewById(R.id.errorReportButton);
        errorReportButton.setText(R.string.Dialog_retryButton);

        // Restores the error text. onStart shows it in direct flow; on the normal path it is only
        // kept.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_IN_PLACE_ERROR)) {
            inPlaceErrorMessage = savedInstanceState.getString(STATE_IN_PLACE_ERROR);
        }

        // The overlay is added before any booking mask is created, so showBookingMaskFragment can
        // use it as the mask's target fragment.
        addReservationInformationFragment();
        // In the normal flow the response is already valid, so type 1 shows the mask directly once
        // the sync gates pass. Direct flow waits for onStart to deliver the response.
        if (!directFlow) {
            loadWithType(1);
        }

        // Guarantees a worker exists before onStart uses it. restoreState may already have found
        // the retained instance under the same tag.
        ensureWorkerFragment();
    }

    public final void readIntentExtras() {
        if (getIntent() != null && getIntent().hasExtra(EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE)) {
            hotelDetailAvailResponse = BundleHelper.getObject(getIntent().getExtras(), HRSHotelDetailAvailResponse.class, EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE);
        }

        if (getIntent() != null && getIntent().hasExtra(KEY_DETAIL_AVAIL_SEARCH_REQUEST)) {
            detailAvailSearchRequest = BundleHelper.getObject(getIntent().getExtras(), HRSHotelDetailAvailRequest.class, KEY_DETAIL_AVAIL_SEARCH_REQUEST);
        }
    }

    /**
     * Without a valid session no overlay is added and reservationInformationFragment stays null.
     * The mask then gets no target fragment, and finish applies the close transition.
     */
    public final void addReservationInformationFragment() {
        if (!sessionChecker.isValid()) {
            return;
        }

        // After recreation the FragmentManager has already restored the overlay under its tag.
        // Reusing it avoids a second copy, but the listener must be set again on each new activity
        // instance.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BOOKING_MASK_TO_RESERVATION_INFORMATION_FRAGMENT_TAG);
        if (fragment instanceof BookingMaskToReservationInformationFragment) {
            reservationInformationFragment = (BookingMaskToReservationInformationFragment) fragment;
        } else {
            reservationInformationFragment = BookingMaskToReservationInformationFragment.newInstance();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fullscreen_overlay, reservationInformationFragment, BOOKING_MASK_TO_RESERVATION_INFORMATION_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }

        reservationInformationFragment.setVisibilityListener(this);
    }

    public final void openSideMenu() {
        startActivity(new Intent(this, SideMenuActivity.class));
        finish();
    }

    /**
     * The retained worker is checked first, because it can hold a response that completed for the
     * saved ticket. The bundled copy is used only if that yields nothing. The failed ticket
     * defaults to 0 when the key is absent.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_LAST_AVAIL_REQUEST_TICKET)) {
                lastAvailRequestTicket = savedInstanceState.getLong(STATE_LAST_AVAIL_REQUEST_TICKET, 0);
                workerFragment = (WebserviceWorkerFragment) getSupportFragmentManager().findFragmentByTag(WORKER_FRAGMENT_TAG);
                if (workerFragment != null) {
                    this.hotelDetailAvailResponse = (HRSHotelDetailAvailResponse) workerFragment.getResponse(lastAvailRequestTicket);
                }
            }

            if (hotelDetailAvailResponse == null && savedInstanceState.containsKey(EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE)) {
                hotelDetailAvailResponse = BundleHelper.getObject(savedInstanceState, HRSHotelDetailAvailResponse.class, EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE);
            }
            lastFailedRequestTicket = savedInstanceState.getLong(STATE_LAST_FAILED_REQUEST_TICKET);
        }
    }

    /**
     * The field keeps the new instance, so callers can use it right away even though the add
     * transaction commits asynchronously.
     */
    public final void ensureWorkerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        workerFragment = (WebserviceWorkerFragment) fragmentManager.findFragmentByTag(WORKER_FRAGMENT_TAG);

        if (workerFragment == null) {
            workerFragment = new WebserviceWorkerFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(workerFragment, WORKER_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onFragmentVisible() {
        blockBack = true;
    }

    @Override
    public void onFragmentGone() {
        blockBack = false;
    }

    /**
     * Builds or reuses a cached rate manager from the current offer and the selected room offers.
     * An InitializationException is logged and turned into null, which showHotelDetailOrError and
     * hasValidDetail treat as unusable detail.
     */
    @Override
    public HotelDetailRateManager getRateManager() {
        HotelDetailRateManager rateManager = null;
        try {
            rateManager = rateManagerCache.getOrCreate(getDetailAvailHotelOffer(), getSelectedRoomOffers());
        } catch (HotelDetailRateManager.InitializationException e) {
            Log2.error(TAG, "Failed to get rate manager", e);
        }
        return rateManager;
    }

    public HRSHotelDetail getHotelDetail() {
        if (getDetailAvailHotelOffer() != null) {
            return getDetailAvailHotelOffer().getHotelDetail();
        }

        return null;
    }

    public HRSHotelDetailAvailResponse getHotelDetailAvailResponse() {
        return hotelDetailAvailResponse;
    }

    public final HRSHotelDetailAvailHotelOffer getDetailAvailHotelOffer() {
        if (hotelDetailAvailResponse != null) {
            return hotelDetailAvailResponse.getDetailAvailHotelOffer();
        }

        return null;
    }

    public final List<RoomOffer> getSelectedRoomOffers() {
        // Decoded from the intent only once; the anonymous TypeToken subclass keeps the generic
        // type ArrayList<RoomOffer> at run time.
        if (selectedRoomOffers == null && getIntent() != null && getIntent().hasExtra(EXTRA_SELECTED_ROOM_OFFERS)) {
            Type type = new TypeToken<ArrayList<RoomOffer>>() {
            }.getType();
            selectedRoomOffers = BundleHelper.getObject(getIntent().getExtras(), type, EXTRA_SELECTED_ROOM_OFFERS);
        }
        // When the extra is absent the field stays null, so each call checks the intent again and
        // returns null.
        return selectedRoomOffers;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            if (lastAvailRequestTicket > 0) {
                outState.putLong(STATE_LAST_AVAIL_REQUEST_TICKET, lastAvailRequestTicket);
            }
            if (lastFailedRequestTicket > 0) {
                outState.putLong(STATE_LAST_FAILED_REQUEST_TICKET, lastFailedRequestTicket);
            }
            if (!TextUtils.isEmpty(inPlaceErrorMessage)) {
                outState.putString(STATE_IN_PLACE_ERROR, inPlaceErrorMessage);
            }
            // A response that came from the intent is not bundled, because readIntentExtras reads
            // it again on recreation. Only a fetched response needs saving.
            if (hotelDetailAvailResponse != null && !getIntent().hasExtra(EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE)) {
                BundleHelper.putObject(outState, hotelDetailAvailResponse, EXTRA_HOTEL_DETAIL_AVAIL_RESPONSE);
            }
        }
    }

    /**
     * In direct flow this either starts the availability request or resumes from the worker's
     * state for the saved ticket. It runs on every start, including a return from the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (directFlow) {
            // Short-circuit: with a ticket of 0 or less, getStatus is never called. A status of
            // UNKNOWN means the worker no longer knows the ticket, so the request is sent again
            // and the new ticket stored.
            if (lastAvailRequestTicket <= 0 || workerFragment.getStatus(lastAvailRequestTicket) == WebserviceWorkerFragment.RequestStatus.UNKNOWN) {
                ensureWorkerFragment();
                lastAvailRequestTicket = workerFragment.addRequest(detailAvailSearchRequest);
                showErrorMessage(getString(R.string.ModalActivityIndicator_Loading), true);
            } else {
                WebserviceWorkerFragment.RequestStatus status = workerFragment.getStatus(lastAvailRequestTicket);

                // A saved error text wins over the worker status, so a missing-rate-manager error
                // stays on screen instead of being re-evaluated.
                if (!TextUtils.isEmpty(inPlaceErrorMessage)) {
                    showErrorMessage(inPlaceErrorMessage, false);
                } else if (WebserviceWorkerFragment.RequestStatus.EXCEPTION.equals(status)) {
                    HRSException exception = workerFragment.getException(lastAvailRequestTicket);
                    if (exception != null) {
                        showException(exception);
                    }
                } else if (WebserviceWorkerFragment.RequestStatus.RUNNING.equals(status)) {
                    showErrorMessage(getString(R.string.ModalActivityIndicator_Loading), true);
                } else if (WebserviceWorkerFragment.RequestStatus.SUCCESSFUL.equals(status)) {
                    hotelDetailAvailResponse = (HRSHotelDetailAvailResponse) workerFragment.getResponse(lastAvailRequestTicket);
                    loadWithType(0);
                    hideInPlaceLoader();
                }
            }
        }

        debugLogger.log(TAG + " onStart at " + DateFormatter.format(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss") + "\n");
    }

    /**
     * The gates are checked in order: a running sync defers the load to a broadcast; missing
     * corporate data defers it to CorporateListener; otherwise handleBookingType runs. Each
     * deferred path shows the loading spinner and later calls this method again.
     */
    public final void loadWithType(int type) {
        if (syncChecker.isSyncRunning()) {
            if (syncReceiver == null) {
                // The receiver is created only once and captures the type of the call that created
                // it. A later call with another type while it exists reuses the first type.
                syncReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // It unregisters itself and clears the field before reloading, so that if
                        // a sync is running again, the re-entry can create and register a fresh
                        // receiver.
                        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this);
                        syncReceiver = null;
                        loadWithType(type);
                    }
                };
            }
            // Unregistering first prevents registering the same receiver twice when this path runs
            // repeatedly.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(syncReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(syncReceiver, new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED"));
            showErrorMessage(getResources().getString(R.string.ModalActivityIndicator_Loading), true);
        } else if (corporateDataProvider != null && !corporateDataProvider.getState().isBusy() && corporateDataProvider.isSyncRequired()) {
            if (corporateDataProvider.getCostCenters() == null) {
                corporateDataProvider.requestSync(2);
                corporateListener.setLoadType(type);
                showErrorMessage(getResources().getString(R.string.ModalActivityIndicator_Loading), true);
            } else if (corporateDataProvider.getCorporateAccount() == null) {
                corporateDataProvider.requestSync(5);
                corporateListener.setLoadType(type);
                showErrorMessage(getResources().getString(R.string.ModalActivityIndicator_Loading), true);
            } else {
                // Both pieces of data are present, so the load proceeds even though the provider
                // still reports a sync is required.
                handleBookingType(type);
            }
        } else {
            handleBookingType(type);
        }
    }

    /**
     * Receives corporate sync results only between onResume and onPause. loadType holds the type
     * to resume with and defaults to 0 if never set.
     */
    public class CorporateListener implements CorporateDataObservable.CorporateDataListener {
        public int loadType;

        @Override
        public void onDataChanged(int dataType) {
            hideInPlaceLoader();
            JoloBookingMaskActivity.invokeLoad(JoloBookingMaskActivity.this, loadType);
        }

        @Override
        public void onDataChangedFailed(int dataType, int status) {
            // A status of 300 is treated as non-fatal: the load continues without the requested
            // data.
            if (status == 300) {
                Log2.debug(getLogTag(), "[onDataChangedFailed] CI cost center sync failed, skip");
                hideInPlaceLoader();
                JoloBookingMaskActivity.invokeLoad(JoloBookingMaskActivity.this, loadType);
            } else {
                // Any other failure stops loading and shows an error without a retry button,
                // because showErrorMessage passes no listener.
                showErrorMessage(getResources().getString(R.string.Dialog_Error_UnknownError), false);
            }
        }

        public void setLoadType(int type) {
            loadType = type;
        }
    }

    /**
     * Type 0 follows a fresh availability response and requires a rate manager. Type 1 shows the
     * mask without that check. Any other value is only logged.
     */
    public final void handleBookingType(int bookingType) {
        if (bookingType == 0) {
            showHotelDetailOrError();
        } else if (bookingType == 1) {
            showBookingMaskFragment();
        } else {
            Log2.error(TAG, "booking type not identified " + bookingType);
        }
    }

    public final void showHotelDetailOrError() {
        if (getRateManager() != null) {
            showBookingMaskFragment();
            hideInPlaceLoader();
        } else {
            // Storing the text lets onSaveInstanceState keep it, so the same error is shown again
            // after recreation.
            inPlaceErrorMessage = getString(R.string.Dialog_Error_Hotel_Detail);
            showErrorMessage(getString(R.string.Dialog_Error_Hotel_Detail), false);
        }
    }

    /**
     * The mask is created only when no fragment has that tag, so repeated loads do not replace an
     * existing mask.
     */
    public final void showBookingMaskFragment() {
        hideInPlaceLoader();
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        if (fragment == null) {
            fragment = JoloBookingMaskFragment.newInstance();

            Fragment target = reservationInformationFragment;
            if (target != null) {
                // Links the mask to the overlay with request code 332, so results can flow between
                // the two fragments.
                fragment.setTargetFragment(target, 332);
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_wrapper, fragment, JoloBookingMaskFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Paired with unregisterCorporateListener in onResume and onPause, so corporate callbacks
     * arrive only while this activity is in the foreground.
     */
    public final void registerCorporateListener() {
        if (corporateDataProvider != null && corporateListener != null) {
            corporateDataProvider.addListener(corporateListener);
        }
    }

    public final void unregisterCorporateListener() {
        if (corporateDataProvider != null && corporateListener != null) {
            corporateDataProvider.removeListener(corporateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        registerCorporateListener();
        TrackingManager.getInstance().trackScreen("Booking Form", this);

        // If the sync ended while paused, the broadcast was missed because the receiver was
        // unregistered. Calling onReceive directly, with a null intent the receiver does not read,
        // resumes the deferred load.
        if (syncReceiver != null) {
            if (syncChecker.isSyncRunning()) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(syncReceiver);
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(syncReceiver, new IntentFilter("com.garnolor.android.intent.action.SYNC_FINISHED"));
            } else {
                syncReceiver.onReceive(getApplicationContext(), null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterCorporateListener();

        // The receiver field is kept, so onResume can decide whether to register it again or fire
        // it.
        if (syncReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation finishes the activity, yet the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A response counts as valid only if it has an offer, at least one room offer detail, a hotel
     * detail, and a buildable rate manager. The rate manager check reads the activity's current
     * response field and selected offers, not the parameter.
     */
    public final boolean hasValidDetail(HRSHotelDetailAvailResponse availResponse) {
        if (availResponse == null) {
            return false;
        }
        HRSHotelDetailAvailHotelOffer hotelOffer = availResponse.getDetailAvailHotelOffer();
        if (hotelOffer == null) {
            return false;
        }
        if (hotelOffer.getRoomOfferDetails().isEmpty()) {
            return false;
        }

        return hotelOffer.getHotelDetail() != null && (getRateManager() != null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 444 closes this screen and 42 forwards the login result to the mask
        // fragment; any other code goes to the superclass.
        switch(requestCode) {
            case 444:
                finish();
                break;
            case 42:
                notifyLoginFinished();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void notifyLoginFinished() {
        JoloBookingMaskFragment joloBookingMaskFragment = (JoloBookingMaskFragment) getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        if (joloBookingMaskFragment != null) {
            joloBookingMaskFragment.notifyThatLogInActivityHasFinished();
        }
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, back presses are swallowed entirely.
        if (!blockBack) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean isNavigationAllowed() {
        return !blockBack && super.isNavigationAllowed();
    }

    @Override
    public void finish() {
        super.finish();

        // The close transition is applied only when no overlay fragment exists.
        if (reservationInformationFragment == null) {
            ActivityNavigator.applyCloseTransition(this);
        }
    }

    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        if (RETRY_DIALOG_FRAGMENT_TAG.equals(dialog.getTag())) {
            // Resends the request stored under the last failed ticket; the worker returns a new
            // ticket, which is not kept here. If the worker has no request for that ticket, for
            // example when it is 0, a generic error is shown instead.
            HRSRequest lastFailedRequest = workerFragment.getRequest(lastFailedRequestTicket);
            if (lastFailedRequest != null) {
                dialog.dismiss();
                workerFragment.addRequest(lastFailedRequest);
            } else {
                dialog.dismiss();
                showErrorMessage(this.getResources().getString(R.string.Dialog_Error_UnknownError), false);
            }
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        if (RETRY_DIALOG_FRAGMENT_TAG.equals(dialog.getTag())) {
            // Clears corporate state and opens the side menu with FLAG_ACTIVITY_CLEAR_TOP. If that
            // activity is already in the task, the activities above it are closed.
            corporateDataProvider.reset();
            dialog.dismiss();
            Intent intent = new Intent(this, SideMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    public final void showException(HRSException e) {
        showException(e, null);
    }

    @Override
    public void showException(HRSException e, View.OnClickListener listener) {
        // When the formatter yields an empty message, the generic availability-search failure text
        // is shown instead.
        String message = ExceptionMessageFormatter.getErrorMessage(e, this);
        if (TextUtils.isEmpty(message)) {
            showInPlaceError(getString(R.string.Dialog_Error_HotelAvailabilitySearch_Failed), false, listener);
        } else {
            showInPlaceError(message, false, listener);
        }
    }

    @Override
    public void showErrorMessage(String message, boolean spinner) {
        showInPlaceError(message, spinner, null);
    }

    @Override
    public void hideInPlaceLoader() {
        // runOnUiThread runs immediately on the main thread and posts otherwise, so worker and
        // listener callbacks can call this from any thread.
        runOnUiThread(() -> {
            if (inPlaceLoader != null) {
                inPlaceLoader.setVisibility(View.GONE);
            }
            findViewById(R.id.fragment_wrapper).setVisibility(View.VISIBLE);
        });
    }

    /**
     * Hides the mask wrapper and shows either the spinner with the message or the error panel with
     * it. The retry button is visible only when a listener is given, which never happens through
     * showErrorMessage.
     */
    public final void showInPlaceError(String message, boolean showSpinner, View.OnClickListener listener) {
        runOnUiThread(() -> {
            findViewById(R.id.fragment_wrapper).setVisibility(View.GONE);
            if (showSpinner) {
                inPlaceError.setVisibility(View.GONE);
                inPlaceLoader.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else {
                inPlaceLoader.setVisibility(View.GONE);
                inPlaceError.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                errorMessageView.setText(message);
            }
            errorReportButton.setVisibility((listener == null) ? View.GONE : View.VISIBLE);
            errorReportButton.setOnClickListener(ClickListenerFactory.create(listener));
        });
    }

    @Override
    public void onResponse(long ticket, HRSResponse response) {
        // The mask fragment is looked up before the type check. Reservation and payment-option
        // responses are forwarded to it together with their original request or parsed model.
        JoloBookingMaskFragment fragment = (JoloBookingMaskFragment) getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        if (response instanceof HRSHotelDetailAvailResponse) {
            // A fresh availability response replaces the stored one and goes through type 0, so
            // the rate manager is validated before the mask is shown.
            hotelDetailAvailResponse = (HRSHotelDetailAvailResponse) response;
            loadWithType(0);
        } else if (response instanceof HRSHotelReservationResponse) {
            fragment.onReservationResponseReceived(workerFragment.getRequest(ticket, HRSHotelReservationRequest.class), (HRSHotelReservationResponse)response);
        } else if (response instanceof HRSCIPaymentOptionsResponse) {
            fragment.onCorporatePaymentOptionsReceived(workerFragment.getModel(ticket, CorporatePaymentOptions.class));
        } else {
            hideInPlaceLoader();
        }
    }

    @Override
    public void onException(long ticket, OneTimeEvent<HRSException> exceptionEvent) {
        // The event is unwrapped through its handle call, and the exception is passed on with the
        // ticket it belongs to.
        exceptionEvent.handle(TransformationKt.asUnitFunction(
                exception -> {
                    handleRequestException(ticket, exception);
                })
        );
    }

    public void handleRequestException(long ticket, HRSException exception) {
        // Recorded for every failure, so the retry dialog's positive button resends this request.
        lastFailedRequestTicket = ticket;

        JoloBookingMaskFragment frag = (JoloBookingMaskFragment) getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);

        // Routing is decided by which request type the worker holds for the ticket. Reservation
        // and payment-option failures go to the mask; anything else, such as an availability
        // failure, becomes an in-place error with no retry button.
        if (workerFragment.getRequest(ticket, HRSHotelReservationRequest.class) != null) {
            frag.onReservationErrorReceived(exception);
        } else if (workerFragment.getRequest(ticket, HRSCIPaymentOptionsRequest.class) != null) {
            frag.onCorporatePaymentOptionsErrorReceived();
        } else {
            showException(exception);
        }
    }

}
