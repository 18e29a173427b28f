/*
 * Shows one hotel's details as pager tabs and drives the buttons, menu and dialogs around them.
 * HotelDetailsFragmentPresentationModel holds the screen state and calls back into this fragment
 * by property name through onPropertyChanged. Hotel data comes from a loader started in onCreate
 * and started again for availability checks, retries and relogins; onLoadFinished routes each
 * result by its error code either into the presentation model or into a tagged
 * SimpleDialogFragment, whose button callbacks are told apart by tag. Favorites go through use
 * cases wired to an executor in onAttach, and the presentation model is serialized on save and
 * restored in onCreate. The host activity must implement HotelPagerListener and
 * HotelInformationLoadedCallback, and broadcast receivers are registered in onResume and
 * unregistered in onPause.
 */
package com.garnolor.android.hoteldetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.hoteldetail.deal.DealCalendarDialogFragment;
import com.garnolor.android.hoteldetail.deal.HotelDealFragment;
import com.garnolor.android.hoteldetail.information.HotelInformationFragment;
import com.garnolor.android.hoteldetail.location.HotelLocationFragment;
import com.garnolor.android.hoteldetail.offer.HotelOfferFragment;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity;
import com.garnolor.android.searchresult.SearchResultActivity;
import com.garnolor.android.shortcut.HotelShortcutDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ActivityNavigator;
import androidx.loader.app.LoaderManager;
import unnamed.HotelDetailsManager;
import unnamed.AddToFavoritesUseCase;
import androidx.loader.content.Loader;
import unnamed.AppPreferences;
import unnamed.UseCaseExecutor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.TrackingManager;
import unnamed.ResultHandler;
import unnamed.FavoriteHotel;
import unnamed.HotelPicturesPreloadingHelper;
import unnamed.ShareIntentFactory;
import unnamed.TrackingBundleFactory;
import unnamed.Selectable;
import unnamed.ErrorReporter;
import unnamed.RemoveFromFavoriteUseCase;
import unnamed.PendingFragmentCalls;
import androidx.fragment.app.FragmentManager;
import unnamed.DateFormatter;
import unnamed.FavoriteHelper;
import unnamed.HotelDetailsTracking;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.FavoriteChangedEvent;
import unnamed.StringUtils;
import unnamed.SearchFingerprint;
import unnamed.ChildAccommodationUtils;
import unnamed.ClickListenerFactory;
import unnamed.PropertyListener;
import unnamed.SearchParameterPersister;
import unnamed.MyHrsAccountManager;
import unnamed.BookingStarter;
import unnamed.ReloginListener;
import unnamed.SearchCacheListenerHost;

/**
 * The fragment is the loader's callback, the presentation model's property listener, login checker
 * and view, the pager's page listener, and the listener for availability, simple and relogin
 * dialogs. Most of its methods either react to one of these callbacks or carry out a request the
 * presentation model raised.
 */
public class HotelDetailsFragment extends BaseDiFragment implements LoaderManager.LoaderCallbacks<HotelDetailsModel>,
        PropertyListener,
        ViewPager.OnPageChangeListener, AvailabilityDialogFragment.AvailabilityListener, HotelDetailsFragmentPresentationModel
        .LoginChecker,
        HotelDetailsFragmentPresentationModel.PresentationCallback, SimpleDialogFragment.ButtonClickListener,
        SimpleDialogFragment.DismissListener, ReloginListener {
    /**
     * Used both as the key under which this fragment registers with PendingFragmentCalls in
     * onResume and as the target passed to post in onActivityResult, so the two must stay equal
     * for a posted call to reach this fragment.
     */
    public static final String THINR_TAG = "HotelDetailsFragment";
    /**
     * This action name and the two below are handed to the relogin dialog; after a successful
     * relogin, onRelogin looks for them in the returned list and replays the matching action.
     */
    public static final String ACTION_FAVORITE_ADD_FAILED = "ACTION_FAVORITE_SAVE_FAILED";
    public static final String ACTION_FAVORITE_REMOVE_FAILED = "ACTION_FAVORITE_REMOVE_FAILED";
    public static final String ACTION_DATA_UNAVAILABLE = "ACTION_DATA_UNAVAILABLE";

    /**
     * The single loader id used for every start of the hotel details loader, and the only id for
     * which onCreateLoader builds a loader; any other id yields null.
     */
    public static final int LOADER_ID_HOTEL_DETAILS = 1;

    /**
     * Argument keys written by newInstance; they are read in applyArgumentsToPresentationModel and
     * again in several dialog handlers that decide whether to finish the activity.
     */
    public static final String ARG_FULL_HOTEL_DETAIL_MODE = "arg_full_hotel_detail_mode";
    public static final String ARG_REQUEST_PARAMETERS = "arg_request_parameters";
    public static final String ARG_DEAL_MODE = "arg_deal_mode";
    public static final String ARG_DIRECT_SEARCH = "arg_direct_search";

    /**
     * Booking button entrance animation: the button is shifted down by TRANSLATION_STEP pixels and
     * slid back over ANIMATION_DURATION milliseconds, after waiting ANIMATION_DELAY milliseconds,
     * while its alpha passes through ALPHA_ANIMATION_MIDDLE_STEP.
     */
    public static final int TRANSLATION_STEP = 45;
    public static final float ALPHA_ANIMATION_MIDDLE_STEP = 0.2f;
    public static final int ANIMATION_DURATION = 450;
    public static final int ANIMATION_DELAY = 100;

    /**
     * Dialog tags. Each open method checks the activity's fragment manager for its tag before
     * showing, so at most one dialog per tag is added, and the button callbacks compare these tags
     * to tell the dialogs apart.
     */
    public static final String FRAGMENT_TAG_OPEN_NEARBY_AVAIL_SEARCH = "frgmt_search_nerby_alert";
    public static final String FRAGMENT_TAG_OFFER_NOT_AVAILABLE = "dialog_tag_offer_not_available";
    public static final String FRAGMENT_TAG_UNKNOWN_ERROR_DIALOG = "dialog_tag_unknown_error";
    public static final String FRAGMENT_TAG_CONNECTION_ERROR_DIALOG = "connection_error_dialog_tag";
    public static final String FRAGMENT_TAG_INVALID_DATES_DIALOG = "dialog_invalid_dates";
    public static final String PROGRESS_DIALOG_AVAIL_TAG = "dlg_avail_progress";

    /**
     * Request codes set as target request codes on the dialogs or passed when starting activities;
     * onActivityResult compares against two of them.
     */
    public static final int FRAGMENT_REQUEST_CODE_OPEN_NEARBY_AVAIL_SEARCH = 100;
    public static final int FRAGMENT_REQUEST_CODE_OPEN_OFFER_NOT_AVAILABLE = 101;
    public static final int FRAGMENT_REQUEST_CODE_OPEN_UNKNOWN_ERROR = 102;
    public static final int FRAGMENT_REQUEST_CODE_INVALID_TRAVEL_DATES = 103;
    public static final int MY_HRS_ADVANTAGES_FOR_BOOKING_REQUEST_CODE = 2;

    /**
     * Bundle key under which the whole presentation model is serialized in onSaveInstanceState and
     * read back in initPresentationModel.
     */
    public static final String KEY_HOTEL_DETAILS_PRESENTATION_MODEL = "key_hotel_details_presentation_model";
    /**
     * Broadcast action sent by notifyFragmentsToReinitLoader; its extra carries the current
     * request parameters as a bundle built by HotelDetailsLoader.toBundle.
     */
    public static final String ACTION_INTENT_FILTER_REINIT_LOADER = "actionIntentFilterReinitLoader";
    public static final String EXTRA_HOTEL_DETAILS_REINIT_LOADER = "extraHotelDetailsReinitLoader";

    /**
     * Local broadcast action; on receipt, onChangeDatesClicked opens the availability dialog
     * scrolled to the changeable fields.
     */
    public static final String ACTION_INTENT_FILTER_CHANGE_DATES = "actionIntentFilterChangeDates";

    /**
     * Both listeners are the host activity itself, cast in onAttach; onAttach throws
     * ClassCastException if the activity implements either one not.
     */
    public HotelPagerListener hotelDetailsFragmentListener;
    public HotelInformationLoadedCallback hotelInformationLoadedCallback;

    /**
     * Tab position last reported by trackTabChanged; starting at Integer.MIN_VALUE makes the first
     * real position differ from it, so the first selection is always tracked.
     */
    public int lastTrackedPosition = Integer.MIN_VALUE;

    /**
     * Implemented by the host activity; called after each error-free load with the hotel name and
     * the model's start and end dates.
     */
    public interface HotelInformationLoadedCallback {
        void onHotelInformationLoaded(String hotelName, Calendar fromDate, Calendar toDate);
    }

    /**
     * Implemented by the host activity; receives the pager once its adapter and page listener are
     * set, in initHotelPager.
     */
    public interface HotelPagerListener {
        void setupViewPager(final ViewPager pager);
    }

    /**
     * These buttons are looked up in the activity window in initButtons, not in this fragment's
     * layout, so they belong to the host activity's view tree.
     */
    public View availabilityButton;
    public View bookingButton;
    public Button dealAvailabilityButton;

    /**
     * The builder is filled with the two favorite use cases in onAttach, and build yields the
     * executor used by addToFavorites and removeFromFavorites.
     */
    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    public UseCaseExecutor useCaseExecutor;
    public AddToFavoritesUseCase addToFavorite;
    public RemoveFromFavoriteUseCase removeFromFavorite;
    public ViewPager viewPager;

    public MenuItem favoriteMenuItem;
    public SearchCacheListenerHost loginLogoutObservable;
    public MyHrsAccountManager myHrsAccountManager;
    public ReloginBroadcastReceiver reloginBroadcastReceiver;

    public HotelDetailsFragmentPresentationModel presentationModel;
    public HotelPicturesPreloadingHelper hotelPicturesPreloadingHelper;
    public HotelDetailsManager hotelDetailsManager;
    public SearchParameterPersister searchParameterPersister;
    public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;
    public HotelDetailsPagerAdapter hotelDetailsPagerAdapter;
    public ErrorReporter customWarningTracker;
    public TrackingManager trackingManager;
    public HotelDetailsTracking hotelDetailsTracking;
    /**
     * One handler serves both the add and the remove use case; the presentation model decides from
     * the event what changed.
     */
    public ResultHandler<FavoriteChangedEvent> favoriteChangedResultResultHandler =
            event -> presentationModel.handleFavoriteEvent(event);

    /**
     * Packs the three mode flags and the serializable request parameters into the arguments, which
     * applyArgumentsToPresentationModel reads on a fresh start.
     */
    public static HotelDetailsFragment newInstance(final boolean isFullHotelDetailMode,
            final boolean isDealMode,
            final boolean isDirectSearch,
            final HotelDetailsLoader.LoaderArgumentsModel requestParameters) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FULL_HOTEL_DETAIL_MODE, isFullHotelDetailMode);
        args.putBoolean(ARG_DEAL_MODE, isDealMode);
        args.putBoolean(ARG_DIRECT_SEARCH, isDirectSearch);
        args.putSerializable(ARG_REQUEST_PARAMETERS, requestParameters);
        HotelDetailsFragment fragment = new HotelDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the preference flag from the AppPreferences singleton each time it is called, so a
     * change takes effect on the next call.
     */
    public boolean shouldShowMyHrsAdvantagesForBooking() {
        return AppPreferences.getInstance().showMyHrsAdvantagesForBooking;
    }

    /**
     * Child dialogs recreated by the system after a configuration change lose their listener;
     * reattaching it here keeps availability callbacks reaching this fragment.
     */
    @Override
    public void onAttachFragment(final Fragment childFragment) {
        super.onAttachFragment(childFragment);

        if (childFragment instanceof AvailabilityDialogFragment) {
            ((AvailabilityDialogFragment) childFragment).setAvailabilityDialogFragmentListener(this);
        }
    }

    /**
     * Rolls the search back when the user cancels the availability dialog: to the last request
     * that loaded successfully with availabilities, or else to the persisted search parameters,
     * and may finish the screen.
     */
    @Override
    public void onAvailabilityDialogFragmentCancelClicked() {
        final HotelDetailsLoader.LoaderArgumentsModel lastSuccessfulRequest = presentationModel.getLastSuccessfulArgs();
        // The stored search parameters are overwritten with the last successful request so other
        // screens reading the persister see the same rooms, dates and children as this screen.
        if (lastSuccessfulRequest != null) {
            presentationModel.setRequestParameters(lastSuccessfulRequest);
            final SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
            searchParameter.setSingleRoomCount(lastSuccessfulRequest.getSingleRooms());
            searchParameter.setDoubleRoomCount(lastSuccessfulRequest.getDoubleRooms());

            // The request stores dates as epoch milliseconds, so each is turned back into a
            // Calendar before being set on the search parameters.
            final Calendar toDate = Calendar.getInstance();
            toDate.setTimeInMillis(lastSuccessfulRequest.getTo());
            searchParameter.setToDate(toDate);

            final Calendar fromDate = Calendar.getInstance();
            fromDate.setTimeInMillis(lastSuccessfulRequest.getFrom());
            searchParameter.setFromDate(fromDate);

            searchParameter.setChildren(ChildAccommodationUtils.fromJson(lastSuccessfulRequest.getChildrenJson()));
            searchParameterPersister.saveSearchParameter(searchParameter);
        } else {
            // Without a successful request, the current request keeps its hotel but takes dates,
            // rooms and children from the persisted search and drops availability mode.
            presentationModel.setRequestParameters(restoreInitialSearch(searchParameterPersister.getSearchParameter()));
        }

        // finish Activity
        if (presentationModel.getHotelDetails() == null || (presentationModel.getHotelDetails().getState() != 3
                && getArguments().getBoolean(ARG_FULL_HOTEL_DETAIL_MODE, false))) {
            // Leaves when nothing was ever loaded, or when, in full detail mode, the loaded
            // model's state is not 3.
            getActivity().finish();
        }
    }

    /**
     * Copies the dialog's choices into the current request parameters, shows a progress dialog and
     * starts the loader again; onLoadFinished dismisses the dialog and handles the result.
     */
    @Override
    public void onAvailabilityDialogFragmentCheckClicked(final AvailabilityDialogFragment.SearchResult searchResult) {
        final HotelDetailsLoader.LoaderArgumentsModel requestParameters = presentationModel.getRequestParameters();

        Calendar fromDate = searchResult.getFromDate();
        // Dates are normalized before their milliseconds are stored, so the request and the
        // fingerprint built from it in handleDataWithNoError compare equal for the same chosen
        // days.
        DateFormatter.normalize(fromDate);
        requestParameters.setFrom(fromDate.getTimeInMillis());
        Calendar toDate = searchResult.getToDate();
        DateFormatter.normalize(toDate);
        requestParameters.setTo(toDate.getTimeInMillis());
        requestParameters.setSingleRooms(searchResult.getSingleRoomCount());
        requestParameters.setDoubleRooms(searchResult.getDoubleRoomCount());
        // Availability mode is what makes handleDataWithNoError remember this request as last
        // successful and show the booking button.
        requestParameters.setHotelDetailsWithAvailabilitiesMode(true);
        requestParameters.setChildrenJson(ChildAccommodationUtils.toJson(searchResult.getChildren()));

        // Read by onCreateLoader to ask for full details and by handleDataWithNoError;
        // handleDataWithNoError resets it to false after each error-free load.
        presentationModel.setAvailabilityCheckRequired(true);

        // Shown under PROGRESS_DIALOG_AVAIL_TAG so dismissProgressDialog can find it by that tag
        // when the load finishes.
        SimpleProgressDialogFragment dialog = new SimpleProgressDialogFragment.Builder().setLoadingMessage(getString
                (R.string.ModalActivityIndicator_Loading)).enableWrapContent().build();
        dialog.show(getFragmentManager(), PROGRESS_DIALOG_AVAIL_TAG);

        HotelDetailsLoader.startLoader(getActivity().getSupportLoaderManager(), LOADER_ID_HOTEL_DETAILS,
                requestParameters, this);

        // The next onPageSelected passes this flag to the visible tab and then clears it, so
        // changed search parameters are tracked once.
        presentationModel.setShouldTrackChangedSearchParams(true);
    }

    /**
     * Order matters here: the persister and presentation model must exist before the loader
     * starts, since the loader reads the request parameters and onCreateLoader reads the model,
     * and the pager adapter needs the model too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The receiver is created once here but registered only between onResume and onPause.
        reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());

        // searchParameterPersisterFactory is injected in onAttach, which runs before onCreate.
        searchParameterPersister = searchParameterPersisterFactory.create(false);
        initPresentationModel(savedInstanceState);
        HotelDetailsLoader.startLoaderWithActivity(getActivity(), LOADER_ID_HOTEL_DETAILS, presentationModel
                .getRequestParameters(), this);
        // Called after the loader starts so a model without a stored fingerprint gets one derived
        // from its request parameters.
        presentationModel.ensureRequestFingerprint();
        hotelDetailsPagerAdapter = new HotelDetailsPagerAdapter(getFragmentManager(), getResources(),
                presentationModel);
    }

    /**
     * Builds the hotel details loader from the bundle passed when it was started; the flag set
     * here makes the loader fetch full details while an availability check is pending.
     */
    @Override
    public Loader<HotelDetailsModel> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_HOTEL_DETAILS:
                if (presentationModel.isAvailabilityCheckRequired()) {
                    args.putBoolean("hotelDetailsFullDetailsRequired", true);
                }
                return HotelDetailsLoader.newInstance(getContext(), args, loginLogoutObservable,
                        hotelPicturesPreloadingHelper, hotelDetailsManager, customWarningTracker);
            default:
                return null;
        }
    }

    /**
     * The favorite item is kept so later property changes can update its icon and enabled state;
     * refreshButtons then pushes the current button state through onPropertyChanged.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.hotel_details_options_menu, menu);
        favoriteMenuItem = menu.findItem(R.id.menu_favourite);

        setFavoriteMenuIcon();
        favoriteMenuItem.setEnabled(presentationModel.isFavoriteButtonEnabled());
        presentationModel.refreshButtons();
    }

    /**
     * Buttons live in the activity window, so initButtons runs after inflation; initHotelPager
     * needs the adapter built in onCreate.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_details_fragment, container, false);
        initHotelPager(view);
        initButtons();
        presentationModel.refreshButtons();
        return view;
    }

    /**
     * Dismissing the sold-out dialog leaves the screen, and dismissing the invalid-dates dialog
     * rolls the search back like cancelling the availability dialog.
     */
    @Override
    public void onDismiss(final SimpleDialogFragment dialog) {
        if (FRAGMENT_TAG_OFFER_NOT_AVAILABLE.equals(dialog.getTag())) {
            getActivity().onBackPressed();
        } else if (FRAGMENT_TAG_INVALID_DATES_DIALOG.equals(dialog.getTag())) {
            onAvailabilityDialogFragmentCancelClicked();
        }
    }

    /**
     * Only additions are tracked; removals and the sendMsg flag are not used here. Tracking is
     * skipped while no hotel details are loaded.
     */
    @Override
    public void onFavoriteStateChanged(final String hotelKey, final boolean isFavorite, final boolean sendMsg) {
        if (isFavorite) {
            // Tracking for adding to Favorites
            if (presentationModel != null && presentationModel.getHotelDetails() != null) {
                trackingManager.trackEvent(TrackingConstants.Event.ADD_TO_FAVORITES,
                        FavoriteHelper.createTrackingBundle(presentationModel.getHotelDetails()));
            }
        }
    }

    /**
     * After logout the details are loaded again, since content can depend on the login state.
     */
    @Override
    public void onLogout(final ArrayList<String> onReloginMethodsToExecuteList) {
        refreshHotelDetails();
    }

    /**
     * On the nearby-search dialog the negative button lets the user change the search instead; on
     * the connection dialog it closes the screen.
     */
    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialog) {
        if (FRAGMENT_TAG_OPEN_NEARBY_AVAIL_SEARCH.equals(dialog.getTag())) {
            // The availability dialog scrolls to the fields to change only when the availability
            // button is hidden, that is, when the dialog is the way back to a new search.
            showAvailabilityDialogFragment(!presentationModel.isAvailabilityButtonVisible());
            dialog.dismiss();
        } else if (FRAGMENT_TAG_CONNECTION_ERROR_DIALOG.equals(dialog.getTag())) {
            dialog.dismiss();
            getActivity().onBackPressed();
        } else if (FRAGMENT_TAG_INVALID_DATES_DIALOG.equals(dialog.getTag())) {
            onAvailabilityDialogFragmentCancelClicked();
        }
    }

    /**
     * The switch runs inside runOnceOnOptionsItemSelected, whose result is returned; true marks
     * the item as handled, false leaves it to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {
            switch (menuItem.getItemId()) {
                case R.id.menu_favourite:
                    presentationModel.onFavoriteClicked();
                    return true;
                case R.id.menu_share:
                    // The share click is tracked here with element id 3, and showShareActions
                    // tracks again once the presentation model asks for the share actions.
                    Bundle b = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 3, "Social Share");
                    TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, b);
                    presentationModel.onShareClicked();
                    return true;
                case R.id.menu_shortcut:
                    presentationModel.onCreateShortcutClicked();
                    return true;
            }

            return false;
        });
    }

    /**
     * Runs on every scroll frame, so the presentation model always knows the leftmost visible page
     * during a swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        presentationModel.setCurrentPagePosition(position);
    }

    /**
     * Tells the tab fragment at the new position it was selected, passing whether changed search
     * parameters still need tracking, and records the tab change.
     */
    @Override
    public void onPageSelected(final int position) {
        // The adapter holds only weak references, so the tab may not be instantiated or may
        // already be collected; then no tab is notified but tracking still runs.
        Selectable cachedFragment = (Selectable) hotelDetailsPagerAdapter.getCachedFragment(position);
        if (cachedFragment != null) {
            boolean checkForSearch = presentationModel.isTrackingSearchParams();
            cachedFragment.onSelected(checkForSearch);
            // The flag is cleared only after a tab has actually received it, so a selection before
            // the tab exists keeps it for the next one.
            if (checkForSearch) {
                presentationModel.setShouldTrackChangedSearchParams(false);
            }
        }
        trackTabChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Mirrors onResume: pending calls, the relogin receiver and the date-change receiver are all
     * released so none reach a paused fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        PendingFragmentCalls.unregister(THINR_TAG);
        reloginBroadcastReceiver.unregister();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(onChangeDatesClicked);
    }

    /**
     * Positive buttons: search nearby, retry after a connection error, leave after an unknown
     * error, or reopen the availability dialog after invalid dates.
     */
    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialog) {
        if (FRAGMENT_TAG_OPEN_NEARBY_AVAIL_SEARCH.equals(dialog.getTag())) {
            dialog.dismiss();
            // In full detail mode opened from anything other than a direct search, finishing with
            // the search-changed flag lets the caller run the new search; otherwise this fragment
            // starts the nearby search itself.
            if (!getArguments().getBoolean(ARG_DIRECT_SEARCH, false) && getArguments().getBoolean
                    (ARG_FULL_HOTEL_DETAIL_MODE)) {
                presentationModel.setSearchHasChanged(true);
                getActivity().finish();
            } else {
                startHotelNearbySearch();
            }
        } else if (FRAGMENT_TAG_CONNECTION_ERROR_DIALOG.equals(dialog.getTag())) {
            refreshHotelDetails();
            dialog.dismiss();
        } else if (FRAGMENT_TAG_UNKNOWN_ERROR_DIALOG.equalsIgnoreCase(dialog.getTag())) {
            getActivity().finish();
        } else if (FRAGMENT_TAG_INVALID_DATES_DIALOG.equals(dialog.getTag())) {
            showAvailabilityDialogFragment(true);
        }
    }

    /**
     * The presentation model signals each change by one of these property names; the fragment
     * reads the matching value back from the model and updates the views or runs the action.
     * Unknown names are ignored.
     */
    @Override
    public void onPropertyChanged(final String propertyName) {
        switch (propertyName) {
            case "property_availability_button_visibility":
                // Button fields can still be null if a property arrives before initButtons has
                // run, hence the null checks.
                if (availabilityButton != null) {
                    if (presentationModel.isAvailabilityButtonVisible()) {
                        availabilityButton.setVisibility(View.VISIBLE);
                    } else {
                        availabilityButton.setVisibility(View.GONE);
                    }

                }
                break;
            case "property_deal_availability_button_visibility":
                if (dealAvailabilityButton != null) {
                    if (presentationModel.isDealModeActive()) {
                        dealAvailabilityButton.setVisibility(View.VISIBLE);
                    } else {
                        dealAvailabilityButton.setVisibility(View.GONE);
                    }
                }
                break;
            case "property_deal_availability_button_text":
                if (dealAvailabilityButton != null && presentationModel.isDealModeActive()) {
                    // A secret deal needs a logged-in user, so the button invites logging in
                    // first; showDealAvailabilityDialogIfNeeded makes the same check when it is
                    // pressed.
                    if (!myHrsAccountManager.isLoggedIn() && presentationModel.isSecretDeal()) {
                        dealAvailabilityButton.setText(R.string.Deal_Login_Button_Text);
                    } else {
                        dealAvailabilityButton.setText(R.string.Hotel_Detail_Check_Availability_Button);
                    }
                }
                break;
            case "property_show_deal_availability_calendar":
                showDealAvailabilityDialogIfNeeded();
                break;
            case "property_show_availability_dialog":
                showAvailabilityDialogFragment(false);
                break;
            case "property_add_to_favorites":
                addToFavorites();
                break;
            case "property_remove_from_favorites":
                removeFromFavorites();
                break;
            case "property_favorite_button_enabled":
                // The menu item exists only after onCreateOptionsMenu, so earlier changes are
                // picked up there instead.
                if (favoriteMenuItem != null) {
                    favoriteMenuItem.setEnabled(presentationModel.isFavoriteButtonEnabled());
                }
                break;
            case "property_favorite_button_ui_state":
                setFavoriteMenuIcon();
                break;
            case "property_favorite_message":
                FavoriteHelper.showFavoriteMessage(getContext(), presentationModel.getHotelDetails().getHotelName(),
                        presentationModel.isFavorite(), true);
                break;
            case "property_share_button":
                showShareActions();
                break;
            case "property_create_shortcut_button":
                showCreateShortcutDialog();
                break;
            case "property_my_hrs_advantages_for_favorites": {
                showMyHrsAdvantagesDialogForFavorites();
                break;
            }
        }
    }

    /**
     * Replays each action whose name the relogin dialog returned; several can run in one call, in
     * the order add, remove, reload.
     */
    @Override
    public void onRelogin(final ArrayList<String> onReloginMethodsToExecuteList) {
        if (onReloginMethodsToExecuteList.contains(HotelDetailsFragment.ACTION_FAVORITE_ADD_FAILED)) {
            addToFavorites();
        }
        if (onReloginMethodsToExecuteList.contains(HotelDetailsFragment.ACTION_FAVORITE_REMOVE_FAILED)) {
            removeFromFavorites();
        }
        if (onReloginMethodsToExecuteList.contains(HotelDetailsFragment.ACTION_DATA_UNAVAILABLE)) {
            refreshHotelDetails();
        }
    }

    /**
     * The date-change receiver is registered with LocalBroadcastManager, so only broadcasts sent
     * in this app process reach it.
     */
    @Override
    public void onResume() {
        super.onResume();

        PendingFragmentCalls.register(THINR_TAG, this);
        reloginBroadcastReceiver.register(this);

        IntentFilter intentFilterChangeDates = new IntentFilter(ACTION_INTENT_FILTER_CHANGE_DATES);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(onChangeDatesClicked, intentFilterChangeDates);
    }

    /**
     * The whole presentation model, including loaded hotel details and request parameters, is
     * stored; initPresentationModel reads it back in onCreate.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_HOTEL_DETAILS_PRESENTATION_MODEL, presentationModel);
    }

    /**
     * Handles returns from the booking advantages screen, the nearby search and the deal login
     * started with code 42 in showDealAvailabilityDialogIfNeeded.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result except cancel continues to booking.
        if (requestCode == MY_HRS_ADVANTAGES_FOR_BOOKING_REQUEST_CODE && resultCode != Activity.RESULT_CANCELED) {
            proceedToBooking();
        } else if (requestCode == FRAGMENT_REQUEST_CODE_OPEN_NEARBY_AVAIL_SEARCH && resultCode == 1) {
            refreshHotelDetails();
        } else if (requestCode == 42 && resultCode != Activity.RESULT_CANCELED) {
            // The button text is refreshed first, since a login may have changed what it should
            // say.
            onPropertyChanged("property_deal_availability_button_text");
            // the calendar dialog is shown once this fragment is resumed again
            PendingFragmentCalls.forMethod(getContext(), "showDealAvailabilityCalendarDialog", HotelDetailsFragment.class,
                    Void.class).withCall((f, arg) -> ((HotelDetailsFragment) f)
                    .showDealAvailabilityCalendarDialog()).post(null, THINR_TAG);
        }
    }

    /**
     * Dismisses the progress dialog, then routes by the model's error code: 0 applies the data, 1,
     * 4 and 8 open a dialog and report, 9 opens the invalid-dates dialog without reporting, and
     * any other code is reported as unknown.
     */
    @Override
    public void onLoadFinished(Loader<HotelDetailsModel> loader, HotelDetailsModel hotelDetailsModel) {
        dismissProgressDialog();
        // A null model is treated as an unknown error and reported with placeholder details.
        if (hotelDetailsModel == null) {
            handleUnknownError();
            reportErrorToHockeyApp(null);
            return;
        }
        int errorId = hotelDetailsModel.getErrorCode();

        switch (errorId) {
            case 0:
                handleDataWithNoError(hotelDetailsModel);
                break;
            case 1:
                openConnectionErrorDialog();
                reportErrorToHockeyApp(hotelDetailsModel);
                break;
            case 4:
                openNoOffersDialog();
                reportErrorToHockeyApp(hotelDetailsModel);
                break;
            case 8:
                // Code 8 asks the user to log in again; after relogin onRelogin sees
                // ACTION_DATA_UNAVAILABLE and reloads.
                openReloginDialog(ACTION_DATA_UNAVAILABLE);
                reportErrorToHockeyApp(hotelDetailsModel);
                break;
            case 9:
                handleInvalidTravelDates();
                break;
            default:
                handleUnknownError();
                reportErrorToHockeyApp(hotelDetailsModel);
        }

        // Re-runs page selection for the visible tab so it gets onSelected with the latest
        // tracking flag after each load; trackTabChanged skips tracking when the position has not
        // changed.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onLoaderReset(Loader<HotelDetailsModel> loader) {
        // nop
    }

    /**
     * Picks the relogin action name from the failed operation, so onRelogin later replays an add
     * or a remove.
     */
    @Override
    public void openReloginDialog(final boolean isAddFailed) {
        if (isAddFailed) {
            openReloginDialog(ACTION_FAVORITE_ADD_FAILED);
        } else {
            openReloginDialog(ACTION_FAVORITE_REMOVE_FAILED);
        }
    }

    @Override
    public boolean isUserLoggedIn() {
        return myHrsAccountManager.isLoggedIn();
    }

    @Override
    public void finishScreen() {
        getActivity().finish();
    }

    /**
     * Position 0 is read from the adapter cache; if that tab is not a HotelOfferFragment or is not
     * instantiated, null is returned. getSelectedProducts below works the same way.
     */
    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getAllProducts() {
        Fragment fragment = hotelDetailsPagerAdapter.getCachedFragment(0);
        if (fragment instanceof HotelOfferFragment) {
            return ((HotelOfferFragment) fragment).getAllProducts();
        }
        return null;
    }

    public HotelDetailsModel getHotelDetailsData() {
        return presentationModel.getHotelDetails();
    }

    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getSelectedProducts() {

        Fragment fragment = hotelDetailsPagerAdapter.getCachedFragment(0);
        if (fragment instanceof HotelOfferFragment) {
            return ((HotelOfferFragment) fragment).getSelectedProducts();
        }
        return null;
    }

    public boolean isChangedTravelData() {
        return presentationModel.hasSearchChanged();
    }

    public boolean isFavoriteHotel() {
        return presentationModel.isFavorite();
    }

    /**
     * Injection runs before super.onAttach so injected fields such as the factories are present by
     * the time onCreate uses them.
     */
    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
        // Both casts are checked together; either failing throws a ClassCastException naming both
        // required interfaces.
        try {
            Activity activity = (Activity) context;
            hotelDetailsFragmentListener = (HotelPagerListener) activity;
            hotelInformationLoadedCallback = (HotelInformationLoadedCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement HotelDetailsFragmentListener and " +
                    "HotelInformationLoadedCallback");
        }

        // Each attach adds the use cases to the injected builder and builds a new executor bound
        // to this fragment.
        useCaseExecutorBuilder.addUseCase(addToFavorite, favoriteChangedResultResultHandler);
        useCaseExecutorBuilder.addUseCase(removeFromFavorite, favoriteChangedResultResultHandler);
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    /**
     * Keeps two pages on each side of the current one alive, so tabs stay instantiated and
     * reachable through the adapter's cache while the user swipes.
     */
    private void initHotelPager(final View view) {
        viewPager = view.findViewById(R.id.hotel_details_viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(hotelDetailsPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The host gets the pager only after the adapter and listener are set.
        hotelDetailsFragmentListener.setupViewPager(viewPager);
    }

    /**
     * Hides the button, waits ANIMATION_DELAY, then slides it up and fades it in. Example: at Y
     * 500 it is moved to 545, then animated back to 500 over 450 ms while alpha goes 0, 0.2, 1.
     */
    private void animateBookingButton() {
        bookingButton.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> {
            bookingButton.setY(bookingButton.getY() + TRANSLATION_STEP);
            bookingButton.setVisibility(View.VISIBLE);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(bookingButton, "alpha", 0f, ALPHA_ANIMATION_MIDDLE_STEP,
                    1.0f);
            // getY is read after setY, so subtracting TRANSLATION_STEP targets the original
            // position.
            ObjectAnimator translation = ObjectAnimator.ofFloat(bookingButton, "y", bookingButton.getY() -
                    TRANSLATION_STEP);

            translation.setInterpolator(new DecelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIMATION_DURATION);
            animatorSet.playTogether(alpha, translation);
            animatorSet.start();
        }, ANIMATION_DELAY);
    }

    /**
     * Applies the creation arguments; without arguments the model keeps its defaults.
     */
    private void applyArgumentsToPresentationModel(Bundle args) {
        if (args == null) {
            return;
        }

        presentationModel.setDealMode(args.getBoolean(ARG_DEAL_MODE));
        // Buttons depend on full detail mode; handleDataWithNoError later passes true when
        // availabilities were loaded.
        presentationModel.updateButtonVisibility(args.getBoolean(ARG_FULL_HOTEL_DETAIL_MODE));
        presentationModel.setRequestParameters((HotelDetailsLoader.LoaderArgumentsModel) args.getSerializable
                (ARG_REQUEST_PARAMETERS));
    }

    /**
     * The progress dialog is looked up by tag, so the call does nothing when no availability check
     * showed it.
     */
    private void dismissProgressDialog() {
        SimpleProgressDialogFragment dialogFragment = (SimpleProgressDialogFragment) getFragmentManager()
                .findFragmentByTag(PROGRESS_DIALOG_AVAIL_TAG);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Stores the loaded model, remembers the request if it carried availabilities, marks the
     * search as changed when its fingerprint differs, and shows the booking button or asks tabs to
     * reload as needed.
     */
    private void handleDataWithNoError(HotelDetailsModel hotelDetailsModel) {
        hotelInformationLoadedCallback.onHotelInformationLoaded(hotelDetailsModel.getHotelName(),
                hotelDetailsModel.getStartDate(), hotelDetailsModel.getEndDate());
        presentationModel.setHotelDetails(hotelDetailsModel);

        HotelDetailsLoader.LoaderArgumentsModel requestParameters = presentationModel.getRequestParameters();

        if (requestParameters.isHotelDetailsWithAvailabilitiesMode() || presentationModel
                .isAvailabilityCheckRequired()) {
            // A copy is stored so later edits of the live request parameters do not change the
            // request that last succeeded.
            presentationModel.setLastSuccessfulArgs(new HotelDetailsLoader.LoaderArgumentsModel(requestParameters));

            // The fingerprint covers hotel, dates, room counts, children, private search and the
            // current currency, so changing any of them, currency included, counts as a changed
            // search.
            int fingerprint = SearchFingerprint.calculate(requestParameters.getHotelKey(), requestParameters.getFrom(),
                    requestParameters.getTo(),
                    requestParameters.getSingleRooms(), requestParameters.getDoubleRooms(), requestParameters
                            .getChildrenJson(), requestParameters.isPrivateSearch(),
                    AppPreferences.getInstance().getCurrencyCode());

            // Example: a stored fingerprint of 0 and a computed one of 12345 differ, so the search
            // is flagged as changed and 12345 is stored; loading the same request again leaves the
            // flag as is.
            if (presentationModel.getSearchFingerprint() != fingerprint) {
                presentationModel.setSearchHasChanged(true);
                presentationModel.setSearchFingerprint(fingerprint);
            }
        }

        // Further steps run only when the model's state equals 3.
        if (hotelDetailsModel.getState() == 3) {
            // A retry set by refreshHotelDetails tells every tab to restart its own loader once,
            // then clears the retry flag.
            if (presentationModel.isRetryRequest()) {
                notifyFragmentsToReinitLoader();
                presentationModel.setRetryRequest(false);
            }

            if (requestParameters.isHotelDetailsWithAvailabilitiesMode()) {
                presentationModel.updateButtonVisibility(true);
                presentationModel.setBookingButtonEnabled(true);

                // Tabs are told to reload only when rates came back and this load was an
                // availability check.
                if (hotelDetailsModel.getRoomsRatesModel() != null && !StringUtils.isEmpty(
                        hotelDetailsModel.getRoomsRatesModel().getRoomsRates()) && presentationModel
                        .isAvailabilityCheckRequired()) {
                    notifyFragmentsToReinitLoader();
                }

                showBookingButton(hotelDetailsModel);
            }
        }

        // The check is finished either way, so the next plain load does not request full details.
        presentationModel.setAvailabilityCheckRequired(false);
    }

    /**
     * Offers to check availability again or cancel; the callbacks route these to
     * showAvailabilityDialogFragment or to the cancel rollback.
     */
    private void handleInvalidTravelDates() {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder().setTitle(getString(R.string
                .Dialog_Error_Availability_Title)).setMessage(getString(R.string.Invalid_Travel_Dates_Error))
                .setPositiveButtonText(getString(R.string.Hotel_Detail_Check_Availability_Title))
                .setNegativeButtonText(getString(R.string.Dialog_cancelButton)).enableDismissOnButtonPress().build();
        dialogFragment.setTargetFragment(this, FRAGMENT_REQUEST_CODE_INVALID_TRAVEL_DATES);
        if (getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_INVALID_DATES_DIALOG) == null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_INVALID_DATES_DIALOG);
        }
    }

    /**
     * Not cancelable, so the user must press OK, which finishes the activity in
     * onPositiveButtonClick.
     */
    private void handleUnknownError() {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder().setTitle(getString(R.string
                .Dialog_Error_Title)).setMessage(getString(R.string.Dialog_Error_UnknownError)).setPositiveButtonText
                (getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build();
        dialogFragment.setTargetFragment(this, FRAGMENT_REQUEST_CODE_OPEN_UNKNOWN_ERROR);
        dialogFragment.setCancelable(false);
        if (getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_UNKNOWN_ERROR_DIALOG) == null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_UNKNOWN_ERROR_DIALOG);
        }
    }

    /**
     * Finds the three buttons in the activity window, wires clicks to the presentation model and
     * shows the booking button if rates are already loaded.
     */
    private void initButtons() {
        availabilityButton = getActivity().getWindow().getDecorView().findViewById(R.id
                .hotel_details_availability_button);
        dealAvailabilityButton = (Button) getActivity().getWindow().getDecorView().findViewById(R.id
                .hotel_details_check_availabilities_deals);
        bookingButton = getActivity().getWindow().getDecorView().findViewById(R.id.hotel_details_booking_button);

        // Clicks only notify the presentation model; the resulting dialog is opened when the model
        // raises the matching property.
        availabilityButton.setOnClickListener(ClickListenerFactory.create(view -> {
            presentationModel.onShowAvailabilityDialog();
        }));

        dealAvailabilityButton.setOnClickListener(ClickListenerFactory.create(view -> {
            presentationModel.onShowDealAvailabilityCalendar();
        }));

        showBookingButton(presentationModel.getHotelDetails());
    }

    /**
     * The dialog is a child of this fragment, so onAttachFragment can reattach the listener after
     * recreation.
     */
    private void showAvailabilityDialogFragment(final boolean scrollToChanges) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AvailabilityDialogFragment dialogFragment = AvailabilityDialogFragment.newInstance(getContext(),
                scrollToChanges);
        dialogFragment.setAvailabilityDialogFragmentListener(this);
        dialogFragment.show(fragmentManager, AvailabilityDialogFragment.TAG);
    }

    /**
     * Tracks the click, then runs the add use case; its result reaches
     * favoriteChangedResultResultHandler.
     */
    private void addToFavorites() {
        Bundle tBundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 2, "Add Hotel to " +
                "Favorites");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, tBundle);
        useCaseExecutor.execute(addToFavorite, new FavoriteHotel(presentationModel.getHotelDetails()));
    }

    /**
     * Removal needs only the hotel key, taken from the loaded hotel details.
     */
    private void removeFromFavorites() {
        useCaseExecutor.execute(removeFromFavorite, presentationModel.getHotelDetails().getHotelKey());
    }

    /**
     * Restores the model from saved state or creates it, then wires its collaborators.
     */
    private void initPresentationModel(final Bundle bundle) {
        if (bundle != null) {
            presentationModel = (HotelDetailsFragmentPresentationModel) bundle.getSerializable
                    (KEY_HOTEL_DETAILS_PRESENTATION_MODEL);
        }

        // Covers both a first start and a saved bundle without a stored model.
        if (presentationModel == null) {
            presentationModel = new HotelDetailsFragmentPresentationModel();
        }
        // Wired on restored models as well as new ones.
        presentationModel.setPropertyListener(this);
        presentationModel.setLoginChecker(this);
        presentationModel.setView(this);
        presentationModel.setPriceTracker(AppPreferences.getInstance());
        presentationModel.setErrorReporter(customWarningTracker);

        // Arguments are applied only on a first start, so restored request parameters are not
        // overwritten by the original ones.
        if (bundle == null) {
            applyArgumentsToPresentationModel(getArguments());
        }
    }

    /**
     * Retry or cancel; not cancelable, so one of the buttons must be pressed.
     */
    private void openConnectionErrorDialog() {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder().setTitle(getString(R.string
                .Dialog_Error_Title)).setMessage(getString(R.string.Dialog_Error_Network_NoConnection))
                .setPositiveButtonText(getString(R.string.Dialog_retryButton))
                .setNegativeButtonText(getString(R.string.Dialog_cancelButton)).build();
        dialogFragment.setCancelable(false);

        dialogFragment.setTargetFragment(this, 0);
        if (getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CONNECTION_ERROR_DIALOG) == null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_CONNECTION_ERROR_DIALOG);
        }
    }

    /**
     * Offers a nearby search or a change of the current search; onPositiveButtonClick and
     * onNegativeButtonClick handle the two.
     */
    private void openNearbyAvailSearchDialog() {
        SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder().setTitle(getString(R.string
                .Dialog_Error_Availability_Title)).setMessage(getString(R.string.Dialog_Error_Availability_Message))
                .setPositiveButtonText(getString(R.string.Dialog_Error_Availability_Search_Nearby_Button))
                .setNegativeButtonText(getString(R.string.Dialog_Error_Availability_Change_Button)).build();

        simpleDialogFragment.setTargetFragment(this, FRAGMENT_REQUEST_CODE_OPEN_NEARBY_AVAIL_SEARCH);
        simpleDialogFragment.setCancelable(false);
        if (getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_OPEN_NEARBY_AVAIL_SEARCH) == null) {
            simpleDialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_OPEN_NEARBY_AVAIL_SEARCH);
        }
    }

    /**
     * Dismissing this dialog goes back through onDismiss.
     */
    private void openOfferNotAvailableDialog() {
        SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder().setTitle(getString(R.string
                .Dialog_Error_Availability_Title)).setMessage(getString(R.string.Dialog_Error_HotelDetail_SoldOut))
                .setPositiveButtonText(getString(R.string.Dialog_okButton)).enableDismissOnButtonPress().build();

        dialogFragment.setTargetFragment(this, FRAGMENT_REQUEST_CODE_OPEN_OFFER_NOT_AVAILABLE);
        dialogFragment.setCancelable(false);
        if (getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_OFFER_NOT_AVAILABLE) == null) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_TAG_OFFER_NOT_AVAILABLE);
        }
    }

    /**
     * Picks the dialog for code 4. With loaded rates or a geo position, or outside full detail
     * mode, the nearby search is offered; otherwise, in full detail mode without either, a
     * sold-out message is shown.
     */
    private void openNoOffersDialog() {
        HotelDetailsModel hotelDetailsModel = presentationModel.getHotelDetails();
        if (hotelDetailsModel != null && ((hotelDetailsModel.getRoomsRatesModel() != null && !StringUtils.isEmpty
                (hotelDetailsModel.getRoomsRatesModel().getRoomsRates())) || hotelDetailsModel.getGeoPosition() != null)) {
            openNearbyAvailSearchDialog();
        } else if (!getArguments().getBoolean(ARG_FULL_HOTEL_DETAIL_MODE)) {
            openNearbyAvailSearchDialog();
        } else {
            openOfferNotAvailableDialog();
        }
    }

    /**
     * Turns the stored search into a search around this hotel, using its coordinates and name
     * where present, saves it and opens search results before finishing this activity.
     */
    private void startHotelNearbySearch() {
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        final SearchParameter searchParameter = searchParameterPersister.getSearchParameter();
        HotelDetailsModel hotelDetails = presentationModel.getHotelDetails();
        if (hotelDetails != null) {
            if (hotelDetails.getGeoPosition() != null) {
                searchParameter.setLatitude(hotelDetails.getGeoPosition().getLat());
                searchParameter.setLongitude(hotelDetails.getGeoPosition().getLon());
            }
            if (hotelDetails.getHotelName() != null) {
                intent.putExtra("extraHotelDetailNotFound", hotelDetails.getHotelName());
                searchParameter.setLocationText(hotelDetails.getHotelName());
            }
        }
        searchParameterPersister.saveSearchParameter(searchParameter);
        presentationModel.setSearchHasChanged(true);
        intent.putExtra("searchParam", (Parcelable) searchParameter);
        ActivityNavigator.startActivityForResult(this, intent, FRAGMENT_REQUEST_CODE_OPEN_NEARBY_AVAIL_SEARCH);
        getActivity().finish();
    }

    /**
     * Copies the current request and replaces dates, rooms and children with the persisted search,
     * switching availability mode off.
     */
    private HotelDetailsLoader.LoaderArgumentsModel restoreInitialSearch(final SearchParameter searchParameter) {
        HotelDetailsLoader.LoaderArgumentsModel model = new HotelDetailsLoader.LoaderArgumentsModel(
                presentationModel.getRequestParameters());

        model.setFrom(searchParameter.getFromDate().getTimeInMillis());
        model.setTo(searchParameter.getToDate().getTimeInMillis());
        model.setSingleRooms(searchParameter.getSingleRoomCount());
        model.setDoubleRooms(searchParameter.getDoubleRoomCount());
        model.setChildrenJson(ChildAccommodationUtils.toJson(searchParameter.getChildren()));

        model.setHotelDetailsWithAvailabilitiesMode(false);

        return model;
    }

    /**
     * Asks each BookingStarter fragment of this fragment manager in turn, stopping at the first
     * that returns true.
     */
    private void proceedToBooking() {
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BookingStarter && ((BookingStarter) fragment).startBooking()) {
                break;
            }
        }
    }

    /**
     * The method name travels with the dialog and comes back through onRelogin.
     */
    private void openReloginDialog(String methodName) {
        ReloginDialogFragment.showReloginDialog(methodName, getFragmentManager(), getActivity());
    }

    /**
     * Builds a warning message and details text for customWarningTracker from the error code and
     * the current request. Example: a null model gives "hotelDetailsModel null", hotel key "?"
     * when unknown, and error code "null".
     */
    private void reportErrorToHockeyApp(final HotelDetailsModel hotelDetailsModel) {
        String errorDescription;
        if (hotelDetailsModel == null) {
            errorDescription = "hotelDetailsModel null";
        } else {
            switch (hotelDetailsModel.getErrorCode()) {
                case 1:
                    errorDescription = "connection error";
                    break;
                case 2:
                    errorDescription = "corporate error";
                    break;
                case 3:
                    errorDescription = "my hrs error";
                    break;
                case 4:
                    errorDescription = "no hotel details available";
                    break;
                case 5:
                    errorDescription = "no non-availability checked hotel details available";
                    break;
                case 6:
                    errorDescription = "no hotel pictures available";
                    break;
                case 7:
                    errorDescription = "no hotel videos available";
                    break;
                case 8:
                    errorDescription = "incorrect my hrs data";
                    break;
                default:
                    errorDescription = "unknown error";
                    break;
            }
        }
        String message = "Failed to load hotelDetailsModel: " + errorDescription;

        // Without a presentation model, the key stays null and the search params stay empty.
        String hotelKey = null;
        String searchParams = "";
        if (presentationModel != null) {
            HotelDetailsLoader.LoaderArgumentsModel requestParameters = presentationModel.getRequestParameters();
            hotelKey = requestParameters.getHotelKey();
            // Dates, rooms and child count are listed only for availability requests.
            if (requestParameters.isHotelDetailsWithAvailabilitiesMode()) {
                searchParams = "Date: " + ActivityNavigator.formatDate(requestParameters.getFrom()) + " - "
                        + ActivityNavigator.formatDate(requestParameters.getTo())
                        + "\nSingle Rooms: " + requestParameters.getSingleRooms()
                        + "\nDouble Rooms: " + requestParameters.getDoubleRooms()
                        + "\nChildren: " + ChildAccommodationUtils.fromJson(requestParameters.getChildrenJson()).size();
            } else {
                searchParams = "No availabilities mode requested.";
            }
        }

        String details = "\nHotel key: " + (hotelKey == null ? "?" : hotelKey)
                + "\nError code: " + (hotelDetailsModel != null ? (Object) hotelDetailsModel.getErrorCode() : "?")
                + "\nSearch params:\n" + searchParams + "\n";
        // Boxing lets a missing model turn into the text "null" through String.valueOf.
        Integer errorCode = hotelDetailsModel != null ? Integer.valueOf(hotelDetailsModel.getErrorCode()) : null;
        customWarningTracker.trackWarning(message, details, String.valueOf(errorCode), Subsystem.Content);
    }

    /**
     * Returns early when detached, since the intent needs an activity.
     */
    private void showMyHrsAdvantagesDialogForFavorites() {
        if (getActivity() == null) {
            return;
        }

        final AddToFavoritesNotLoggedInActivity.IntentBuilder intentbBuilder = new AddToFavoritesNotLoggedInActivity
                .IntentBuilder();
        intentbBuilder.setHotel(new FavoriteHotel(presentationModel.getHotelDetails()));
        startActivity(intentbBuilder.createIntent(getActivity()));
        // Zero animation resources turn off the activity transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Does nothing until both the menu item and the model exist.
     */
    private void setFavoriteMenuIcon() {
        if (favoriteMenuItem != null && presentationModel != null) {
            if (presentationModel.isFavorite()) {
                favoriteMenuItem.setIcon(R.drawable.icon_favorite_active);
            } else {
                favoriteMenuItem.setIcon(R.drawable.icon_favorite_inactive);
            }
        }
    }

    /**
     * Animates only while the button is GONE, so it runs once until something hides the button
     * again.
     */
    private void showBookingButton(HotelDetailsModel model) {
        if (model != null && model.getRoomsRatesModel() != null && !StringUtils.isEmpty(model.getRoomsRatesModel()
                .getRoomsRates()) && bookingButton.getVisibility() == View.GONE) {
            animateBookingButton();
        }
    }

    /**
     * Deal mode shares city and key; otherwise key, name and city are shared.
     */
    private void showShareActions() {
        Bundle tBundle = TrackingBundleFactory.createBundle(new Bundle(), "Social Share", 0, "Click on Social Share");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, tBundle);

        Intent sendIntent;
        if (presentationModel.isDealModeEnabled()) {
            sendIntent = ShareIntentFactory.createDealShareIntent(getContext(),
                    presentationModel.getHotelDetails().getHotelCity(),
                    presentationModel.getHotelDetails().getHotelKey());
            ShareIntentFactory.startShareActivity(getActivity(), sendIntent);
        } else {
            sendIntent = ShareIntentFactory.createHotelShareIntent(getContext(),
                    presentationModel.getHotelDetails().getHotelKey(), presentationModel
                            .getHotelDetails().getHotelName(),
                    presentationModel.getHotelDetails().getHotelCity());
            ShareIntentFactory.startShareActivity(getActivity(), sendIntent);
        }
    }

    /**
     * Skips when no deal is loaded; otherwise tracks a deal booking start and opens the deal
     * calendar.
     */
    private void showDealAvailabilityCalendarDialog() {
        if (presentationModel.getHotelDetails() == null || presentationModel.getHotelDetails().getDeal() == null) {
            return;
        }

        trackBookingStartedForDeals();

        final DialogFragment dialogFragment = DealCalendarDialogFragment.newInstance(getContext(),
                presentationModel.getHotelDetails());

        dialogFragment.setShowsDialog(true);
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Pending transactions are run first so a dialog added earlier is in the fragment manager
        // before this one is shown.
        fragmentManager.executePendingTransactions();
        dialogFragment.show(fragmentManager, DealCalendarDialogFragment.TAG);
    }

    /**
     * A secret deal seen by a logged-out user starts login first; otherwise the calendar opens at
     * once.
     */
    private void showDealAvailabilityDialogIfNeeded() {
        if (!myHrsAccountManager.isLoggedIn() && presentationModel.isSecretDeal()) {

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            final Intent loginIntent = new Intent(getActivity(), MyHrsLoginActivity.class);
            loginIntent.putExtra("extra.login.myhrs.sync.block.type", false);
            loginIntent.putExtra("loginHrsOrigin", "loginOriginDealsTeaser");
            // Code 42 matches the branch in onActivityResult that posts the calendar call for when
            // this fragment resumes.
            getActivity().startActivityForResult(loginIntent, 42);
        } else {
            showDealAvailabilityCalendarDialog();
        }
    }

    /**
     * The shortcut dialog is looked up by class name first so a second tap does not add another.
     */
    private void showCreateShortcutDialog() {
        if (presentationModel.getHotelDetails() == null) {
            return;
        }

        HotelShortcutDialogFragment dialogFragment = (HotelShortcutDialogFragment) getFragmentManager()
                .findFragmentByTag(HotelShortcutDialogFragment.class.getSimpleName());
        if (dialogFragment == null) {
            dialogFragment = HotelShortcutDialogFragment.newInstance(getContext(), presentationModel
                    .getHotelDetails());
            dialogFragment.show(getFragmentManager(), HotelShortcutDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Builds the hotel tracking bundle and adds the hotel's star count before tracking a deal
     * booking start.
     */
    private void trackBookingStartedForDeals() {
        final Bundle b = hotelDetailsTracking.createBundle(getContext(),
                presentationModel.getHotelDetails(), null, null, false, searchParameterPersister.getSearchParameter());
        b.putInt("book_star", presentationModel.getHotelDetails().getHotelStars());

        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.BOOKING_STARTED_DEALS, b);
    }

    /**
     * The retry flag makes handleDataWithNoError ask tabs to reload; resetting the manager first
     * lets the loader fetch new data.
     */
    private void refreshHotelDetails() {
        presentationModel.setRetryRequest(true);
        hotelDetailsManager.reset();
        HotelDetailsLoader.startLoader(getActivity().getSupportLoaderManager(), LOADER_ID_HOTEL_DETAILS,
                presentationModel.getRequestParameters(), this);
    }

    /**
     * Tab fragments listening for this action restart their loaders from the bundled parameters.
     */
    private void notifyFragmentsToReinitLoader() {
        Intent intent = new Intent(ACTION_INTENT_FILTER_REINIT_LOADER);
        intent.putExtra(EXTRA_HOTEL_DETAILS_REINIT_LOADER, HotelDetailsLoader.toBundle(presentationModel
                .getRequestParameters()));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public final BroadcastReceiver onChangeDatesClicked = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAvailabilityDialogFragment(true);
        }
    };

    /**
     * Tracks each new tab position once. Position 1 is Information with event 5, 2 is Location
     * with event 6, any other is Offer with event 4.
     */
    private void trackTabChanged(int position) {
        if (position == lastTrackedPosition) {
            return;
        }
        lastTrackedPosition = position;
        String featureName;
        int event;
        switch (position) {
            case 1:
                featureName = "Information";
                event = 5;
                break;
            case 2:
                featureName = "Location";
                event = 6;
                break;
            default:
                featureName = "Offer";
                event = 4;
                break;
        }

        Bundle tBundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", event, featureName);
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, tBundle);
    }

    /**
     * Builds the tab fragments from the presentation model's tab types and keeps weak references
     * to them by position.
     */
    public static class HotelDetailsPagerAdapter extends FragmentPagerAdapter {

        public final Resources resources;
        /**
         * Weak references let the fragment manager release tabs; getCachedFragment then returns
         * null.
         */
        public final SparseArray<WeakReference<Fragment>> fragmentReferences = new SparseArray<>();
        public final HotelDetailsFragmentPresentationModel presentationModel;

        public HotelDetailsPagerAdapter(final FragmentManager fragmentManager,
                final Resources resources,
                final HotelDetailsFragmentPresentationModel presentationModel) {
            super(fragmentManager);
            this.resources = resources;
            this.presentationModel = presentationModel;
        }

        /**
         * Every instantiation, new or restored, updates the cache, so references stay current
         * after recreation.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Object createdFragment = super.instantiateItem(container, position);
            fragmentReferences.put(position, new WeakReference<>((Fragment) createdFragment));
            return createdFragment;
        }

        @Override
        public Fragment getItem(final int position) {

            return createFragment(position);
        }

        /**
         * Maps the model's tab type to a fragment, each given the current request parameters: 0
         * deal, 1 offer, 2 information, 3 location; other types get a plain offer fragment without
         * arguments.
         */
        @SuppressLint("SwitchIntDef")
        public final Fragment createFragment(final int position) {
            final int tabType = presentationModel.getTabType(position);
            Bundle requestBundle = HotelDetailsLoader.toBundle(presentationModel.getRequestParameters());

            switch (tabType) {
                case 0:
                    return HotelDealFragment.newInstance(requestBundle, presentationModel.isDealModeEnabled());
                case 1:
                    return HotelOfferFragment.newInstance(requestBundle, presentationModel
                            .isDealModeEnabled());
                case 2:
                    return HotelInformationFragment.newInstance(requestBundle);
                case 3:
                    return HotelLocationFragment.newInstance(requestBundle, presentationModel.isDealModeEnabled());
                default:
                    return new HotelOfferFragment();
            }
        }

        /**
         * Tab count and titles come from the presentation model, so they follow its mode settings.
         */
        @Override
        public int getCount() {
            return presentationModel.getTabCount();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return resources.getString(presentationModel.getTabTitleRes(position));
        }

        /**
         * Returns null for positions not yet instantiated or already collected.
         */
        public Fragment getCachedFragment(final int position) {
            WeakReference<Fragment> reference = fragmentReferences.get(position);
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
            return null;
        }
    }
}
