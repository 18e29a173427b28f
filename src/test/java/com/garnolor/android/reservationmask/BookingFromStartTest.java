package com.garnolor.android.reservationmask;

import static com.garnolor.android.home.FromLauncher.await;
import static com.garnolor.android.home.FromLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.R;
import com.garnolor.android.common.model.loyaltyprogram.BonusCard;
import com.garnolor.android.common.location.geofencing.GeofencingService;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIReservationInputField;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationInformationRoomDetail;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelRatingsRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelRatingsResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.HotelDetailsActivity;
import com.garnolor.android.myhrs.MyHrsSyncService;
import com.garnolor.android.reservationinfo.JoloReservationInformationActivity;
import com.garnolor.android.reservationinfo.reviews.HotelReviewActivity;
import com.garnolor.android.reservationmask.corporate.CiCostCenterSelectionDialog;
import com.garnolor.android.reservationmask.corporate.widget.CustomBookingEditTextInputView;
import com.garnolor.android.reservationmask.corporate.widget.CustomBookingSelectionInputView;
import com.garnolor.android.smarthotel.SmarthotelInformationActivity;
import com.garnolor.android.searchresult.HotelSearchTest;
import com.garnolor.android.searchresult.SearchResultActivity;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.AppPreferences;
import unnamed.ConichiSettings;
import unnamed.CorporateDataProvider;
import unnamed.HotelDetailsNavigator;
import unnamed.MyHrsAccountManager;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

/** From the app's start: an offer of the hotel details booked through the mask (which first refuses an empty surname) with a bonus card, shown with its offer's details, reviewed and cancelled; a company traveller books with the company's payment options, a cost centre and custom attributes, which the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class BookingFromStartTest {

    private static SoapServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's start as in LauncherTest: the init provider, then the launcher; a returning user who saw the account teaser. */
    @Before
    public void startApp() {
        FromLauncher.startApp();
        AppPreferences.getInstance().showMyHrsAdvantagesTeaserForEvenReceivedPrice = false;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return FromLauncher.next(from, type);
    }

    private static void fill(Activity mask, String lastName) {
        String[][] values = {{"first_name", "Ann"}, {"last_name", lastName}, {"email", "ann@example.org"}, {"billing_street", "Main 1"},
                {"billing_zipcode", "50667"}, {"billing_city", "Cologne"}, {"card_holder", "Ann Berger"}, {"card_number", "4111111111111111"}, {"card_valid", "12/29"}};
        for (String[] value : values) {
            ((EditText) mask.findViewById(mask.getResources().getIdentifier("booking_mask_" + value[0], "id", mask.getPackageName()))).setText(value[1]);
        }
        mask.findViewById(R.id.booking_mask_send).performClick();
        idle(100);
    }

    private static String status(String key, String code) throws Exception {
        HRSHotelReservationInformationResponse information = new WebserviceOperationLandscape(new SoapRetrofitService())
                .execute(new HRSHotelReservationInformationRequest(key, code));
        return information.getReservationInformationRoomDetails().get(0).getReservationStatus();
    }

    /** The hotel details with their offers of a single room for two nights from the arrival. */
    private static HotelDetailsActivity details(SideMenuActivity home, String hotel, Calendar arrival, String price2Nights) throws Exception {
        SearchParameter search = new SearchParameter();
        search.setFromDate(arrival);
        Calendar departure = (Calendar) arrival.clone();
        departure.add(Calendar.DAY_OF_MONTH, 2);
        search.setToDate(departure);
        search.setSingleRoomCount(1);
        search.setDoubleRoomCount(0);
        HotelDetailsNavigator.open(home, 1, "Cologne", hotel, search, false, null, false, null, null, null, null,
                HotelDetailsScreenOrigin.UNSPECIFIED, null, 0, 0);
        HotelDetailsActivity details = next(home, HotelDetailsActivity.class);
        TextView price = details.findViewById(R.id.hotel_details_booking_price_text);
        await(() -> price.getText().toString().contains(price2Nights));
        idle(1000);
        return details;
    }

    /** The booking mask of an offer of the hotel details: a single room for two nights from the arrival. */
    private static JoloBookingMaskActivity mask(SideMenuActivity home, String hotel, Calendar arrival, String price2Nights) throws Exception {
        return mask(details(home, hotel, arrival, price2Nights));
    }

    private static JoloBookingMaskActivity mask(HotelDetailsActivity details) throws Exception {
        // the booking bar has slid in on the screen
        assertTrue(details.findViewById(R.id.hotel_details_booking_button).getGlobalVisibleRect(new Rect()));
        details.findViewById(R.id.hotel_details_booking_button).performClick();

        JoloBookingMaskActivity mask = next(details, JoloBookingMaskActivity.class);
        await(() -> mask.findViewById(R.id.booking_mask_send) != null);
        return mask;
    }

    /** Books an offer of the hotel details with a bonus card; returns the reservation screen the mask opens. */
    private JoloReservationInformationActivity book(SideMenuActivity home) throws Exception {
        JoloBookingMaskActivity mask = mask(home, "1001", new GregorianCalendar(2027, Calendar.MARCH, 1), "238");
        assertEquals(mask.getString(R.string.LoyaltyProgram_Title), ((TextView) mask.findViewById(R.id.loyalty_program_title)).getText().toString());
        // each bonus programme shows its logo in the loyalty section
        ViewGroup logos = mask.findViewById(R.id.BM_LoyaltyProgram_Logos);
        assertEquals(3, logos.getChildCount());
        assertTrue(logos.getChildAt(0).isShown() && ((ImageView) logos.getChildAt(0)).getDrawable() != null);
        // the bonus programme chosen in the loyalty section's spinner takes the card entered for it
        ((Spinner) mask.findViewById(R.id.loyalty_program_spinner)).setSelection(1);
        idle(100);
        ((EditText) mask.findViewById(R.id.BM_LoyaltyProgramCard_FirstNameEditText)).setText("Ann");
        ((EditText) mask.findViewById(R.id.BM_LoyaltyProgramCard_LastNameEditText)).setText("Berger");
        ((EditText) mask.findViewById(R.id.BM_LoyaltyProgramCard_CardNumberEditText)).setText("7081123456789012");
        BonusCard card = ((JoloBookingMaskFragment) mask.getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG))
                .loyaltyPrograms().getActiveHRSBonusCard();
        assertEquals("BAHN_BONUS", card.getCardType());
        assertEquals("7081123456789012", card.getCardNumber());
        // the billing address opens under its title
        FromLauncher.tap(mask, "Billing address");
        assertTrue(mask.findViewById(R.id.booking_mask_billing_street).isShown());
        fill(mask, "");
        assertNotNull(((EditText) mask.findViewById(R.id.booking_mask_last_name)).getError());
        assertNull(shadowOf(mask).peekNextStartedActivity());
        return send(mask);
    }

    /** Fills the guest and sends the booking: the reservation information it opens, shown. */
    public static JoloReservationInformationActivity send(JoloBookingMaskActivity mask) throws Exception {
        fill(mask, "Berger");
        await(() -> {
            idle(500);
            return shadowOf(mask).peekNextStartedActivity() != null;
        });
        JoloReservationInformationActivity information = next(mask, JoloReservationInformationActivity.class);
        await(() -> information.findViewById(R.id.reservation_cancel_button) != null);
        return information;
    }

    @Test
    public void aCompanysTravellerBooksWithTheCompanysPaymentOptionsCostCentreAndAttributes() throws Exception {
        loadCompany();
        JoloBookingMaskActivity mask = mask(Robolectric.buildActivity(SideMenuActivity.class).setup().get(), "1001", new GregorianCalendar(2027, Calendar.MARCH, 1), "238");
        JoloBookingMaskFragment fragment = (JoloBookingMaskFragment) mask.getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        // the company's payment options of the stand-in's data, its account chosen
        await(() -> fragment.corporatePaymentOptions != null);
        assertEquals(3, fragment.corporatePaymentOptions.getPaymentOptions().size());
        assertEquals("onCompanyAccount", fragment.paymentOption().getPaymentMode());

        // the cost centre "Sales" chosen in the dialog fills the billing address with its own
        CiCostCenterSelectionDialog costCenters = costCentres(mask);
        Spinner choice = costCenters.costCenterSpinners.keySet().iterator().next();
        assertEquals(3, choice.getAdapter().getCount());
        assertEquals("Research", choice.getAdapter().getItem(2));
        choice.setSelection(1);
        idle(100);
        costCenters.requireView().findViewById(R.id.dialog_button_positive).performClick();
        idle(100);
        await(() -> "Hohe Strasse 10".equals(fragment.billingAddress().getStreet()));

        // the company's custom attributes: a project number and the purpose of the trip
        ViewGroup attributes = mask.findViewById(R.id.booking_mask_custom_attributes);
        ((CustomBookingEditTextInputView) attributes.getChildAt(0)).inputField.setText("4711");
        ((CustomBookingSelectionInputView) attributes.getChildAt(1)).spinner.setSelection(2);
        JoloReservationInformationActivity information = send(mask);
        assertEquals("ann@example.org", ((TextView) information.findViewById(R.id.reservation_detail_view)
                .findViewById(R.id.reservation_email_value)).getText().toString());

        HRSHotelReservationInformationRoomDetail booked = new WebserviceOperationLandscape(new SoapRetrofitService()).<HRSHotelReservationInformationResponse>execute(
                new HRSHotelReservationInformationRequest(information.getIntent().getStringExtra("extra_process_key"),
                        information.getIntent().getStringExtra("extra_process_pw"))).getReservationInformationRoomDetails().get(0);
        assertEquals("7001234", booked.getCustomerKey());
        assertEquals("onCompanyAccount", booked.getPaymentMode().getValue());
        assertEquals("Berger", booked.getReservationRoomOfferDetail().getReservationPersons().get(0).getLastName());
        assertEquals(Arrays.asList("costCenter=7001234-10", "project=4711", "purpose=FAIR"), fields(booked));
    }

    @Test
    public void theCostCentreChosenLastIsStillChosenWhenTheMaskIsRecreated() throws Exception {
        loadCompany();
        HotelDetailsActivity details = details(Robolectric.buildActivity(SideMenuActivity.class).setup().get(), "1001", new GregorianCalendar(2027, Calendar.MARCH, 1), "238");
        details.findViewById(R.id.hotel_details_booking_button).performClick();
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        ActivityController<JoloBookingMaskActivity> controller = Robolectric.buildActivity(JoloBookingMaskActivity.class, shadowOf(details).getNextStartedActivity()).setup();
        // "Sales" chosen, then "Research" in its place, then the screen turned
        Spinner choice = costCentres(controller.get()).costCenterSpinners.keySet().iterator().next();
        choice.setSelection(1);
        idle(100);
        choice.setSelection(2);
        idle(100);
        controller.recreate();
        CiCostCenterSelectionDialog costCenters = costCentres(controller.get());
        assertEquals("Research", costCenters.costCenterSpinners.keySet().iterator().next().getSelectedItem());
        idle(1000); // clicks count once in 600 ms
        costCenters.requireView().findViewById(R.id.dialog_button_positive).performClick();
        JoloBookingMaskFragment fragment = (JoloBookingMaskFragment) controller.get().getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        await(() -> "Kaiserstrasse 5".equals(fragment.billingAddress().getStreet()));
        assertEquals("Kaiserstrasse 5", fragment.billingAddress().getStreet());
    }

    /** The company 7001234's data loaded, so the app's traveller books for that company. */
    private static void loadCompany() throws Exception {
        Bundle company = new Bundle();
        company.putString("ci.maincustomer.key", "7001234");
        CorporateDataProvider corporate = AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class);
        corporate.startLoading(company);
        await(corporate::isCorporate);
    }

    /** The cost centre dialog the booking mask shows a company's traveller. */
    private static CiCostCenterSelectionDialog costCentres(JoloBookingMaskActivity mask) throws Exception {
        await(() -> mask.findViewById(R.id.booking_mask_send) != null);
        JoloBookingMaskFragment fragment = (JoloBookingMaskFragment) mask.getSupportFragmentManager().findFragmentByTag(JoloBookingMaskFragment.TAG);
        await(() -> fragment.getChildFragmentManager().findFragmentByTag(CiCostCenterSelectionDialog.TAG) != null);
        return (CiCostCenterSelectionDialog) fragment.getChildFragmentManager().findFragmentByTag(CiCostCenterSelectionDialog.TAG);
    }

    private static List<String> fields(HRSHotelReservationInformationRoomDetail room) {
        List<String> fields = new ArrayList<>();
        for (HRSCIReservationInputField field : room.getCiReservationInputFields()) {
            fields.add(field.getInputFieldDescriptionKey() + "=" + (field.getSelectListValueKey() != null ? field.getSelectListValueKey() : field.getValue()));
        }
        return fields;
    }

    @Test
    public void anOfferBookedFromTheDetailsIsShownReviewedAndCancelledInTheStandIn() throws Exception {
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        JoloReservationInformationActivity information = book(home);
        Intent shown = information.getIntent();
        String key = shown.getStringExtra("extra_process_key");
        String code = shown.getStringExtra("extra_process_pw");
        assertEquals(key, ((TextView) information.findViewById(R.id.reservation_detail_view).findViewById(R.id.reservation_status_process_number_value)).getText().toString());
        HRSHotelReservationInformationRoomDetail room = new WebserviceOperationLandscape(new SoapRetrofitService()).<HRSHotelReservationInformationResponse>execute(
                new HRSHotelReservationInformationRequest(key, code)).getReservationInformationRoomDetails().get(0);
        assertEquals("1001", room.getHotelKey());
        assertTrue("a private booking sends no cost centre", fields(room).isEmpty());
        // the booked room's line opens the details of its offer: a plain rate, free to cancel until the arrival
        assertEquals(app.getString(R.string.Offer_Cancelable_Until, ActivityNavigator.formatDate(app, new GregorianCalendar(2027, Calendar.MARCH, 1))),
                cancellation(information));

        // the review of the booked hotel from its reservation screen
        idle(1000); // clicks count once in 600 ms
        information.findViewById(R.id.reviewHotel).performClick();
        HotelReviewActivity review = next(information, HotelReviewActivity.class);
        ((EditText) review.findViewById(R.id.publicUserName)).setText("Ann");
        ((EditText) review.findViewById(R.id.comfortFactor)).setText("2");
        ((EditText) review.findViewById(R.id.hotelRecommendation)).setText("1");
        ((Spinner) review.findViewById(R.id.personAgeTypeSpinner)).setSelection(2);
        idle(1000); // clicks count once in 600 ms
        review.findViewById(R.id.post_review).performClick();
        await(review::isFinishing);
        HRSHotelRatingsRequest ratings = new HRSHotelRatingsRequest();
        ratings.hotelKey = "1001";
        assertEquals("Ann", new WebserviceOperationLandscape(new SoapRetrofitService()).<HRSHotelRatingsResponse>execute(ratings)
                .getUserRatings().get(0).getPublicUserName());

        idle(1000);
        information.findViewById(R.id.reservation_cancel_button).performClick();
        await(() -> information.getSupportFragmentManager().findFragmentByTag("cancellationConfirmationDialog") != null);
        DialogFragment confirmation = (DialogFragment) information.getSupportFragmentManager().findFragmentByTag("cancellationConfirmationDialog");
        confirmation.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        await(() -> information.getSupportFragmentManager().findFragmentByTag("cancellationSuccessDialog") != null);
        assertEquals("CANCELED", status(key, code));

        // Rheinblick's hot tariff cannot be cancelled: its confirmation says so and offers no Cancel
        JoloReservationInformationActivity hotTariff = send(mask(home, "1002", new GregorianCalendar(2027, Calendar.MARCH, 1), "179"));
        assertEquals(app.getString(R.string.Offer_Not_Cancelable), cancellation(hotTariff));
        assertEquals(View.GONE, hotTariff.findViewById(R.id.reservation_cancel_button).getVisibility());
    }

    /** The cancellation terms in the offer details the booked room's line opens. */
    private static String cancellation(JoloReservationInformationActivity information) {
        idle(1000); // clicks count once in 600 ms
        ((ViewGroup) information.findViewById(R.id.reservation_rooms_container)).getChildAt(0).performClick();
        idle(100);
        DialogFragment offer = (DialogFragment) information.getSupportFragmentManager().findFragmentByTag("frgmt_offer_dialogs");
        TextView terms = offer.getDialog().findViewById(R.id.offer_description_cancellation_conditions);
        // drawn in the dialog under the room, its price and breakfast, not pushed out by these
        Rect shown = new Rect();
        Rect dialog = new Rect();
        offer.getDialog().getWindow().getDecorView().getGlobalVisibleRect(dialog);
        assertTrue(terms.isShown() && terms.getHeight() > 0 && terms.getGlobalVisibleRect(shown) && dialog.contains(shown));
        offer.dismiss();
        return terms.getText().toString();
    }

    /** A smart hotel's details show its card, and its booking's confirmation the hint that opens the information for a booked smart hotel. */
    @Test
    public void aSmartHotelsDetailsAndConfirmationShowItsHintThatOpensTheBookedInformation() throws Exception {
        HotelDetailsActivity details = details(Robolectric.buildActivity(SideMenuActivity.class).setup().get(), "2002",
                new GregorianCalendar(2027, Calendar.MARCH, 1), "158");
        assertTrue(details.findViewById(R.id.smarthotel_card).isShown());
        JoloReservationInformationActivity information = send(mask(details));
        View hint = information.findViewById(R.id.smarthotel_hint);
        assertTrue(hint.isShown());
        idle(1000); // clicks count once in 600 ms
        hint.findViewById(R.id.learn_more).performClick();
        SmarthotelInformationActivity booked = next(information, SmarthotelInformationActivity.class);
        assertEquals(booked.getString(R.string.smarthotel_information_booked_benefits_title),
                ((TextView) booked.findViewById(R.id.smarthotel_information_first_title)).getText().toString());
    }

    /** From the search mask: a hotel reopened after a new search shows its nights and rooms, and opened again after another hotel books its own offer for them. */
    @Test
    public void aHotelReopenedAfterANewSearchShowsAndBooksItsNightsAndRooms() throws Exception {
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class, HotelSearchTest.search(home, "Berlin")).setup();
        back(opened(results, "Hotel Alexanderplatz", "158.00"), results);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // the result list's feature note, shown once
        // Berlin again for a night and a double room more: three nights, two double rooms
        results = Robolectric.buildActivity(SearchResultActivity.class, HotelSearchTest.search(home, "Berlin", 3, 1)).setup();
        back(opened(results, "Hotel Alexanderplatz", "474.00"), results);
        back(opened(results, "Spree Palais", "1,260.00"), results);
        JoloReservationInformationActivity information = send(mask(opened(results, "Hotel Alexanderplatz", "474.00")));

        List<HRSHotelReservationInformationRoomDetail> rooms = new WebserviceOperationLandscape(new SoapRetrofitService()).<HRSHotelReservationInformationResponse>execute(
                new HRSHotelReservationInformationRequest(information.getIntent().getStringExtra("extra_process_key"),
                        information.getIntent().getStringExtra("extra_process_pw"))).getReservationInformationRoomDetails();
        assertEquals(2, rooms.size());
        assertEquals("2002", rooms.get(0).getHotelKey());
        assertEquals(LocalDate.now().plusDays(7) + " - " + LocalDate.now().plusDays(10), rooms.get(0).getFrom() + " - " + rooms.get(0).getTo());
    }

    /** Taps the hotel in the result list, which gives way to its details: these, once they show the price. */
    private static HotelDetailsActivity opened(ActivityController<SearchResultActivity> results, String hotel, String price) throws Exception {
        RecyclerView list = results.get().findViewById(R.id.result_listView);
        ArrayList<View> found = new ArrayList<>();
        FromLauncher.waitFor(() -> {
            list.findViewsWithText(found, hotel, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View row = found.get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        idle(1000); // clicks count once in 600 ms
        row.performClick();
        results.pause();
        HotelDetailsActivity details = next(results.get(), HotelDetailsActivity.class);
        TextView shown = details.findViewById(R.id.hotel_details_booking_price_text);
        FromLauncher.waitFor(() -> shown.getText().toString().contains(price));
        idle(1000);
        return details;
    }

    /** Back from the details to the result list. */
    private static void back(HotelDetailsActivity details, ActivityController<SearchResultActivity> results) {
        details.onBackPressed();
        results.resume();
    }

    /** A logged-in user's booking for tomorrow at a smart hotel, synced, is in My bookings, notifies the arrival next to the hotel and the stay's payment. */
    @Test
    public void aUsersBookingIsListedAfterTheSyncAndNotifiesTheArrivalAndTheStaysPayment() throws Exception {
        assertTrue(AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class).login("anna@example.org", "secret1"));
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        send(mask(home, "2002", tomorrow, "158"));
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent("com.garnolor.android.intent.action.SYNC_MY_HRS_RESERVATIONS"));
        FromLauncher.select(home, R.string.Menu_MyBookings);
        await(() -> home.findViewById(R.id.reservations_list) != null);
        RecyclerView list = home.findViewById(R.id.reservations_list);
        FromLauncher.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, "Hotel Alexanderplatz", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });

        // next to the hotel the location library reports the position (the services started before aside): the arrival notification
        shadowOf((Application) app).clearStartedServices();
        app.sendBroadcast(new Intent("com.littlefluffytoys.littlefluffylocationlibrary.LOCATION_CHANGED").setPackage(app.getPackageName())
                .putExtra(LocationInfo.class.getName(), new LocationInfo(52.5215f, 13.4130f, 0L)));
        idle(100);
        Robolectric.buildIntentService(GeofencingService.class, shadowOf((Application) app).getNextStartedService()).create().handleIntent();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("Hotel Alexanderplatz", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        // the smart hotel's payment reported for its venue ends in the stay's notification
        AppComponentProvider.instance.getComponent().get(ConichiSettings.class).setEnabled(true);
        Bundle payment = new Bundle();
        payment.putString("type", "payment");
        payment.putString("venue_id", "1");
        payment.putString("payment_amount", "12.50");
        payment.putString("payment_currency", "EUR");
        payment.putString("payment_status", "paid");
        app.sendBroadcast(new Intent("com.garnolor.velsarel.SHOW_NOTIFICATION").setPackage(app.getPackageName()).putExtra("notification", payment));
        idle(100);
        assertEquals("Hotel Alexanderplatz: 12.50 EUR paid", shadowOf(shadowOf(notifications).getNotification("checkout".hashCode())).getContentText());
    }
}
