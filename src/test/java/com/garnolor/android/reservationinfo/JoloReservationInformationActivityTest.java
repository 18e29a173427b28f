/*
 * Tests the reservation information screen with bookings made on a local SoapServer. open builds
 * the activity from an intent and waits until the cancel button is in its view tree; the routing
 * test reuses it. openNewBooking books and opens in the history view mode, and status reads a
 * booking's state straight from the server, so a cancel made on screen is checked apart from the
 * UI. The tests cover the price guarantee dialog, rebinding the free services, the layout of the
 * number and the e-mail, and cancelling through the confirmation dialog.
 */
package com.garnolor.android.reservationinfo;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.FreeService;
import com.garnolor.android.common.widget.SimpleTextJalousie;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.reservationinfo.widget.ReservationDetailView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

@RunWith(RobolectricTestRunner.class)
public class JoloReservationInformationActivityTest {
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The reservation screen as a booking, "my bookings" or a notification opens it: by number and code. */
    public static JoloReservationInformationActivity open(Intent intent) throws Exception {
        JoloReservationInformationActivity activity = Robolectric.buildActivity(JoloReservationInformationActivity.class, intent).setup().get();
        // findViewById returns null until the button is inflated; await polls until it is there.
        await(() -> activity.findViewById(R.id.reservation_cancel_button) != null);
        return activity;
    }

    /** A booking just made in the stand-in, opened from "my bookings". */
    private static JoloReservationInformationActivity openNewBooking() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        HRSHotelReservationResponse booked = Bookings.book();
        return open(new Intent(RuntimeEnvironment.getApplication(), JoloReservationInformationActivity.class)
                .putExtra("extra_view_mode", "extra_view_mode_history").putExtra("extra_process_key", booked.getReservationProcessKey())
                .putExtra("extra_process_pw", booked.getReservationProcessPassword()));
    }

    private static String status(String processKey, String processPassword) throws Exception {
        HRSHotelReservationInformationResponse information = new WebserviceOperationLandscape(new SoapRetrofitService())
                .execute(new HRSHotelReservationInformationRequest(processKey, processPassword));
        // Only the first room is read; Bookings.book reserves exactly one room.
        return information.getReservationInformationRoomDetails().get(0).getReservationStatus();
    }

    @Test
    public void priceGuaranteeBoxOpensWithItsConditions() throws Exception {
        JoloReservationInformationActivity activity = openNewBooking();
        FromLauncher.tap(activity, activity.getString(R.string.Price_Guarantee_Info));
        // The dialog is added under the fragment's tag constant, so this lookup finds the one the
        // tap opened.
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(JoloReservationInformationFragment.FRAGMENT_TAG_PRICE_GUARANTEE);
        SimpleTextJalousie conditions = box.getDialog().findViewById(R.id.price_gurantee_conditions_jalousie);
        // Tapping the indicator text toggles the conditions, and isExpanded confirms that they
        // opened.
        conditions.findViewById(R.id.indicator_text).performClick();
        assertTrue(conditions.getLinearLayoutJalousie().isExpanded());
    }

    /**
     * Only the amenity key and the description are set; the test needs nothing else.
     */
    private static FreeService freeService(String amenityKey, String description) {
        FreeService service = new FreeService();
        service.setAmenityKey(amenityKey);
        service.setDescription(description);
        return service;
    }

    @Test
    public void freeServicesShownAgainShowOnlyTheNewOnes() throws Exception {
        JoloReservationInformationActivity activity = openNewBooking();
        ReservationDetailView detail = activity.findViewById(R.id.reservation_detail_view);
        detail.freeServicesHelper.bind(new ArrayList<>(Arrays.asList(freeService("1", "Free WiFi"), freeService("2", "Free parking"),
                freeService("3", "Free breakfast"))));
        // The second bind holds only key "2", so the view must show that one entry instead of
        // keeping those from the first bind, which leaves exactly one child.
        detail.freeServicesHelper.bind(new ArrayList<>(Arrays.asList(freeService("2", "Free parking"))));
        ViewGroup services = activity.findViewById(R.id.reservation_free_services_view);
        assertEquals(1, services.getChildCount());
        assertEquals("Free parking", ((TextView) services.getChildAt(0)).getText().toString());
    }

    @Test
    public void showsTheNumberAndCancellingCancelsTheBookingInTheStandIn() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        HRSHotelReservationResponse booked = Bookings.book();
        String key = booked.getReservationProcessKey();
        String code = booked.getReservationProcessPassword();
        JoloReservationInformationActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), JoloReservationInformationActivity.class)
                .putExtra("extra_view_mode", "extra_view_mode_history").putExtra("extra_process_key", key).putExtra("extra_process_pw", code));
        assertEquals(key, ((TextView) activity.findViewById(R.id.reservation_status_process_number_value)).getText().toString());
        // the number and the e-mail stand one below the other, not drawn over each other
        assertTrue(activity.findViewById(R.id.reservation_email_value).getTop() > activity.findViewById(R.id.reservation_status_process_number_value).getTop());

        activity.findViewById(R.id.reservation_cancel_button).performClick();
        // The confirmation dialog is added after the click is handled, so await polls until its
        // tag is found.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("cancellationConfirmationDialog") != null);
        DialogFragment confirmation = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("cancellationConfirmationDialog");
        confirmation.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        // Waiting for the success dialog lets the cancel request complete before the status is
        // read from the server.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("cancellationSuccessDialog") != null);
        // The server reports the cancelled room's status as "CANCELED".
        assertEquals("CANCELED", status(key, code));
    }
}
