/*
 * Shows one hotel reservation and handles what the user can do with it: cancel it, add it to the
 * account's bookings, toggle the hotel as a favourite, share it, contact support, and run extra
 * services such as calendar, map, contact saving and SMS confirmation. The ReservationItem comes
 * from the fragment arguments, or from saved state after re-creation, and updateViewControllers
 * pushes it into view controllers built in onViewCreated. Async work returns through a
 * UseCaseExecutor whose use cases are paired with handlers in onAttach, a favourites Loader, and
 * an HRSResultReceiver. Lifecycle order matters: onAttach builds the executor, onCreate reads the
 * item and starts the loader, onViewCreated renders.
 */
package com.garnolor.android.reservationinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garnolor.android.R;
import com.garnolor.android.appinfo.HRSPriceGuaranteeDialog;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleProgressDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.model.GeoPosition;
import com.garnolor.android.common.model.GeoPositionWithCountry;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.model.myhrs.DetailModel;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.offerdetails.OfferDetailsDialog;
import com.garnolor.android.common.remoteaccess.HRSResultReceiver;
import com.garnolor.android.common.reservations.reservationinfo.AddBookingToMyHrs;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelCustomerNotification;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRate;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationConfirmationRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationCancellationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;
import com.garnolor.android.common.soapcore.helpers.HRSExceptionVisualizer;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.GTMProduct;
import com.garnolor.android.common.userfeedback.UserFeedbackFragment;
import com.garnolor.android.common.usersurvey.PollActivity;
import com.garnolor.android.common.util.ExecutionLimiterKt;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity;
import com.garnolor.android.reservationinfo.reviews.HotelReviewActivity;
import com.garnolor.android.reservationinfo.widget.EmailConfirmationView;
import com.garnolor.android.reservationinfo.widget.ReservationBillingAddressViewContainer;
import com.garnolor.android.reservationinfo.widget.ReservationCreditCardViewContainer;
import com.garnolor.android.reservationinfo.widget.ReservationHrsServiceTeamView;
import com.garnolor.android.reservationinfo.widget.ReservationHrsServiceTeamViewContainer;
import com.garnolor.android.reservationinfo.widget.ReservationStatusView;
import com.garnolor.android.reservationinfo.widget.UserSurveyView;
import com.garnolor.android.smarthotel.SmarthotelInformationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityNavigator;
import unnamed.AddToFavoritesUseCase;
import unnamed.AnalyticsHelper;
import unnamed.AppPreferences;
import unnamed.BonusCardViewController;
import unnamed.BundleHelper;
import unnamed.CalendarIntentBuilder;
import unnamed.CallResult;
import unnamed.CancellationCallback;
import unnamed.ChainedLookup;
import unnamed.ClickListenerFactory;
import unnamed.ColorResolver;
import unnamed.CorporateDataProvider;
import unnamed.DisplayAddToMyBookingsUseCase;
import unnamed.EmailHelper;
import unnamed.ErrorReporter;
import unnamed.ExtraServicesViewController;
import unnamed.FavoriteHelper;
import unnamed.FavoriteHotel;
import unnamed.FavoriteChangedEvent;
import unnamed.FeatureFlagger;
import unnamed.HotelViewController;
import unnamed.HotlineProvider;
import unnamed.LanguageRecognizer;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import unnamed.Log2;
import unnamed.MapHelper;
import unnamed.MapNavigator;
import unnamed.MyHrsAccountManager;
import unnamed.ObjectSerializer;
import unnamed.OfferDetailsCallback;
import unnamed.PhoneCallHelper;
import unnamed.QueryBuilder;
import unnamed.RateUtil;
import unnamed.RemoteRequestHandler;
import unnamed.RemoveFromFavoriteUseCase;
import unnamed.ReloginListener;
import unnamed.ReservationActionsListener;
import unnamed.ReservationDetailCallbacks;
import unnamed.ReservationDetailViewController;
import unnamed.ReservationManager;
import unnamed.ResultHandler;
import unnamed.RoomInformationViewController;
import unnamed.SmartPayCheckUseCase;
import unnamed.SmartPayVersionResolver;
import unnamed.SmarthotelWhitelistManager;
import unnamed.StringUtils;
import unnamed.TextFormatter;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;
import unnamed.UserSessionManager;

/**
 * Each implemented interface is a return path into this fragment. HRSResultReceiver.Receiver
 * delivers webservice results to onReceiveResult. LoaderCallbacks reports whether the hotel is in
 * the favourites provider. ButtonClickListener receives clicks from the SimpleDialogFragments that
 * target this fragment. ReloginListener re-runs a failed favourite action after the user logs in
 * again. The hosting context must also implement CancellationCallback, or onAttach throws.
 */
public class JoloReservationInformationFragment extends BaseDiFragment implements HRSResultReceiver.Receiver, LoaderManager.LoaderCallbacks<Cursor>, SimpleDialogFragment.ButtonClickListener, ReloginListener {

    /**
     * Scales hotel coordinates in ReservationActions.openDbNavigator before they are truncated to
     * an int: a longitude of 52.5 becomes 52500000 and then the string "52500000".
     */
    public static final int DB_MAGIC_FACTOR = 1000000;
    /**
     * The only loader id that onCreateLoader and onLoadFinished handle; any other id gives a null
     * loader and is ignored on finish.
     */
    public static final int LOADER_ID_IS_FAVORITE = 1;
    /**
     * Both request codes, when they return RESULT_OK, lead to a refresh of the extra services in
     * onActivityResult.
     */
    public static final int MY_HRS_LOGIN_REQUEST_CODE = 100;
    public static final int ADD_TO_FAVORITES_REQUEST_CODE = 101;

    public static final String TAG = JoloReservationInformationFragment.class.getSimpleName();
    public static final String ARG_VIEW_MODE = "arg_view_mode";
    public static final String RESERVATION_ITEM_ARG = "reservation.item.arg.key";
    public static final String ARG_MEANINGFUL_TRANSITION_ENABLED = "arg_meaningful_transition_enabled";
    public static final String ARG_HRS_DEAL = "arg_hrs_deal";
    public static final String ARG_CONCUR_BOOKING = "arg_concur_booking";
    /**
     * Holds the reservation as a string made by ObjectSerializer. When present in saved state it
     * replaces the copy from the arguments.
     */
    public static final String RESERVATION_ITEM_SAVED_INSTANCE = "reservation.item.saved.instance.key";
    public static final String KEY_MEANINGFUL_TRANSITION_COMPLETED = "key_meaningful_transition_completed";
    public static final String KEY_IS_EMAIL_POPUP_MENU_SHOWN = "emailPopupMenuShown";
    public static final String KEY_HIDE_ADD_BOOKING_TO_RESERVATION = "hideAddBookingToReservation";

    public static final String TAG_CANCELLATION_CONFIRMATION_DIALOG = "cancellationConfirmationDialog";
    public static final String TAG_CANCELLATION_SUCCESS_DIALOG = "cancellationSuccessDialog";
    public static final String TAG_CANCEL_BOOKING_PROGRESS_DIALOG = "cancelBookingProgressDialog";
    public static final String TAG_CALL_NOT_SUPPORTED_DIALOG = "callNotSupportedDialog";
    public static final String FRAGMENT_TAG_PRICE_GUARANTEE = "frgmt_price_guarantee";
    public static final String FRAGMENT_TAG_OFFER_DIALOG = "frgmt_offer_dialogs";

    public static final String LOADER_ARG_HOTEL_KEY = "loaderArg_hotelKey";
    public static final int REQUEST_CODE_CANCELLATION_DIALOG = 122;
    public static final int REQUEST_CODE_CANCELLATION_SUCCESS_DIALOG = 123;
    public static final int REQUEST_CODE_CALL_NOT_SUPPORTED_DIALOG = 124;
    /**
     * Passed to the relogin dialog as the action to retry. onRelogin matches the strings returned
     * in successActions against these constants, so only the constants, not their literal values,
     * need to agree.
     */
    public static final String ACTION_FAVORITE_ADD_FAILED = "ACTION_FAVORITE_SAVE_FAILED";
    public static final String ACTION_FAVORITE_REMOVE_FAILED = "ACTION_FAVORITE_REMOVE_FAILED";
    public static final String TAG_ADD_TO_MY_BOOKINGS_PROGRESS_DIALOG = "addToMyBookingsProgressDialog";
    public static final String TAG_EXTRA_SERVICES_DIALOG = "extraServicesDialog";

    /**
     * Application context taken in onCreate and handed to AnalyticsHelper.prepareSession during
     * tracking.
     */
    public Context appCtx;

    public HRSExceptionVisualizer exceptionVisualizer;

    public MapHelper mapHelper;

    public HotlineProvider hotlineProvider;

    public TrackingManager trackingManager;

    public EmailHelper emailHelper;

    public LanguageRecognizer languageRecognizer;

    public MyHrsAccountManager myHrsAccountManager;

    public UserSessionManager trackingPreferences;

    public ReservationManager reservationManager;

    public ErrorReporter customWarningTracker;

    public CorporateDataProvider corporateDataProvider;

    public RemoteRequestHandler remoteRequestHandler;

    public UseCaseExecutor.Builder useCaseExecutorBuilder;

    public DisplayAddToMyBookingsUseCase displayAddToMyBookings;

    public AddBookingToMyHrs addBookingToMyHrsStatus;

    public CancelReservationUseCase cancelReservation;

    public SmartPayCheckUseCase checkSmartPay;

    public RateUtil rateUtil;

    public AddToFavoritesUseCase addToFavorite;

    public RemoveFromFavoriteUseCase removeFromFavorite;

    public SmarthotelWhitelistManager smarthotelWhitelistManager;

    public FeatureFlagger featureFlagger;

    public PhoneCallHelper telephonyHelper;

    /**
     * Created in onCreate with a Handler on the thread that runs onCreate, so onReceiveResult runs
     * on that thread. It receives the result of the SMS confirmation request sent by
     * performWebserviceRequest.
     */
    public HRSResultReceiver hrsResultReceiver;

    /**
     * Registered in onResume and unregistered in onPause, so relogin results reach onRelogin only
     * while the fragment is resumed.
     */
    public ReloginBroadcastReceiver reloginBroadcastReceiver;
    /**
     * Read from the arguments in onCreate. It controls tracking screen names, the home menu item,
     * the top bar, the survey, the e-mail confirmation and the feedback sheet.
     */
    public ViewMode viewMode;
    public ReservationItem reservationItem;
    /**
     * Set from the favourites loader and flipped right away by toggleFavorite, before the use case
     * answers. onPrepareOptionsMenu picks the icon from it, and tracking copies it into the
     * session.
     */
    public boolean isFavourite;
    public MenuItem mShareItem;
    public MenuItem favoriteMenuItem;
    public MenuItem homeMenuItem;
    public PopupMenu emailPopupMenu;
    /**
     * Set when the e-mail popup is shown and cleared by its dismiss listener. It is saved so the
     * popup can be reopened after re-creation.
     */
    public boolean isEmailPopupMenuShown;
    public UserSurveyView userSurveyView;

    /**
     * The platform's medium animation time, used as the length of the overlay colour fade.
     */
    public long fadeInDuration;
    /**
     * Enabled comes from the arguments. Completed is saved in state and stops the overlay
     * transition from being set up again after re-creation.
     */
    public boolean meaningfulTransitionEnabled;
    public boolean meaningfulTransitionCompleted;
    public boolean isHrsDeal;
    /**
     * The overlay background is animated from overlayStartColor to overlayEndColor in
     * startReservationInformationContentFadeIn.
     */
    public int overlayEndColor;
    public int overlayStartColor;

    public EmailConfirmationView emailConfirmationView;
    public LinearLayout reservationInformationContent;
    public View reservationInformationContentOverlay;

    public ExtraServicesViewController reservationInformationExtraServicesViewController;
    public BonusCardViewController reservationInformationBonusCardViewController;
    public RoomInformationViewController reservationInformationRoomInformationViewController;
    public ReservationDetailViewController reservationDetailViewController;
    public HotelViewController reservationViewController;
    public ReservationCreditCardViewContainer reservationCreditCardViewContainer;
    public ReservationBillingAddressViewContainer reservationBillingAddressViewContainer;

    /**
     * Kept so onDestroy can detach the extra-services view controller from the dialog's item click
     * listener.
     */
    public ExtraServicesDialogFragment extraServicesDialogFragment;
    public OfferDetailsCallback onOfferDetailsButtonClickedCallback;
    /**
     * The hosting activity, cast in onAttach. It is told about successful cancellations and asked
     * to reset its error state when a cancellation fails.
     */
    public CancellationCallback cancellationCallback;

    public View addToMyBookingsLayout;
    public View addToMyBookingsButton;
    /**
     * Becomes true once the booking was added or was already present. It is saved in state, and
     * handleDisplayAddToBookings then keeps the add-to-bookings layout hidden for good.
     */
    public boolean hideAddBookingToReservation;
    /**
     * Built in onAttach from the builder once every use case has been paired with its result
     * handler. execute(useCase, input) sends the result to that handler.
     */
    public UseCaseExecutor useCaseExecutor;
    /**
     * Found in handleSmartPayNewLabelVisibility just before the smart-pay check runs, so the
     * result handler below has a view to toggle. It stays null when the booking is not smart-pay.
     */
    public View smartPayNewLabel;

    /**
     * Result handler for checkSmartPay. It shows the "new" label when the result bundle's flag is
     * true and hides it otherwise, and does nothing if the label was never looked up.
     */
    public ResultHandler<Bundle> checkSmartPayResultHandler = (in) -> {
        boolean isSmartPayCommunicationEnabled = in.getBoolean("isSmartPayCommunicationEnabled");
        if (smartPayNewLabel != null) {
            smartPayNewLabel.setVisibility(isSmartPayCommunicationEnabled ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Shared by the add and remove favourite use cases; isFavorite() tells which one ran. Code 0
     * shows the result message with true as its last argument and tracks ADD_TO_FAVORITES only
     * when adding. Code 1 shows it with false. Code 2 opens the relogin dialog so onRelogin can
     * retry the same action. Any other code is ignored.
     */
    public ResultHandler<FavoriteChangedEvent> favoriteResultHandler = (in) -> {
        int type = in.getResultCode();
        boolean isAdd = in.isFavorite();
        switch (type) {
            case 0:
                FavoriteHelper.showResultMessage(getActivity(), reservationItem.getHotelModel().getHotelName(), isAdd, true);
                if (isAdd) {
                    trackingManager.trackEvent(TrackingConstants.Event.ADD_TO_FAVORITES, FavoriteHelper.createTrackingBundle(reservationItem.getHotelModel()));
                }
                break;
            case 1:
                FavoriteHelper.showResultMessage(getActivity(), reservationItem.getHotelModel().getHotelName(), isAdd, false);
                break;
            case 2:
                openReloginDialog(isAdd ? ACTION_FAVORITE_ADD_FAILED : ACTION_FAVORITE_REMOVE_FAILED);
                break;
            default:
                break;
        }
    };

    /**
     * Puts every creation parameter into the arguments bundle, so a fragment the framework
     * re-creates finds the same values in onCreate and onViewCreated.
     */
    public static JoloReservationInformationFragment newInstance(ViewMode viewMode,
                                                                 ReservationItem reservationItem,
                                                                 boolean meaningfulTransitionEnabled,
                                                                 boolean isHrsDeal,
                                                                 boolean concurBooking) {
        final JoloReservationInformationFragment fragment = new JoloReservationInformationFragment();

        final Bundle args = new Bundle();
        // BundleHelper stores the item under RESERVATION_ITEM_ARG, and onCreate reads it back with
        // the same key and class.
        BundleHelper.putObject(args, reservationItem, RESERVATION_ITEM_ARG);
        args.putSerializable(ARG_VIEW_MODE, viewMode);
        args.putBoolean(ARG_MEANINGFUL_TRANSITION_ENABLED, meaningfulTransitionEnabled);
        args.putBoolean(ARG_HRS_DEAL, isHrsDeal);
        // Read only in onViewCreated, where it shows the layout for this booking type.
        args.putBoolean(ARG_CONCUR_BOOKING, concurBooking);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns from the login screen or the not-logged-in favourites screen with RESULT_OK, and
     * both re-render the extra services, whose content can depend on login state. Other results
     * are left to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((MY_HRS_LOGIN_REQUEST_CODE == requestCode || ADD_TO_FAVORITES_REQUEST_CODE == requestCode) && Activity.RESULT_OK == resultCode) {
            reservationInformationExtraServicesViewController.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs first because the builder and every use case used below are injected
        // fields; without it they would still be null.
        inject();
        super.onAttach(context);
        // Each use case is paired with the method or lambda that gets its result. The add and
        // remove favourite use cases share favoriteResultHandler.
        useCaseExecutorBuilder.addUseCase(addBookingToMyHrsStatus, this::handleAddBookingsToMyHrsResult);
        useCaseExecutorBuilder.addUseCase(displayAddToMyBookings, this::handleDisplayAddToBookings);
        useCaseExecutorBuilder.addUseCase(checkSmartPay, checkSmartPayResultHandler);
        useCaseExecutorBuilder.addUseCase(cancelReservation, this::handleCancellationResponse);
        useCaseExecutorBuilder.addUseCase(addToFavorite, favoriteResultHandler);
        useCaseExecutorBuilder.addUseCase(removeFromFavorite, favoriteResultHandler);
        // build must follow every addUseCase call; a use case registered afterwards would have no
        // executor entry.
        useCaseExecutor = useCaseExecutorBuilder.build(this);
        try {
            // The host must implement CancellationCallback. A ClassCastException is rethrown as a
            // RuntimeException that names the context, so a wrong host fails at attach time.
            cancellationCallback = (CancellationCallback) context;
        } catch (final ClassCastException e) {
            throw new RuntimeException(context.toString() + " must implement CancellationCallback", e);
        }
    }

    /**
     * Sets up the receivers, the item and the transition state before any view exists. The view
     * controllers are still null here, so the update that setReservationItem triggers mostly skips
     * its steps.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appCtx = getActivity().getApplicationContext();
        reloginBroadcastReceiver = new ReloginBroadcastReceiver(getActivity());
        hrsResultReceiver = new HRSResultReceiver(new Handler());
        hrsResultReceiver.setReceiver(this);
        // The view mode is read straight from the arguments. The other argument values are read
        // inside the null check below.
        viewMode = (ViewMode) getArguments().getSerializable(ARG_VIEW_MODE);

        final Bundle args = getArguments();

        if (args != null) {
            reservationItem = BundleHelper.getObject(args, ReservationItem.class, RESERVATION_ITEM_ARG);
            meaningfulTransitionEnabled = args.getBoolean(ARG_MEANINGFUL_TRANSITION_ENABLED, false);
            isHrsDeal = args.getBoolean(ARG_HRS_DEAL, false);
        }

        // The saved copy is read before setReservationItem so that a re-created fragment keeps the
        // state it saved, such as a status already set to "canceled", over the original argument.
        readReservationItemFromSavedInstance(savedInstanceState);
        // setReservationItem reads the hotel key from the item, so an item must exist by now,
        // either from the arguments or from saved state. It also starts the favourites loader.
        setReservationItem(reservationItem);

        if (savedInstanceState != null) {
            // Once the transition has run, the restored flag keeps both transition methods in
            // onViewCreated from hiding the content again.
            meaningfulTransitionCompleted = savedInstanceState.getBoolean(KEY_MEANINGFUL_TRANSITION_COMPLETED, false);
        }

        fadeInDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Start and end colours of the overlay fade, resolved once here rather than on every
        // animation.
        overlayStartColor = ColorResolver.getColor(getContext(), R.color.reservation_information_content_overlay_start_color);
        overlayEndColor = ColorResolver.getColor(getContext(), R.color.reservation_information_content_overlay_end_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for onCreateOptionsMenu and onPrepareOptionsMenu calls, which add the favourite,
        // share and home actions.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.jolo_frame_reservation_information, container, false);

        userSurveyView = rootView.findViewById(R.id.user_survey_container);
        reservationCreditCardViewContainer = rootView.findViewById(R.id.reservation_cc_view_container);
        reservationBillingAddressViewContainer = rootView.findViewById(R.id.reservation_billing_address_view_container);

        final ReservationHrsServiceTeamViewContainer reservationHrsServiceTeamViewContainer = rootView.findViewById(R.id.reservation_hrs_service_view);
        // The service-team view sends e-mail and call clicks back through ServiceTeamCallback, to
        // the popup and the hotline call.
        reservationHrsServiceTeamViewContainer.setHrsServiceTeamCallback(new ServiceTeamCallback());
        reservationHrsServiceTeamViewContainer.setHotlineNumber(hotlineProvider.getHotlineNumber());

        // Opens the price guarantee dialog. The click listener is wrapped by
        // ClickListenerFactory.create, as the other click handlers here are.
        rootView.findViewById(R.id.price_gurantee_info_box).setOnClickListener(ClickListenerFactory.create((v) -> {
            HRSPriceGuaranteeDialog.newInstance().show(getFragmentManager(), FRAGMENT_TAG_PRICE_GUARANTEE);
        }));

        // Only in booking confirmation mode, and only when UserFeedbackFragment allows it, the
        // root view is wrapped in a bottom sheet; onViewCreated then adds the feedback fragment to
        // the activity.
        return shouldWeShowUserFeedbackFragment()
                ? UserFeedbackFragment.wrapWithBottomSheet(getContext(), rootView, null)
                : rootView;
    }

    /**
     * The extra-services dialog can outlive this fragment in the fragment manager, so its click
     * listener, the view controller, is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (extraServicesDialogFragment != null) {
            extraServicesDialogFragment.setOnExtraServiceDialogItemClickListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the e-mail popup because it is anchored to a view that is being destroyed.
        dismissPopupMenu();
    }

    /**
     * The branch runs inside ExecutionLimiterKt.runOnceOnOptionsItemSelected, and its result is
     * what this method returns. Items are matched against the fields set in onCreateOptionsMenu,
     * and unmatched items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return ExecutionLimiterKt.runOnceOnOptionsItemSelected(() -> {
            boolean ret = true;
            if (item.equals(mShareItem)) {
                new OptionsMenuActions().shareReservation();
            } else if (item.equals(favoriteMenuItem)) {
                new OptionsMenuActions().toggleFavorite();
            } else if (item.equals(homeMenuItem)) {
                Intent i = new Intent(getActivity(), SideMenuActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                ret = super.onOptionsItemSelected(item);
            }

            return ret;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        reloginBroadcastReceiver.unregister();
    }

    /**
     * Dialogs reach this method because they target this fragment. A positive click on the
     * cancellation confirmation starts the cancellation, while the call-not-supported and
     * cancellation-success dialogs are only dismissed.
     */
    @Override
    public void onPositiveButtonClick(SimpleDialogFragment dialog) {
        switch (dialog.getTag()) {
            case TAG_CANCELLATION_CONFIRMATION_DIALOG:
                dialog.dismiss();
                cancelBookingSelected();
                break;
            case TAG_CALL_NOT_SUPPORTED_DIALOG:
            case TAG_CANCELLATION_SUCCESS_DIALOG:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onNegativeButtonClick(SimpleDialogFragment dialog) {
        // Only the cancellation confirmation has a negative button here, and it just closes the
        // dialog without cancelling.
        if (TAG_CANCELLATION_CONFIRMATION_DIALOG.equals(dialog.getTag())) {
            dialog.dismiss();
        }
    }

    /**
     * The favourite item gets its icon only here, never in onCreateOptionsMenu. onLoadFinished
     * calls invalidateOptionsMenu to re-run this method after isFavourite changes.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (isFavourite) {
            favoriteMenuItem.setIcon(R.drawable.icon_favorite_active);
        } else {
            favoriteMenuItem.setIcon(R.drawable.icon_favorite_inactive);
        }
    }

    /**
     * Result path of the SMS confirmation request sent through hrsResultReceiver. Code 1 shows a
     * confirmation toast. Code 2 looks up the failed request by ticket and shows its exception.
     * Other codes do nothing.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 1:
                // The toast is skipped while the fragment is not resumed, so a result that arrives
                // in the background is lost silently.
                if (isResumed()) {
                    Toast toast = Toast.makeText(getActivity(), R.string.reservation_information_extra_services_sms_confirmation_toast, Toast.LENGTH_LONG);
                    if (toast != null) {
                        toast.show();
                    }
                }
                break;
            case 2:
                // Without an activity there is nowhere to show the error, so the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // The ticket in the result bundle identifies the request in remoteRequestHandler,
                // which keeps the result and its HRSException.
                long requestTicket = resultData.getLong("com.garnolor.REQUEST_TICKET");
                HRSException hrse = remoteRequestHandler.getResult(requestTicket).getException();
                exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.DEFAULT, hrse);
                break;
            default:
                // no-op
                break;
        }
    }

    @Override
    public void onRelogin(ArrayList<String> successActions) {
        // The two checks are independent, so a list with both actions retries both the add and the
        // remove.
        if (successActions.contains(ACTION_FAVORITE_ADD_FAILED)) {
            addToFavorites();
        }
        if (successActions.contains(ACTION_FAVORITE_REMOVE_FAILED)) {
            removeFromFavorites();
        }
    }

    @Override
    public void onLogout(ArrayList<String> successActions) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered each time the fragment resumes and removed in onPause. Only booking
        // confirmation and history modes record a screen view here.
        reloginBroadcastReceiver.register(this);

        if (viewMode == ViewMode.BOOKING_CONFIRMATION) {
            trackingManager.trackScreen("Booking Confirmation", getActivity());
        } else if (viewMode == ViewMode.HISTORY) {
            trackingManager.trackScreen("Booking Details", getActivity());
        }

        // Refreshes the cancellation button on every resume. It does nothing until onViewCreated
        // has created reservationDetailViewController.
        updateCancellationButton(reservationItem);
    }

    /**
     * Builds a query on the favourites content provider that selects hotel_key where hotel_key
     * equals the key from the loader arguments; the key comes from setReservationItem.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loaderToReturn = null;
        switch (id) {
            case LOADER_ID_IS_FAVORITE:
                final String hotelKey = args.getString(LOADER_ARG_HOTEL_KEY);
                final QueryBuilder.Builder queryBuilder = QueryBuilder.newBuilder();
                queryBuilder.select("hotel_key");
                loaderToReturn = queryBuilder.where("hotel_key").equalTo(hotelKey)
                        .build()
                        .createLoader(getActivity(), MyHrsContentProvider.FAVORITES_URI);
                break;
            default:
                break;
        }

        return loaderToReturn;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_ID_IS_FAVORITE:
                // Any matching row means the hotel is a favourite: one row gives true, while no
                // rows or a null cursor give false.
                isFavourite = data != null && data.getCount() > 0;
                getActivity().invalidateOptionsMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // no-op
    }


    /**
     * The reservation is stored as a serialized string, so changes such as a "canceled" status
     * survive re-creation. The three flags keep the transition, popup and add-to-bookings states.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(RESERVATION_ITEM_SAVED_INSTANCE, ObjectSerializer.getInstance().serialize(reservationItem));
        outState.putBoolean(KEY_MEANINGFUL_TRANSITION_COMPLETED, meaningfulTransitionCompleted);
        outState.putBoolean(KEY_IS_EMAIL_POPUP_MENU_SHOWN, isEmailPopupMenuShown);
        outState.putBoolean(KEY_HIDE_ADD_BOOKING_TO_RESERVATION, hideAddBookingToReservation);
    }

    /**
     * The home search action is added only in booking confirmation mode. On tablets it shows text
     * as well as its icon.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (ViewMode.BOOKING_CONFIRMATION == viewMode) {
            homeMenuItem = menu.add(R.string.Menu_HotelSearch);
            homeMenuItem.setIcon(R.drawable.icon_search_bright);
            if (ActivityNavigator.isTablet(getActivity())) {
                homeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                homeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // No icon is set here; onPrepareOptionsMenu picks the active or inactive icon from
        // isFavourite.
        favoriteMenuItem = menu.add(R.string.MyHRS_Favorite_Button_Description);
        favoriteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        mShareItem = menu.add(R.string.Sharing_Share);
        mShareItem.setIcon(R.drawable.button_icon_share);

        mShareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Builds the view controllers, restores dialog and popup state, renders the item, and starts
     * the async checks for add-to-bookings and smart pay.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailConfirmationView = view.findViewById(R.id.email_confirmation);

        reservationInformationExtraServicesViewController = new ExtraServicesViewController(view, getActivity(), new ReservationActions(), mapHelper, myHrsAccountManager);
        reservationInformationBonusCardViewController = new BonusCardViewController(view, languageRecognizer);

        // Must run before the RoomInformationViewController is built, because that constructor
        // receives onOfferDetailsButtonClickedCallback, which would still be null otherwise.
        initCallbacks();

        reservationInformationRoomInformationViewController = new RoomInformationViewController(view, onOfferDetailsButtonClickedCallback, getActivity(), customWarningTracker);

        reservationDetailViewController = new ReservationDetailViewController(view);
        // A cancel click in the detail view goes through CancellationDialogCallback to the
        // confirmation dialog, then onPositiveButtonClick, then cancelBookingSelected.
        reservationDetailViewController.setCancellationListener(new CancellationDialogCallback());

        reservationViewController = new HotelViewController(view);

        if (savedInstanceState != null) {
            final boolean showOfferDetailsDialog = savedInstanceState.getBoolean("showOfferDescriptionDialog", false);
            final int dialogId = savedInstanceState.getInt("offerDescriptionDialogId", -1);
            final String titleText = savedInstanceState.getString("offerDescriptionDialogTitleText");
            final String offerKey = savedInstanceState.getString("offerDescriptionDialogOfferKey");

            // The offer details dialog reopens only if the flag is true, the id is 0 or more, and
            // the title is not empty. For example, a saved id of 3 with the title "Offer" reopens
            // it, while the default id of -1 does not.
            if (showOfferDetailsDialog && dialogId > -1 && !TextUtils.isEmpty(titleText)) {
                showOfferDetailsDialog(titleText, dialogId, reservationItem, offerKey);
            }

            isEmailPopupMenuShown = savedInstanceState.getBoolean(KEY_IS_EMAIL_POPUP_MENU_SHOWN);
            // Reopens the e-mail popup if it was open before re-creation.
            restoreEmailPopupIfNecessary(view);
            // Restored before displayAddToMyBookings runs below, so its handler sees whether the
            // layout must stay hidden.
            hideAddBookingToReservation = savedInstanceState.getBoolean(KEY_HIDE_ADD_BOOKING_TO_RESERVATION);
        }

        // These steps need the view controllers created above. updateViewControllers does the real
        // rendering here, because the call made from onCreate ran before any controller existed.
        initClickableVelsarelView(view);
        updateViewControllers(reservationItem);
        prepareReservationInformationContentForMeaningfulTransition(view);
        addReservationInformationContentFadeInAnimation();
        setupSmartPayLayout(view);

        if (shouldWeShowUserFeedbackFragment()) {
            UserFeedbackFragment.addUserFeedbackFragment(getActivity().getSupportFragmentManager());
        }

        final View reviewButton = view.findViewById(R.id.reviewHotel);
        // The review button is shown and clickable only when the feature flag is on; otherwise it
        // is removed from the layout.
        if (featureFlagger.isHotelReviewEnabled()) {
            reviewButton.setOnClickListener(ClickListenerFactory.create(v -> reviewHotel()));
            reviewButton.setVisibility(View.VISIBLE);
        } else {
            reviewButton.setVisibility(View.GONE);
        }

        addToMyBookingsLayout = view.findViewById(R.id.add_to_my_bookings_layout);
        addToMyBookingsButton = view.findViewById(R.id.add_to_my_bookings_button);

        if (reservationItem != null) {
            // Asks whether the add-to-bookings offer applies to this reservation process key. The
            // answer arrives in handleDisplayAddToBookings, which needs the two views looked up
            // just above.
            useCaseExecutor.execute(displayAddToMyBookings, reservationItem.getReservationModel().getReservationProcessKey());
        }

        // Shows the booking-type layout only when the argument flag was set in newInstance.
        if (getArguments() != null && getArguments().getBoolean(ARG_CONCUR_BOOKING)) {
            view.findViewById(R.id.reservation_confirmation_concur_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used both to wrap the root view in onCreateView and to add the feedback fragment in
     * onViewCreated, so both calls stay in step.
     */
    private boolean shouldWeShowUserFeedbackFragment() {
        return ViewMode.BOOKING_CONFIRMATION == viewMode && UserFeedbackFragment.shouldShowUserFeedbackFragment(getContext());
    }

    /**
     * Opens HotelReviewActivity with the hotel and reservation keys from the reservation
     * information as extras.
     */
    private void reviewHotel() {
        final String reservationKey = reservationItem.getReservationInformation().getReservationKey();
        final String hotelKey = reservationItem.getReservationInformation().getHotelKey();
        final Intent intent = new Intent(getActivity(), HotelReviewActivity.class);
        intent.putExtra("hotel_key", hotelKey);
        intent.putExtra("reservation_key", reservationKey);
        startActivity(intent);
    }

    private void restoreEmailPopupIfNecessary(View rootView) {
        if (isEmailPopupMenuShown) {
            View button = rootView.findViewById(R.id.reservation_hrs_service_email);
            if (button != null) {
                // post waits until the button is laid out before anchoring the popup to it.
                button.post(() -> showEmailPopup(button));
            }
        }
    }

    /**
     * Stores the item, renders it into whichever controllers exist, and starts the favourites
     * loader for the item's hotel key. initLoader reuses a loader that already exists for the same
     * id.
     */
    private void setReservationItem(ReservationItem reservationItem) {
        this.reservationItem = reservationItem;
        updateViewControllers(reservationItem);
        Bundle args = new Bundle();
        args.putString(LOADER_ARG_HOTEL_KEY, reservationItem.getHotelModel().getHotelKey());
        getLoaderManager().initLoader(LOADER_ID_IS_FAVORITE, args, this);
    }

    private void readReservationItemFromSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // A missing or unreadable saved string leaves the field as it was, which is the argument
        // copy read just before.
        ReservationItem savedReservationItem = ObjectSerializer.getInstance().deserialize(savedInstanceState.getString(RESERVATION_ITEM_SAVED_INSTANCE), ReservationItem.class);
        if (savedReservationItem != null) {
            this.reservationItem = savedReservationItem;
        }
    }

    /**
     * Called when a cancellation result arrives. It closes the progress dialog only if it is found
     * and visible.
     */
    private void dismissProgressDialog() {
        SimpleProgressDialogFragment dialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_CANCEL_BOOKING_PROGRESS_DIALOG);
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    private void updateCancellationButton(ReservationItem reservationItem) {
        if (reservationItem != null && reservationDetailViewController != null) {
            reservationDetailViewController.updateCancellationButton(reservationItem);
        }
    }

    /**
     * The dialog targets this fragment, so its buttons come back to onPositiveButtonClick and
     * onNegativeButtonClick, which tell it apart by its tag.
     */
    private void showCancellationConfirmationDialog() {
        SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Cancel_Reservation_Dialog_Title))
                .setMessage(getString(R.string.Cancel_Reservation_Dialog_Text))
                .setNegativeButtonText(getString(R.string.Dialog_cancelButton))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .build();

        dialog.setTargetFragment(this, REQUEST_CODE_CANCELLATION_DIALOG);
        dialog.show(getFragmentManager(), TAG_CANCELLATION_CONFIRMATION_DIALOG);
    }

    private void cancelBookingSelected() {
        // The progress dialog is shown first; handleCancellationResponse closes it when the use
        // case answers.
        showCancelBookingProgressDialog();
        useCaseExecutor.execute(cancelReservation, reservationItem);
    }

    private void showCancelBookingProgressDialog() {
        SimpleProgressDialogFragment dialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_CANCEL_BOOKING_PROGRESS_DIALOG);
        // Looking up the tag first keeps repeated taps from stacking several progress dialogs.
        if (dialog == null) { // do not create multiple instances
            dialog = new SimpleProgressDialogFragment.Builder()
                    .setLoadingMessage(getString(R.string.Cancel_Booking_Progress_Dialog_Text))
                    .setTitle(getString(R.string.Cancel_Booking_Progress_Dialog_Title))
                    .enableWrapContent()
                    .build();
            dialog.show(getFragmentManager(), TAG_CANCEL_BOOKING_PROGRESS_DIALOG);
        }
    }

    private void showCancellationSuccessDialog() {
        SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
                .setTitle(getString(R.string.Reservation_Cancel_Cancellation))
                .setMessage(getString(R.string.Reservation_Cancel_Cancellation_Success_Message))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .build();

        dialog.setTargetFragment(this, REQUEST_CODE_CANCELLATION_SUCCESS_DIALOG);
        dialog.show(getFragmentManager(), TAG_CANCELLATION_SUCCESS_DIALOG);
        // Tracked together with the dialog, so the screen counts once per successful cancellation.
        trackingManager.trackScreen("Cancellation Confirmation", getActivity());
    }

    /**
     * Combines the room, rate and location parameters with the credit card organisation, when
     * present, and the smart-pay flags. The digital invoice flag is true only for smart-pay
     * version 2.
     */
    private Bundle getReservationInfoTrackingBundle() {
        Bundle reservationInfoBundle = new Bundle();
        addReservationsParamsToBundle(reservationInfoBundle);

        if (reservationItem.getReservationInformation() != null
                && reservationItem.getReservationInformation().getCreditCard() != null
                && !StringUtils.isEmpty(reservationItem.getReservationInformation().getCreditCard().getOrganisationValue())) {
            reservationInfoBundle.putString("reservationCreditCardType", reservationItem.getReservationInformation().getCreditCard().getOrganisationValue());
        }

        reservationInfoBundle.putBoolean("isSmartPayUsedInBooking", isSmartPayBooking());
        reservationInfoBundle.putBoolean("isDigitalInvoiceUsedInBooking", getSmartPayBookingVersion() == 2);
        return reservationInfoBundle;
    }

    /**
     * The bonus card number is added only when the card and its type are both set; otherwise the
     * bundle stays empty.
     */
    private Bundle getBundleForLoyaltyProgramsTracking() {
        Bundle bundleForLoyaltyPrograms = new Bundle();
        ReservationInformation reservationInfo = reservationItem.getReservationInformation();

        if (reservationInfo != null) {
            BonusCard bonusCard = reservationInfo.getBonusCard();
            if (bonusCard != null) {
                if (bonusCard.getCardType() != null) {
                    bundleForLoyaltyPrograms.putString("bonusCardNumberUsed", bonusCard.getCardNumber());
                }
            }
        }
        return bundleForLoyaltyPrograms;

    }

    /**
     * Counts rooms by type: only "single" counts as single, and any other type counts as double.
     * For example, the types single, double and suite give 1 single and 2 double rooms. The rooms
     * also decide between deal and normal product tracking.
     */
    private void addReservationsParamsToBundle(Bundle bundle) {
        int singleRooms = 0;
        int doubleRooms = 0;
        boolean isHrsDealRate = false;

        for (RoomDetailModel roomDetail : reservationItem.getReservationInformation().getRoomReservations()) {
            if (roomDetail.getType().equals("single")) {
                singleRooms++;
            } else {
                doubleRooms++;
            }
            // The break leaves only the rate loop of the current room; the outer loop goes on
            // counting the remaining rooms.
            for (HRSHotelRate rate : roomDetail.getRates()) {
                if ("HRS Deal".equals(rate.getRateLabel())) {
                    isHrsDealRate = true;
                    break;
                }
            }
        }
        final ArrayList<GTMProduct> gtmProducts = new ArrayList<>();
        // Deal products and selected products are written under different bundle keys, so a
        // consumer reads one key or the other.
        if (isHrsDealRate) {
            TrackingBundleFactory.addDealProducts(reservationItem, gtmProducts, rateUtil);
            bundle.putParcelableArrayList("trackingGtmDealProducts", gtmProducts);
        } else {
            TrackingBundleFactory.addSelectedProducts(reservationItem, gtmProducts, rateUtil);
            bundle.putParcelableArrayList("trackingSelectedGtmProducts", gtmProducts);
        }

        // Coordinates are added only when the detail model has a geo position.
        if (reservationItem.getReservationInformation().getDetailModel().getGeoPosition() != null) {
            bundle.putFloat("hotelLocationLatitude", reservationItem.getReservationInformation().getDetailModel().getGeoPosition().getLat());
            bundle.putFloat("hotelLocationLongitude", reservationItem.getReservationInformation().getDetailModel().getGeoPosition().getLon());
        }

        bundle.putString("hotelLocationRegion", reservationItem.getHotelModel().getRegion());
        bundle.putString("hotelLocationZIP", reservationItem.getHotelModel().getPostalCode());
        bundle.putString("hotelLocationCountry", reservationItem.getHotelModel().getCountry());
        // iso3Country gets the same value as hotelLocationCountry.
        bundle.putString("iso3Country", reservationItem.getHotelModel().getCountry());
        // These values go into global AnalyticsHelper properties, not into the bundle. The adult
        // count comes from TrackingBundleFactory.countAdults with the two room counts and 0.
        AnalyticsHelper.setProperty("searchAdultCount",
                Integer.toString(TrackingBundleFactory.countAdults(singleRooms, doubleRooms, 0)));
        AnalyticsHelper.setProperty("searchSingleRoomCount", Integer.toString(singleRooms));
        AnalyticsHelper.setProperty("searchDoubleRoomCount", Integer.toString(doubleRooms));
        bundle.putBoolean("isHrsDeal", isHrsDealRate);
        bundle.putBoolean("isSmartHotel", smarthotelWhitelistManager.isWhitelisted(reservationItem.getHotelModel()));
        bundle.putString("hotelChain", reservationItem.getHotelModel().getHotelChain());
        bundle.putString("hotelChainId", reservationItem.getHotelModel().getHotelChainKey());
    }

    /**
     * Only manual-input mode tracks the booking search, with whether adding to bookings was
     * offered.
     */
    private void trackSearchBooking(boolean available) {
        if (viewMode == ViewMode.MANUAL_INPUT) {
            prepareForReservationInformationTracking();
            Bundle trackingBundle = getReservationInfoTrackingBundle();
            trackingBundle.putBoolean("extraAddToMyBookingsAvailable", available);
            trackingManager.trackEvent(TrackingConstants.Event.SEARCH_BOOKING, trackingBundle);
        }
    }

    /**
     * Must run before any tracking bundle is sent: it prepares the analytics session, sets the
     * current reservation, and copies the favourite state.
     */
    private void prepareForReservationInformationTracking() {
        AnalyticsHelper.prepareSession(appCtx);
        AnalyticsHelper.setReservationItem(reservationItem);
        trackingPreferences.setFavorite(isFavourite);
    }

    /**
     * Shows the support e-mail popup anchored to the given view. Nothing happens once the activity
     * is gone or finishing.
     */
    private void showEmailPopup(View button) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Closes any previous popup first, so at most one is open and the field always refers
            // to the visible one.
            dismissPopupMenu();

            emailPopupMenu = new PopupMenu(getActivity(), button);
            emailPopupMenu.inflate(R.menu.email_reservation_overflow_menu);
            emailPopupMenu.setOnMenuItemClickListener(item -> {

                // Read on each click, so it uses the reservation current at that moment. The
                // general question is the only option that does not use it.
                final String reservationNumber = reservationItem.getReservationModel().getReservationProcessKey();

                Intent emailIntent = null;

                switch (item.getItemId()) {
                    case R.id.cancellation_or_change:
                        emailIntent = emailHelper.createCancellationOrChangeIntent(getActivity(), reservationNumber);
                        break;
                    case R.id.question_about_booking:
                        emailIntent = emailHelper.createBookingQuestionIntent(getActivity(), reservationNumber);
                        break;
                    case R.id.general_question:
                        emailIntent = emailHelper.createGeneralQuestionIntent(getActivity());
                        break;
                    default:
                        break;
                }

                if (emailIntent != null) {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.Intent_SendEmail)));
                }

                // Returning false tells PopupMenu the click was not consumed.
                return false;
            });
            // The dismiss listener resets the flag, so a popup the user closed is not restored
            // after re-creation.
            emailPopupMenu.setOnDismissListener(menu -> isEmailPopupMenuShown = false);
            emailPopupMenu.show();
            isEmailPopupMenuShown = true;
        }
    }

    private void dismissPopupMenu() {
        if (emailPopupMenu != null) {
            emailPopupMenu.dismiss();
            emailPopupMenu = null;
        }
    }

    private void initClickableVelsarelView(View view) {
        final View hintView = view.findViewById(R.id.smarthotel_hint);
        // A non-empty venue id shows the hint and its "learn more" link to
        // SmarthotelInformationActivity; otherwise the hint is hidden.
        if (!TextUtils.isEmpty(reservationItem.getHotelModel().getVelsarelVenueId())) { // if smarthotel id is not empty, then we show smarthotel info
            hintView.setVisibility(View.VISIBLE);
            hintView.findViewById(R.id.learn_more).setOnClickListener(ClickListenerFactory.create(view1 ->
                    ActivityNavigator.startActivity(getActivity(), new SmarthotelInformationActivity.InformationIntentBuilder(true).build(requireActivity()))));
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the extra services and prepares the dialog from a copy of the controller's service
     * list, so later changes to the list do not reach the dialog.
     */
    private void showExtraServices(ReservationItem reservationItem) {
        if (reservationInformationExtraServicesViewController != null) {
            reservationInformationExtraServicesViewController.show(reservationItem);
            final ArrayList<ExtraServiceModel> extraServicesList = new ArrayList<>(reservationInformationExtraServicesViewController.getExtraServices());
            extraServicesDialogFragment = getExtraServicesDialogFragment(getString(R.string.Reservation_Information_ExtraServices_FurtherServices), extraServicesList);
        }
    }

    /**
     * Reuses a dialog that is already in the fragment manager, for example one restored after
     * rotation; otherwise it builds a new one from the given list and title. Either way the
     * dialog's item clicks go to the extra-services view controller.
     */
    private ExtraServicesDialogFragment getExtraServicesDialogFragment(String extraServicesTitle, List<ExtraServiceModel> extraServicesList) {
        if (getFragmentManager().findFragmentByTag(TAG_EXTRA_SERVICES_DIALOG) != null) {
            extraServicesDialogFragment = (ExtraServicesDialogFragment) getFragmentManager().findFragmentByTag(TAG_EXTRA_SERVICES_DIALOG);
            extraServicesDialogFragment.setOnExtraServiceDialogItemClickListener(reservationInformationExtraServicesViewController);
        } else {
            extraServicesDialogFragment = new ExtraServicesDialogFragment.Builder()
                    .setExtraServicesList(extraServicesList)
                    .setTitle(extraServicesTitle)
                    .enableWrapContent()
                    .setFullScreen(false)
                    .build();
        }

        // Set in both branches; a restored dialog would otherwise have no listener after
        // re-creation.
        extraServicesDialogFragment.setOnExtraServiceDialogItemClickListener(reservationInformationExtraServicesViewController);
        return extraServicesDialogFragment;
    }

    private void showHotelInformation(ReservationItem reservationItem) {
        // Like the other show helpers below, it does nothing while its controller or view is null,
        // which is the case during the call from onCreate.
        if (reservationViewController != null) {
            reservationViewController.show(reservationItem);
        }
    }

    private void showReservationCreditCard(ReservationItem reservationItem) {
        if (reservationCreditCardViewContainer != null) {
            reservationCreditCardViewContainer.setReservationItem(reservationItem);
        }
    }

    private void showReservationBillingAddress(ReservationItem reservationItem) {
        if (reservationBillingAddressViewContainer != null) {
            reservationBillingAddressViewContainer.setReservationItem(reservationItem);
        }
    }

    private void showRoomInformation(ReservationItem reservationItem) {
        if (reservationInformationRoomInformationViewController != null) {
            reservationInformationRoomInformationViewController.show(reservationItem, isHrsDeal);
        }
    }

    /**
     * A null item leaves every view unchanged. Otherwise each section is rendered in turn, and
     * each helper checks its own view or controller.
     */
    private void updateViewControllers(ReservationItem reservationItem) {
        if (reservationItem == null) {
            return;
        }

        showExtraServices(reservationItem);
        showUserSurvey();
        showEmailConfirmation();
        showReservationDetail(reservationItem);
        showRoomInformation(reservationItem);
        showReservationCreditCard(reservationItem);
        showReservationBillingAddress(reservationItem);
        showHotelInformation(reservationItem);
        showBonusCard(reservationItem);
        updateReservationInformationTopBar(reservationItem);
    }

    private void updateReservationInformationTopBar(ReservationItem reservationItem) {
        // Needs the fragment view, so it does nothing during the call from onCreate. Modes other
        // than booking confirmation show the top bar with the hotel name and status, and hide the
        // second status view.
        if (getView() != null) {
            final View topBar = getView().findViewById(R.id.reservation_information_top_bar_layout);
            if (viewMode != ViewMode.BOOKING_CONFIRMATION) {
                topBar.setVisibility(View.VISIBLE);
                ((TextView) topBar.findViewById(R.id.reservation_information_top_bar_title))
                        .setText(getString(R.string.reservation_information_top_bar_title, reservationItem.getHotelModel().getHotelName()));
                ((ReservationStatusView) topBar.findViewById(R.id.reservation__history_status_view))
                        .setReservationItem(reservationItem);
                ((ReservationStatusView) getView().findViewById(R.id.reservation_status_view))
                        .setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.GONE);
            }
        }
    }

    private void initCallbacks() {
        // The lambda reads the reservationItem field when it runs, so offer details always use the
        // item current at click time.
        onOfferDetailsButtonClickedCallback = (offerTitle, hotelKey, serializableFilterCriteria) -> showOfferDetailsDialog(offerTitle, hotelKey, reservationItem, serializableFilterCriteria);
    }

    private void showOfferDetailsDialog(String offerTitle, int hotelKey, ReservationItem reservationItem, String serializedFilterCriteria) {
        // The dialog is shown only for a non-null item, with the current isHrsDeal flag and the
        // reservation-information view mode.
        if (reservationItem != null) {
            OfferDetailsDialog.newInstance(getActivity(),
                    reservationItem,
                    offerTitle,
                    serializedFilterCriteria,
                    hotelKey,
                    OfferDetailsDialog.ViewMode.RESERVATION_INFORMATION,
                    isHrsDeal).show(getFragmentManager(), FRAGMENT_TAG_OFFER_DIALOG);
        }
    }

    private void showUserSurvey() {
        // The survey entry is set up only in booking confirmation mode and only while the survey
        // has not been started. Starting it saves the started flag, so it is not offered again
        // later.
        if (ViewMode.BOOKING_CONFIRMATION == viewMode
                && !AppPreferences.getInstance().isUserSurveyStarted()) {

            if (userSurveyView != null) {
                userSurveyView.setSurveyVisible(featureFlagger.isUserSurveyEnabled());
                userSurveyView.setOnStartSurvey(() -> {
                    Intent intent = new Intent(getActivity(), PollActivity.class);
                    ActivityNavigator.startActivity(getActivity(), intent);
                    AppPreferences.getInstance().setUserSurveyStarted(true);
                    AppPreferences.getInstance().save();
                });
            }
        }
    }

    private void showEmailConfirmation() {
        // Only booking confirmation mode binds the e-mail confirmation; other modes hide the view.
        if (emailConfirmationView != null) {
            if (ViewMode.BOOKING_CONFIRMATION == viewMode) {
                emailConfirmationView.setReservationItem(reservationItem);
            } else {
                emailConfirmationView.setVisibility(View.GONE);
            }
        }
    }

    private void showReservationDetail(ReservationItem reservationItem) {
        if (reservationItem != null && reservationDetailViewController != null) {
            reservationDetailViewController.show(reservationItem, isHrsDeal);
        }
    }

    private void showBonusCard(ReservationItem reservationItem) {
        if (reservationInformationBonusCardViewController != null) {
            // The controller receives only the reservation information, not the whole item.
            reservationInformationBonusCardViewController.show(reservationItem.getReservationInformation());
        }
    }

    private void addToFavorites() {
        // Result goes to favoriteResultHandler, which reports success or asks for relogin.
        useCaseExecutor.execute(addToFavorite, new FavoriteHotel(reservationItem.getHotelModel()));
    }

    private void removeFromFavorites() {
        useCaseExecutor.execute(removeFromFavorite, reservationItem.getHotelModel().getHotelKey());
    }

    private void openReloginDialog(String serializableAction) {
        // The action string comes back through onRelogin once the user has logged in again.
        ReloginDialogFragment.showReloginDialog(serializableAction, getFragmentManager(), getActivity());
    }

    /**
     * The progress dialog is closed before the result is checked, so it disappears on success and
     * on failure. A successful response of another type does nothing further.
     */
    private void handleCancellationResponse(CallResult<? extends HRSResponse, ? extends HRSException> result) {
        dismissProgressDialog();
        result.handle(response -> {
            if (response instanceof HRSHotelReservationCancellationResponse) {
                onCancellationSuccess((HRSHotelReservationCancellationResponse) response);
            }
        }, error -> onCancellationFailed());
    }

    /**
     * The host callback is called even when handleCancellationSuccess finds no cancellation key
     * and changes nothing.
     */
    private void onCancellationSuccess(HRSHotelReservationCancellationResponse response) {
        handleCancellationSuccess(response);
        if (cancellationCallback != null) {
            cancellationCallback.onCancellationSucceeded(response);
        }
    }

    private void handleCancellationSuccess(HRSHotelReservationCancellationResponse response) {
        // Counts as cancelled only if the status list is not empty and its first entry has a
        // cancellation key. Only then are the local status, the saved reservation, the dialog and
        // the tracking updated.
        if (response != null && !StringUtils.isNullOrEmpty(response.getCancellationStatus()) && response.getCancellationStatus().get(0).getCancellationKey() != null) {
            reservationItem.getReservationModel().setStatus("canceled");
            if (reservationDetailViewController != null) {
                reservationDetailViewController.show(reservationItem, isHrsDeal);
            }

            // The stored reservation status is updated only while the fragment is attached.
            if (getActivity() != null) {
                reservationManager.updateStatus(reservationItem.getReservationModel().getReservationProcessKey(), "canceled");
            }

            showCancellationSuccessDialog();
            trackCancellationSuccess();
        }
    }

    /**
     * Shows the failure dialog on the activity's fragment manager when attached, then asks the
     * host to reset its error state.
     */
    private void onCancellationFailed() {
        if (getActivity() != null) {
            ReservationCancelDialogFragment.newInstance(getContext()).show(getActivity().getSupportFragmentManager(), "dialog");
        }
        if (cancellationCallback != null) {
            cancellationCallback.resetErrorState();
        }

    }

    /**
     * The loyalty bundle is created first, and the reservation parameters are added to the same
     * bundle.
     */
    private void trackCancellationSuccess() {
        trackingPreferences.onBookingCancelled();

        prepareForReservationInformationTracking();
        Bundle trackingBundle = getBundleForLoyaltyProgramsTracking();
        addReservationsParamsToBundle(trackingBundle);
        trackingManager.trackEvent(TrackingConstants.Event.CANCELLATION_SUCCEED, trackingBundle);
    }

    /**
     * Sets up the overlay before the shared-element transition: the content is hidden and the
     * overlay shown. The check icon gets the transition name that the shared element needs.
     */
    private void prepareReservationInformationContentForMeaningfulTransition(View rootView) {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        if (meaningfulTransitionEnabled && !meaningfulTransitionCompleted) {
            // Clears the window's enter transition so it does not play alongside the
            // shared-element transition.
            getActivity().getWindow().setEnterTransition(null);
            reservationInformationContent = rootView.findViewById(R.id.reservation_information_content);
            reservationInformationContentOverlay = rootView.findViewById(R.id.reservation_information_content_overlay);
            if (reservationInformationContent != null && reservationInformationContentOverlay != null) {
                reservationInformationContent.setVisibility(View.GONE);
                reservationInformationContentOverlay.setVisibility(View.VISIBLE);
                final ImageView checkIconImageView = rootView.findViewById(R.id.email_confirmation_check_icon);
                checkIconImageView.setTransitionName(getString(R.string.transition_name_check_icon));
            }
        }
    }

    /**
     * With no shared-element transition, the content is shown at once. Otherwise the fade starts
     * when the transition ends, and a cancelled transition shows the content at once. It relies on
     * the views found in prepareReservationInformationContentForMeaningfulTransition.
     */
    private void addReservationInformationContentFadeInAnimation() {
        if (meaningfulTransitionEnabled && !meaningfulTransitionCompleted && getActivity() != null) {
            final Transition sharedElementEnterTransition = getActivity().getWindow().getSharedElementEnterTransition();
            if (sharedElementEnterTransition == null) {
                hideOverlayAndReservationInformationContent();
            } else {
                // Marked completed before the transition ends, so saved state stops a re-created
                // fragment from hiding the content again.
                meaningfulTransitionCompleted = true;
                sharedElementEnterTransition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        // no-op
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        startReservationInformationContentFadeIn();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                        hideOverlayAndReservationInformationContent();
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                        // no-op
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                        // no-op
                    }
                });
            }
        }
    }

    /**
     * Shows the content without animation and marks the transition done.
     */
    private void hideOverlayAndReservationInformationContent() {
        reservationInformationContentOverlay.setVisibility(View.GONE);
        reservationInformationContent.setVisibility(View.VISIBLE);
        meaningfulTransitionCompleted = true;
    }

    /**
     * Animates the overlay's background colour from start to end over fadeInDuration. The content
     * becomes visible when the animation starts, and the overlay is removed when it ends.
     */
    private void startReservationInformationContentFadeIn() {
        final ObjectAnimator objectAnimator =
                ObjectAnimator.ofObject(reservationInformationContentOverlay, "backgroundColor",
                        new ArgbEvaluator(), overlayStartColor, overlayEndColor);
        objectAnimator.setDuration(fadeInDuration);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                reservationInformationContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                reservationInformationContentOverlay.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    /**
     * Only the payment mode "onCreditCard" is passed to SmartPayVersionResolver; any other mode,
     * or a missing item or reservation information, gives 0.
     */
    private int getSmartPayBookingVersion() {
        if (reservationItem != null && reservationItem.getReservationInformation() != null) {
            final ReservationInformation reservationInformation = reservationItem.getReservationInformation();

            return ("onCreditCard".equals(reservationInformation.getPaymentMode())) ? SmartPayVersionResolver.getVersion(reservationInformation.getPaymentMode()) : 0;
        }

        return 0;
    }

    /**
     * A smart-pay booking shows the layout with step text for version 1 or version 2 and then
     * checks the "new" label. Version 0 hides the whole layout.
     */
    private void setupSmartPayLayout(View view) {
        final View reservationInformationSmartPayLayout = view.findViewById(R.id.reservation_information_smartpay_layout);
        if (isSmartPayBooking()) {
            reservationInformationSmartPayLayout.setVisibility(View.VISIBLE);

            final int resId;
            final int bookingVersion = getSmartPayBookingVersion();

            if (bookingVersion == 1) {
                resId = R.string.Smartpay_v1_ReservationInformation_How_It_Works_Second;
            } else if (bookingVersion == 2) {
                resId = R.string.Smartpay_v2_ReservationInformation_How_It_Works_Second;
            } else {
                resId = 0;
            }

            ((TextView) view.findViewById(R.id.smartpay_reservation_information_second_step)).setText(TextFormatter.format(getActivity(), resId));
            handleSmartPayNewLabelVisibility(view);
        } else {
            reservationInformationSmartPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The label must be looked up before execute, because checkSmartPayResultHandler reads the
     * field when the result arrives.
     */
    private void handleSmartPayNewLabelVisibility(View view) {
        smartPayNewLabel = view.findViewById(R.id.smart_pay_new_label);
        useCaseExecutor.execute(checkSmartPay);
    }

    /**
     * A non-zero version is what makes a booking count as smart pay, both for the layout and for
     * tracking.
     */
    private boolean isSmartPayBooking() {
        return getSmartPayBookingVersion() != 0;
    }

    /**
     * The progress dialog is closed first in every case. Success and "already added" both hide the
     * offer for good and set the saved flag. Known and unknown errors leave the offer visible, so
     * the user can try again. Each outcome is tracked as a success or a failure.
     */
    private void handleAddBookingsToMyHrsResult(AddBookingToMyHrs.Status result) {
        hideAddToMyBookingsProgressDialog();
        switch (result) {
            case SUCCESS:
                addToMyBookingsLayout.setVisibility(View.GONE);
                Toast.makeText(getContext(), R.string.AddBookingToMyHRS_Success_Toast, Toast.LENGTH_SHORT).show();
                hideAddBookingToReservation = true;
                trackingPreferences.onBookingAddedToMyHrs();
                trackAddToMyBookings(true);
                break;
            case ERROR_ALREADY_ADDED:
                new SimpleDialogFragment.Builder().setTitle(getString(R.string.AddBookingToMyHRS_Fail_AlreadyAdded_Title))
                        .setMessage(getString(R.string.AddBookingToMyHRS_Fail_AlreadyAdded_Message))
                        .setPositiveButtonText(getString(R.string.ok))
                        .enableDismissOnButtonPress()
                        .build().show(getFragmentManager(), "alreadyAdded");
                addToMyBookingsLayout.setVisibility(View.GONE);
                hideAddBookingToReservation = true;
                trackAddToMyBookings(false);
                break;
            case ERROR_KNOWN:
                exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.DEFAULT, result.getException(), this, "errorTag");
                trackAddToMyBookings(false);
                break;
            case ERROR_UNKNOWN:
                exceptionVisualizer.showException(getActivity(), HRSExceptionVisualizer.RequestArea.DEFAULT, new HRSException(), this, "errorTag");
                trackAddToMyBookings(false);
                break;
            default:
                break;
        }
    }

    private void hideAddToMyBookingsProgressDialog() {
        // Dismisses by tag, so it also closes a dialog that survived re-creation.
        SimpleProgressDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_ADD_TO_MY_BOOKINGS_PROGRESS_DIALOG);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Session preparation must come before the bundle is built and sent.
     */
    private void trackAddToMyBookings(boolean success) {
        prepareForReservationInformationTracking();
        Bundle trackingBundle = getReservationInfoTrackingBundle();
        trackingBundle.putBoolean("extraBookingToMyHRSSuccess", success);
        trackingManager.trackEvent(TrackingConstants.Event.ADD_BOOKING_TO_MY_HRS, trackingBundle);
    }

    /**
     * The offer is shown only when the use case allows it and no earlier result hid it. Each
     * button tap shows a progress dialog and runs the add use case, and
     * handleAddBookingsToMyHrsResult gets the result. The search is tracked either way, with the
     * display value.
     */
    private void handleDisplayAddToBookings(boolean display) {
        if (display && !hideAddBookingToReservation) {
            addToMyBookingsLayout.setVisibility(View.VISIBLE);
            addToMyBookingsButton.setOnClickListener(ClickListenerFactory.create(v -> {
                showAddToMyBookingsProgressDialog();
                useCaseExecutor.execute(addBookingToMyHrsStatus, reservationItem);
            }));
        } else {
            addToMyBookingsLayout.setVisibility(View.GONE);
        }
        trackSearchBooking(display);
    }

    private void showAddToMyBookingsProgressDialog() {

        SimpleProgressDialogFragment progressDialog = (SimpleProgressDialogFragment) getFragmentManager().findFragmentByTag(TAG_ADD_TO_MY_BOOKINGS_PROGRESS_DIALOG);
        // Looking up the tag first keeps repeated taps from creating several progress dialogs.
        if (progressDialog == null) {
            progressDialog = new SimpleProgressDialogFragment.Builder()
                    .setLoadingMessage(getString(R.string.ModalActivityIndicator_Loading))
                    .enableWrapContent()
                    .build();

            progressDialog.show(getFragmentManager(), TAG_ADD_TO_MY_BOOKINGS_PROGRESS_DIALOG);
        }
    }

    /**
     * Chosen in newInstance. BOOKING_CONFIRMATION turns on the home action, survey, e-mail
     * confirmation and feedback sheet, and hides the top bar; HISTORY and BOOKING_CONFIRMATION
     * each record a screen view; only MANUAL_INPUT tracks the booking search; NOTIFICATION has no
     * branch of its own here.
     */
    public enum ViewMode {
        NOTIFICATION,
        HISTORY,
        MANUAL_INPUT,
        BOOKING_CONFIRMATION
    }

    /**
     * Gets the service-team view's clicks: e-mail opens the popup anchored at the clicked view,
     * and call dials the hotline.
     */
    public class ServiceTeamCallback implements ReservationHrsServiceTeamView.HrsServiceTeamCallback {
        @Override
        public void onEmailClicked(View v) {
            showEmailPopup(v);
        }

        @Override
        public void onCallClicked() {
            tryToCallTheHotline();
        }
    }

    private void tryToCallTheHotline() {
        // When PhoneCallHelper cannot place the call, it passes a dialog to the lambda, and that
        // dialog is shown targeting this fragment.
        telephonyHelper.callHotline(getActivity(),
                (dialog) -> showCallNotSupportedDialog(dialog));
    }

    private void showCallNotSupportedDialog(SimpleDialogFragment dialog) {
        // The target is set so the dialog's OK button comes back to onPositiveButtonClick, which
        // dismisses it by its tag.
        dialog.setTargetFragment(this, REQUEST_CODE_CALL_NOT_SUPPORTED_DIALOG);
        dialog.show(getFragmentManager(), TAG_CALL_NOT_SUPPORTED_DIALOG);
    }

    private void performWebserviceRequest(HRSRequest request) {
        // The result comes back through hrsResultReceiver to onReceiveResult.
        remoteRequestHandler.sendRequest(request, hrsResultReceiver);
    }

    /**
     * Handles the extra-services actions for the view controller. Most of them close the
     * extra-services dialog first, so the chosen action is not covered by it.
     */
    public class ReservationActions implements ReservationActionsListener {

        /**
         * Dates are parsed from the first ten characters of the from and to values as yyyy-MM-dd,
         * so any time part is ignored. A missing hotel UTC offset counts as 0. Any exception, such
         * as a short string, a parse error or no activity to start, is logged and shown as a toast
         * instead of crashing.
         */
        @Override
        public void addToCalendar(ReservationItem reservationItem) {
            dismissExtraServicesDialog();
            try {
                Integer rawOffset = 0;
                if (reservationItem.getHotelModel().getUtcOffset() != null) {
                    rawOffset = reservationItem.getHotelModel().getUtcOffset();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                Date editDate = simpleDateFormat.parse(reservationItem.getReservationModel().getFrom().substring(0, 10));
                Date deleteDate = simpleDateFormat.parse(reservationItem.getReservationModel().getTo().substring(0, 10));

                String hotelAddress = buildHotelAddress();
                Intent intent = CalendarIntentBuilder.createEventIntent(getString(R.string.Calendar_Event_Name_Prefix) + " " + reservationItem.getHotelModel().getHotelName(), editDate, deleteDate, hotelAddress, rawOffset);

                getActivity().startActivity(intent);
            } catch (Exception e) {
                Log2.error(TAG, "Failed to add reservation to calendar", e);
                Toast.makeText(getActivity(), R.string.Calendar_Event_No_Matching_App_Message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void openDbNavigator(ReservationItem reservationItem) {
            HotelModel hotel = reservationItem.getHotelModel();
            Date checkInDate = reservationItem.getReservationInformation().getDates().getStartDate();
            // Keeps the first five characters of the earliest check-in time, so the value must be
            // at least that long.
            String checkInTime = reservationItem.getReservationInformation().getDetailModel().getCheckInEarliest().substring(0, 5);
            GeoPositionWithCountry geoPositionForHotel = ChainedLookup.of(reservationItem)
                    .map(ReservationItem::getReservationInformation)
                    .map(ReservationInformation::getDetailModel)
                    .map((ChainedLookup.Mapper<DetailModel, GeoPositionWithCountry>) DetailModel::getGeoPosition)
                    .orElse(null);
            // The coordinate is scaled by DB_MAGIC_FACTOR and cast to int, which drops the
            // fraction. For example, 52.5 becomes "52500000", and a missing position becomes "0".
            double longitudeForHotel = ChainedLookup.of(geoPositionForHotel).map(GeoPosition::getLon).orElse(0F) * DB_MAGIC_FACTOR;
            String longitude = Integer.toString((int) longitudeForHotel);
            double latitudeForHotel = ChainedLookup.of(geoPositionForHotel).map(GeoPosition::getLat).orElse(0F) * DB_MAGIC_FACTOR;
            String latitude = Integer.toString((int) latitudeForHotel);
            String hotelName = hotel.getHotelName();

            // Formatted as day, month and two-digit year separated by dots, with a fixed locale so
            // the output does not depend on the device language.
            String date = new SimpleDateFormat("dd.MM.yy", Locale.GERMANY).format(checkInDate);
            Uri uri = new Uri.Builder().scheme("dbnavigator").authority("query")
                    .appendQueryParameter("date", date)
                    .appendQueryParameter("time", checkInTime)
                    .appendQueryParameter("timeSel", "arrive")
                    .appendQueryParameter("ZX", longitude)
                    .appendQueryParameter("ZY", latitude)
                    .appendQueryParameter("ZNAME", hotelName)
                    .appendQueryParameter("ZKOORD", "0")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            getActivity().startActivity(intent);
        }

        /**
         * Saves the hotel as a contact through ActivityNavigator.saveHotelContact, with the main
         * media image as its picture. Glide loads the image at 500 by 500 with full disk caching.
         * A failed load, or a hotel with no main media, uses the placeholder drawable instead.
         */
        @Override
        public void addToWallet(final ReservationItem reservationItem) {
            dismissExtraServicesDialog();

            HotelModel.MediaModel media = ActivityNavigator.findMainMedia(reservationItem.getHotelModel().getMediaList(), true);

            if (media != null) {
                BitmapTypeRequest<String> request = Glide.with(getActivity()).load(media.getMediaURL()).asBitmap();
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                final SimpleTarget<Bitmap> imageTarget = new SimpleTarget<Bitmap>(500, 500) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        addHotelContact(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Bitmap bitmapToBeSaved = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_image);
                        addHotelContact(bitmapToBeSaved);
                    }

                    public final void addHotelContact(Bitmap bitmapToBeSaved) {
                        ActivityNavigator.saveHotelContact(getActivity(), reservationItem.getHotelModel().getHotelName(),
                                reservationItem.getHotelModel().getStreet() + " " + reservationItem.getHotelModel().getPostalCode() + " " + reservationItem.getHotelModel().getCity(),
                                reservationItem.getReservationInformation().getDetailModel().getPhone(),
                                reservationItem.getReservationInformation().getDetailModel().getEmail(),
                                bitmapToBeSaved);
                    }
                };
                request.into(imageTarget);
            } else {
                Bitmap bitmapToBeSaved = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_image);
                ActivityNavigator.saveHotelContact(getActivity(), reservationItem.getHotelModel().getHotelName(),
                        reservationItem.getHotelModel().getStreet() + " " + reservationItem.getHotelModel().getPostalCode() + " " + reservationItem.getHotelModel().getCity(),
                        reservationItem.getReservationInformation().getDetailModel().getPhone(),
                        reservationItem.getReservationInformation().getDetailModel().getEmail(),
                        bitmapToBeSaved);
            }
        }

        /**
         * Reads the fragment's reservationItem field, not the item passed to addToCalendar. The
         * result has the form "street, postal city - country". A null postal code drops the postal
         * part and its space, a null country drops " - country", and a null hotel model gives an
         * empty string.
         */
        public final String buildHotelAddress() {
            StringBuilder addressBuilder = new StringBuilder();
            if (reservationItem.getHotelModel() != null) {
                addressBuilder.append(reservationItem.getHotelModel().getStreet());
                addressBuilder.append(", ");
                if (reservationItem.getHotelModel().getPostalCode() != null) {
                    addressBuilder.append(reservationItem.getHotelModel().getPostalCode());
                    addressBuilder.append(" ");
                }
                addressBuilder.append(reservationItem.getHotelModel().getCity());
                if (reservationItem.getHotelModel().getCountry() != null) {
                    addressBuilder.append(" - ");
                    addressBuilder.append(reservationItem.getHotelModel().getCountry());
                }
            }
            return addressBuilder.toString();
        }

        /**
         * Sends one confirmation request with a single SMS notification to the given number.
         * onReceiveResult later reports success with a toast or failure with the exception.
         */
        @Override
        public void sendSmsConfirmation(String phoneNumber, String processKey, String processPassword) {
            dismissExtraServicesDialog();

            final HRSHotelReservationConfirmationRequest request = new HRSHotelReservationConfirmationRequest();
            request.setReservationProcessKey(processKey);
            request.setReservationProcessPassword(processPassword);

            HRSHotelCustomerNotification notification = new HRSHotelCustomerNotification();
            notification.setType("sms");
            notification.setAddress(phoneNumber);

            request.setCustomerNotifications(Collections.singletonList(notification));
            performWebserviceRequest(request);
        }

        /**
         * The origin extra marks where the login was started. A successful login reaches
         * onActivityResult through MY_HRS_LOGIN_REQUEST_CODE and refreshes the extra services.
         */
        @Override
        public void openLoginForResult() {
            dismissExtraServicesDialog();
            Intent i = new Intent(getActivity(), MyHrsLoginActivity.class);
            i.putExtra("loginHrsOrigin", "loginBookingConfirmation");
            startActivityForResult(i, MY_HRS_LOGIN_REQUEST_CODE);
        }

        /**
         * Opens a mailto intent with the subject in a chooser, only while the activity is alive.
         */
        @Override
        public void sendEmailToHotel(String toAddress, String subject) {
            dismissExtraServicesDialog();
            if (getActivity() != null && !getActivity().isFinishing()) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", toAddress, null));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(Intent.createChooser(intent, getString(R.string.Intent_SendEmailToHotel)));
            }
        }

        /**
         * The coordinates are narrowed from double to float for ActivityNavigator.openMap, which
         * gets the application context.
         */
        @Override
        public void openMap(double latitude, double longitude, HotelModel hotelModel) {
            dismissExtraServicesDialog();
            ActivityNavigator.openMap(getActivity().getApplicationContext(), (float) latitude, (float) longitude, hotelModel);
        }

        /**
         * Dials the given number only while the activity is alive. If calling is not supported,
         * the helper's dialog is shown with this fragment as its target.
         */
        @Override
        public void callHotel(String phoneNumber) {
            dismissExtraServicesDialog();
            Activity hostingActivity = getActivity();
            if (hostingActivity != null && !hostingActivity.isFinishing()) {
                telephonyHelper.call(hostingActivity, phoneNumber,
                        (dialog) -> showCallNotSupportedDialog(dialog));
            }
        }

        /**
         * Tracks the action, then shows the dialog under TAG_EXTRA_SERVICES_DIALOG. That tag is
         * how dismissExtraServicesDialog and getExtraServicesDialogFragment find it later.
         */
        @Override
        public void showExtraServicesDialog(List<ExtraServiceModel> extraServices) {
            TrackingBundleFactory.trackAction("Additional Services", 5);
            String extraServicesTitle = getString(R.string.Reservation_Information_ExtraServices_FurtherServices);
            extraServicesDialogFragment = getExtraServicesDialogFragment(extraServicesTitle, extraServices);
            extraServicesDialogFragment.setOnExtraServiceDialogItemClickListener(reservationInformationExtraServicesViewController);
            extraServicesDialogFragment.show(getFragmentManager(), TAG_EXTRA_SERVICES_DIALOG);
        }

        /**
         * Closes the extra-services dialog by tag if it is present; if it is not, nothing happens.
         */
        public final void dismissExtraServicesDialog() {
            Fragment fragment = getFragmentManager().findFragmentByTag(TAG_EXTRA_SERVICES_DIALOG);
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    /**
     * Runs the share and favourite options menu actions chosen in onOptionsItemSelected.
     */
    public class OptionsMenuActions {

        /**
         * A logged-in user gets an immediate icon flip, then the add or remove use case, whose
         * result goes to favoriteResultHandler. Otherwise the not-logged-in screen is started for
         * a result with the hotel attached, and RESULT_OK refreshes the extra services in
         * onActivityResult.
         */
        public final void toggleFavorite() {
            if (myHrsAccountManager.isLoggedIn()) {
                isFavourite = !isFavourite;
                if (isFavourite) {
                    addToFavorites();
                } else {
                    removeFromFavorites();
                }
            } else {
                final AddToFavoritesNotLoggedInActivity.IntentBuilder intentBuilder = new AddToFavoritesNotLoggedInActivity.IntentBuilder();
                intentBuilder.setHotel(new FavoriteHotel(reservationItem.getHotelModel()));
                final Intent intent = intentBuilder.createIntent(getActivity());
                startActivityForResult(intent, ADD_TO_FAVORITES_REQUEST_CODE);
                // Passing 0 for both animations starts the screen without a transition animation.
                getActivity().overridePendingTransition(0, 0);
            }
        }

        /**
         * MapNavigator builds the share intent from the hotel key, name and city. Sharing is
         * skipped when it returns null.
         */
        public final void shareReservation() {
            Intent intent = MapNavigator.createShareIntent(
                    getActivity(),
                    reservationItem.getHotelModel().getHotelKey(),
                    reservationItem.getHotelModel().getHotelName(),
                    reservationItem.getHotelModel().getCity());
            if (intent != null) {
                MapNavigator.startShare(getActivity(), intent);
            }
        }
    }

    /**
     * Connects the cancel button in the reservation detail view to the confirmation dialog; the
     * actual cancellation starts only after the positive button is pressed.
     */
    public class CancellationDialogCallback implements ReservationDetailCallbacks.CancellationListener {
        @Override
        public void onCancelClicked() {
            showCancellationConfirmationDialog();
        }
    }
}
