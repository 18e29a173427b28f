/*
 * Displays a hotel's room offers and drives booking from them, with the booking button, price text
 * and flex label taken from the hosting activity's window rather than from this fragment's own
 * layout. populatePresentationModel fills the presentation model from the loaded HotelDetailsModel
 * and the persistent arguments, then records tracking. The fragment implements the model's view
 * and formatter callbacks, launching the details, room-rate, teaser and booking activities.
 * Results from the room-rate and teaser activities come back through onActivityResult into the
 * model. The tracking flags and initially selected products are kept across recreation through the
 * saved instance state.
 */
package com.garnolor.android.hoteldetail.offer;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.gtm.GTMProduct;
import com.garnolor.android.hoteldetail.BottomUpAppearAnimation;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.offer.offerdetails.HotelOfferOfferDetailsActivity;
import com.garnolor.android.hoteldetail.offer.roomrates.HotelOfferRoomRatesActivity;
import com.garnolor.android.myhrs.MyHrsAdvantagesTeaserActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityNavigator;
import unnamed.AppPreferences;
import unnamed.RoomOffer;
import unnamed.BookingMaskLauncher;
import unnamed.ChildAccommodationUtils;
import unnamed.CurrencyProvider;
import unnamed.HotelDetailsTracking;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MyHrsAccountManager;
import unnamed.PriceFormatter;
import unnamed.PropertyBinding;
import unnamed.SearchParameterPersister;
import androidx.core.app.ActivityOptionsCompat;
import unnamed.StringUtils;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;

public class HotelOfferOffersFragment extends HotelDetailBaseFragment<HotelOfferOffersPresentationModel> implements HotelOfferOffersPresentationModel.OffersView, HotelOfferOffersPresentationModel.DisplayFormatter {
    /**
     * Argument key for the deal flag; newInstance writes it and onCreate reads it into isDeal.
     */
    public static final String ARG_IS_DEAL = "arg_is_deal";

    /**
     * Request code for the room-rate picker; onActivityResult reads the chosen rate only when this
     * code comes back with RESULT_OK.
     */
    public static final int SELECT_ROOM_RATE_RESULT_CODE = 123;
    /**
     * Request code for the sign-in teaser shown before booking; any result other than
     * RESULT_CANCELED resumes the booking.
     */
    public static final int MY_HRS_ADVANTAGES_FOR_BOOKING_REQUEST_CODE = 308;
    /**
     * Saved-state keys for the three tracking fields, written in onSaveInstanceState and read back
     * in onCreate.
     */
    public static final String EXTRA_DID_TRACK_HD = "extraDidTrackHD";
    public static final String EXTRA_NON_AVAILABILITIES_RESULT = "nonAvailabilitiesResult";
    public static final String EXTRA_INITIAL_SELECTED_OFFERS = "initialSelectedOffers";

    /**
     * Set at the end of populatePresentationModel; until then getAllProducts and
     * getSelectedProducts return null, and trackRemainingOffers would build its bundle from null.
     */
    public HotelDetailsModel data;

    /**
     * Writes the deal flag into the caller's extras bundle itself and uses that same bundle as the
     * arguments, so extras must be non-null.
     */
    public static HotelOfferOffersFragment newInstance(Bundle extras, boolean isDeal) {
        final HotelOfferOffersFragment fragment = new HotelOfferOffersFragment();
        extras.putBoolean(ARG_IS_DEAL, isDeal);
        fragment.setArguments(extras);
        return fragment;
    }

    @Inject
    public CurrencyProvider priceDisplay;

    @Inject
    public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    public HotelDetailsTracking hotelDetailsTracking;

    /**
     * Same type as hotelDetailsTracking; used here only to filter the remaining products against
     * the initial selection.
     */
    @Inject
    public HotelDetailsTracking hotelDetailsTrackingKotlin;

    @Inject
    public PriceFormatter priceFormattingHelper;

    @Inject
    public MyHrsAccountManager myHrsAccountManager;

    @Inject
    public BookingMaskLauncher bookingMaskLauncher;

    /**
     * Becomes true once VIEW_ITEM has been sent with a non-empty selection in state 3, so later
     * populate calls skip that event.
     */
    public boolean didTrackHotelDetails;
    /**
     * Marks that a state 3 load first arrived with no selected offers; a later load with offers
     * then sends AVAILABILITY_CHECK and sets detail_status to false.
     */
    public boolean nonAvailabilitiesResult;
    /**
     * GTM products taken from the first VIEW_ITEM bundle; trackRemainingOffers reports only the
     * products not in this list.
     */
    public ArrayList<GTMProduct> initialSelectedOffers;
    public boolean isDeal;

    /**
     * These three views are looked up in the activity's decor view in onCreateView, before the
     * fragment layout is inflated.
     */
    public TextView bookingPriceTextView;
    public View flexLabelView;
    /**
     * Root of the fragment's inflated layout, searched by tag when the details and room-rate
     * screens are launched.
     */
    public View contentView;
    public View bookingButton;

    /**
     * Every setter runs before updateRoomRates, and trackHotelDetails runs last because it reads
     * the selected and all offers back from the model.
     */
    @Override
    public void populatePresentationModel(final HotelDetailsModel data) {
        presentationModel.setPriceCalculator(priceDisplay);
        presentationModel.setPriceFormatter(priceFormattingHelper);
        presentationModel.setDeal(isDeal);
        presentationModel.setValue(this);
        presentationModel.setDestinationCountry(data.getIso3CountryCode());
        // Read from the hosting activity's intent rather than from the arguments, and false when
        // that extra is missing.
        presentationModel.setRequestWithAvailabilities(getActivity().getIntent().getBooleanExtra("extra_with_availabilities_mode_key", false));
        presentationModel.setState(data.getState());
        presentationModel.setNights(data.getNights());
        presentationModel.setPeriodFrom(data.getStartDate());
        presentationModel.setPeriodTo(data.getEndDate());
        // Bundle.getInt yields 0 when a count is missing from the persistent arguments.
        presentationModel.setSingleRooms(persistentArguments.getInt("single_rooms"));
        presentationModel.setDoubleRooms(persistentArguments.getInt("double_rooms"));
        // Only the number of entries parsed from the children JSON is passed on, not their
        // details.
        presentationModel.setChildrenCount(ChildAccommodationUtils.fromJson(persistentArguments.getString("children_json")).size());
        presentationModel.updateRoomRates(data.getRoomsRatesModel());
        this.data = data;
        trackHotelDetails(data);
    }

    @Override
    public HotelOfferOffersPresentationModel createPresentationModel() {
        return new HotelOfferOffersPresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_offer_offers_fragment;
    }

    @Override
    public void bindViewsToModel(View view, PropertyBinding.PropertyBinder binder) {
        super.bindViewsToModel(view, binder);

        // The button text is read from the model each time the bound property updates, so it
        // follows the current rate selection.
        PropertyBinding.bindText(bookingPriceTextView, "property_book_button_text", new PropertyBinding.PropertySource.StringProvider() {
            @Override
            public String getString() {
                return presentationModel.getBookButtonPriceText().toString();
            }
        }, binder);

        // Passed to bindVisibility so the flex label's visibility is refreshed on every value
        // change.
        final boolean forceUpdateOnValueChanged = true;
        PropertyBinding.bindVisibility(flexLabelView, "property_flex_label_view", View.VISIBLE,
                value -> presentationModel.hasFlexibleSelection(), binder, forceUpdateOnValueChanged);

        PropertyBinding.bindClick(bookingButton, new Runnable() {
            @Override
            public void run() {
                presentationModel.onBookTapped();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The rate extra falls back to 0 if absent; the intent is read only on RESULT_OK.
        if (requestCode == SELECT_ROOM_RATE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            final int newlySelectedRate = intent.getIntExtra("selected_rate_for_room", 0);
            presentationModel.setSelectedRate(newlySelectedRate);
        } else if (requestCode == MY_HRS_ADVANTAGES_FOR_BOOKING_REQUEST_CODE) {
            // Any code except RESULT_CANCELED counts as going ahead, so a custom result code also
            // restarts the booking request.
            if (resultCode != Activity.RESULT_CANCELED) {
                presentationModel.requestLaunchBooking();
            }
        }
    }

    private void showMyHRSAdvantagesDialogForBooking() {
        // The centre of the button is the origin of the scale-up animation, which grows the teaser
        // from zero size at that point.
        final int x = bookingButton.getWidth() / 2;
        final int y = bookingButton.getHeight() / 2;

        final Intent myHrsIntent = new Intent(getContext(), MyHrsAdvantagesTeaserActivity.class);
        myHrsIntent.putExtra("loginHrsOrigin", "loginOriginHotelDetail");
        ActivityNavigator.startActivityForResult(getActivity(), myHrsIntent, MY_HRS_ADVANTAGES_FOR_BOOKING_REQUEST_CODE, ActivityOptionsCompat.makeScaleUpAnimation(bookingButton, x, y, 0, 0).toBundle());

        // The teaser is shown only once
        AppPreferences.getInstance().showMyHrsAdvantagesTeaserForEvenReceivedPrice = false;
        // Persisting right away keeps the cleared teaser flag if the process ends while the teaser
        // is open.
        AppPreferences.getInstance().persist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The booking views belong to the activity layout, so they are found in the window's decor
        // view and not in the fragment view.
        final View view = getActivity().getWindow().getDecorView();
        bookingButton = view.findViewById(R.id.hotel_details_booking_button);
        bookingPriceTextView = (TextView) view.findViewById(R.id.hotel_details_booking_price_text);
        flexLabelView = view.findViewById(R.id.hotel_details_flex_view);
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is cast to ViewGroup, so the fragment layout's root must be one.
        configureLayoutTransitions((ViewGroup) contentView);
        return contentView;
    }

    /**
     * Each card container gets its own LayoutTransition using BottomUpAppearAnimation for views
     * that appear; setAnimateParentHierarchy(false) keeps the animation from spreading to parent
     * views.
     */
    private void configureLayoutTransitions(ViewGroup contentView) {
        final int appearingTransitionResId = LayoutTransition.APPEARING;

        final int singleRoomContainerId = R.id.single_room_cards;
        ViewGroup singleRoomContainerView = (ViewGroup) contentView.findViewById(singleRoomContainerId);
        LayoutTransition singleRoomContainerTransition = new LayoutTransition();
        singleRoomContainerTransition.setAnimateParentHierarchy(false);
        singleRoomContainerTransition.setAnimator(appearingTransitionResId, new BottomUpAppearAnimation());
        singleRoomContainerView.setLayoutTransition(singleRoomContainerTransition);

        final int multiRoomContainerId = R.id.multi_room_cards;
        ViewGroup multiRoomContainerView = (ViewGroup) contentView.findViewById(multiRoomContainerId);
        LayoutTransition multiRoomContainerTransition = new LayoutTransition();
        multiRoomContainerTransition.setAnimateParentHierarchy(false);
        multiRoomContainerTransition.setAnimator(appearingTransitionResId, new BottomUpAppearAnimation());
        multiRoomContainerView.setLayoutTransition(multiRoomContainerTransition);

        final int headLineTextViewId = R.id.headline_container;
        // The transition goes on the parent of headline_container and keeps LayoutTransition's
        // default animators.
        ViewGroup headlineTextContainerView = (ViewGroup) contentView.findViewById(headLineTextViewId).getParent();
        LayoutTransition headlineTextLayoutTransition = new LayoutTransition();
        headlineTextLayoutTransition.setAnimateParentHierarchy(false);
        headlineTextContainerView.setLayoutTransition(headlineTextLayoutTransition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without these, a recreated fragment would resend the one-time VIEW_ITEM events and lose
        // the initial selection it compares against.
        outState.putBoolean(EXTRA_DID_TRACK_HD, didTrackHotelDetails);
        outState.putBoolean(EXTRA_NON_AVAILABILITIES_RESULT, nonAvailabilitiesResult);
        outState.putParcelableArrayList(EXTRA_INITIAL_SELECTED_OFFERS, initialSelectedOffers);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Defaults to false when no arguments are set or the key is missing.
            isDeal = getArguments().getBoolean(ARG_IS_DEAL, false);
        }

        if (savedInstanceState != null) {
            didTrackHotelDetails = savedInstanceState.getBoolean(EXTRA_DID_TRACK_HD);
            nonAvailabilitiesResult = savedInstanceState.getBoolean(EXTRA_NON_AVAILABILITIES_RESULT);
            initialSelectedOffers = savedInstanceState.getParcelableArrayList(EXTRA_INITIAL_SELECTED_OFFERS);
        }
    }

    @Override
    public void onBookButtonClicked() {
        // Sends a click event with the Book label and index 11, separate from the booking flow
        // itself.
        Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 11, "Book");
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
    }

    /**
     * A page view is sent on every call; the VIEW_ITEM logic runs only in state 3. For example, a
     * first load with no selected offers sets nonAvailabilitiesResult and sends VIEW_ITEM. A later
     * load with offers then sends AVAILABILITY_CHECK, sets detail_status to false, sends VIEW_ITEM
     * and sets didTrackHotelDetails. If offers are selected on the first load, detail_status is
     * true instead.
     */
    private void trackHotelDetails(HotelDetailsModel details) {
        SearchParameter parameter = searchParameterPersisterFactory.create(false).getSearchParameter();
        final ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> productsForTracking = presentationModel.getSelectedOffers();
        final ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> allRatesForTracking = presentationModel.getAllOffers();
        hotelDetailsTracking.logHotelDetails(getContext(), details, productsForTracking, parameter);
        Bundle bundle = hotelDetailsTracking.createBundle(getContext(), details, productsForTracking, allRatesForTracking, false, parameter);
        trackingManager.trackPageView(TrackingConstants.PageViewEvent.HOTEL_DETAIL_OFFER, bundle);
        if (details.getState() == 3) {
            if (StringUtils.isEmpty(productsForTracking) && !didTrackHotelDetails && !nonAvailabilitiesResult) {
                nonAvailabilitiesResult = true;
                trackingManager.trackEvent(TrackingConstants.Event.VIEW_ITEM, bundle);
            }

            if (!didTrackHotelDetails && !StringUtils.isEmpty(productsForTracking)) {
                if (nonAvailabilitiesResult) {
                    trackingManager.trackEvent(TrackingConstants.Event.AVAILABILITY_CHECK, bundle);
                    bundle.putBoolean("detail_status", false);
                } else {
                    bundle.putBoolean("detail_status", true);
                }
                // Taken from the bundle that createBundle built, so the comparison in
                // trackRemainingOffers uses the same products that were sent here.
                initialSelectedOffers = bundle.getParcelableArrayList("trackingSelectedGtmProducts");
                trackingManager.trackEvent(TrackingConstants.Event.VIEW_ITEM, bundle);
                didTrackHotelDetails = true;
            }
        }
    }

    /**
     * Tracks the selected products that were not part of the initially tracked selection.
     */
    private void trackRemainingOffers() {

        final ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> productsForTracking = presentationModel.getSelectedOffers();
        final ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> allRatesForTracking = presentationModel.getAllOffers();
        SearchParameter parameter = searchParameterPersisterFactory.create(false).getSearchParameter();

        // Uses the data stored by populatePresentationModel, since this method has no model
        // parameter.
        Bundle bundle = hotelDetailsTracking.createBundle(getContext(), data, productsForTracking, allRatesForTracking, false, parameter);
        trackingManager.trackPageView(TrackingConstants.PageViewEvent.HOTEL_DETAIL_OFFER, bundle);

        final ArrayList<GTMProduct> gtmOffers = hotelDetailsTracking.getOfferProducts(productsForTracking);

        final ArrayList<GTMProduct> filterRemainingProducts = hotelDetailsTrackingKotlin.filterRemainingProducts(gtmOffers, initialSelectedOffers);
        // VIEW_ITEM_EXTRA is sent only when at least one selected product is not in the initial
        // selection; the page view above is always sent.
        if (!StringUtils.isEmpty(filterRemainingProducts)) {
            bundle.putParcelableArrayList("trackingRemainingProducts", filterRemainingProducts);
            // Only the detail log needs a context; the event below is sent either way.
            if (getContext() != null) {
                hotelDetailsTracking.logHotelDetails(getContext(), data, productsForTracking, parameter);
            }
            trackingManager.trackEvent(TrackingConstants.Event.VIEW_ITEM_EXTRA, bundle);
        }
    }

    @Override
    public void launchBookingMask(final List<RoomOffer> bookingItems) {
        // A signed-out user with the teaser flag still set sees the teaser first. Because the
        // teaser clears the flag, a later requestLaunchBooking from onActivityResult reaches the
        // else branch and opens the booking mask.
        if (!myHrsAccountManager.isLoggedIn() && AppPreferences.getInstance().showMyHrsAdvantagesTeaserForEvenReceivedPrice) {
            showMyHRSAdvantagesDialogForBooking();
        } else {
            // The remaining offers are tracked just before the booking mask opens, so a booking
            // that goes through the teaser is tracked only on its second pass.
            trackRemainingOffers();
            bookingMaskLauncher.launch(
                    getActivity(),
                    bookingItems,
                    isDeal,
                    false);
        }
    }

    @Override
    public void launchDetailsDialog(final String offerKey) {
        // Click event index 10 marks the room selection details.
        Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 10, "Room Selection Details");
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
        final Intent intent = HotelOfferOfferDetailsActivity.createIntent(getContext(), persistentArguments, offerKey, isDeal);
        // A view tagged DETAILS plus the offer key must exist in contentView to serve as the
        // origin of the animation.
        final View targetView = contentView.findViewWithTag("DETAILS" + offerKey);
        final int x = targetView.getWidth() / 2;
        final int y = targetView.getHeight() / 2;
        ActivityNavigator.startActivity(getActivity(), intent, ActivityOptionsCompat.makeScaleUpAnimation(targetView, x, y, 0, 0).toBundle());
    }

    @Override
    public void launchRoomRatesDialog(int roomIndex, final int currentlySelectedRate) {
        final Intent intent = HotelOfferRoomRatesActivity.createIntent(getContext(), persistentArguments, roomIndex, currentlySelectedRate, isDeal);
        // A view tagged ALL_OFFERS plus the room index must exist in contentView; the chosen rate
        // returns under SELECT_ROOM_RATE_RESULT_CODE.
        final View targetView = contentView.findViewWithTag("ALL_OFFERS" + roomIndex);
        final int x = targetView.getWidth() / 2;
        final int y = targetView.getHeight() / 2;
        ActivityNavigator.startActivityForResult(getActivity(), intent, SELECT_ROOM_RATE_RESULT_CODE, ActivityOptionsCompat.makeScaleUpAnimation(targetView, x, y, 0, 0).toBundle());
    }

    @Override
    public void changeDatesClicked() {
        // Tracks the Edit Search click and then broadcasts the change-dates action through
        // LocalBroadcastManager, so only receivers in this app process receive it.
        Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 9, "Edit Search");
        trackingManager.trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
        Intent changeDatesIntent = new Intent("actionIntentFilterChangeDates");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(changeDatesIntent);
    }

    @Override
    public String getLocalizedDateInWeekDayFormat(Calendar date) {
        // Date formatting for the model is delegated to ActivityNavigator using this fragment's
        // context.
        return ActivityNavigator.formatWeekdayDate(getContext(), date);
    }

    @Override
    public String createRoomNumberDisplayText(int numberOfRooms, int singleRooms, int doubleRooms) {
        // Room count formatting is delegated to ActivityNavigator with the total and the single
        // and double counts.
        return ActivityNavigator.formatRoomNumberText(getContext(), numberOfRooms, singleRooms, doubleRooms);
    }

    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getAllProducts() {
        // Returns null until populatePresentationModel has stored data and the model exists.
        if (data != null && presentationModel != null) {
            return presentationModel.getAllOffers();
        }
        return null;
    }

    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getSelectedProducts() {
        // Same null rule as getAllProducts, but returns only the offers currently selected in the
        // model.
        if (data != null && presentationModel != null) {
            return presentationModel.getSelectedOffers();
        }
        return null;
    }
}
