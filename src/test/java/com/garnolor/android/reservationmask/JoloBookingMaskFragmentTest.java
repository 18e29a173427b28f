/*
 * Runs the reservation mask fragment and its card change dialog in Robolectric, with the app's
 * SOAP calls sent to a local SOAP server that runs for the whole class. Host supplies a fixed
 * hotel offer to the mask and hands each worker response back to it. fill() types a full set of
 * guest and card values into the mask's fields and taps send. One test reads the sent booking back
 * from the server using the key and password carried by the started activity. The other tests
 * check a card entered after the dialog is recreated, and check that an empty surname queues no
 * request.
 */
package com.garnolor.android.reservationmask;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.payment.CreditCardManager;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationInformationRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDetailAvailResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationInformationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelReservationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.BookingMaskInfoHolder;
import unnamed.OneTimeEvent;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

@RunWith(RobolectricTestRunner.class)
public class JoloBookingMaskFragmentTest {
    /**
     * Static so that the class-level start and stop methods manage it, and every test in the class
     * shares one server.
     */
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        // This runs before any test builds an activity, so every request the mask sends goes to
        // this server.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Hosts the mask as the booking mask activity does: the offer, the worker, the results passed on. */
    public static class Host extends AppCompatActivity implements BookingMaskInfoHolder, WebserviceWorkerFragment.Callback2 {
        /**
         * Assigned in onCreate and used by onResponse, so a response must not arrive before
         * onCreate has run.
         */
        JoloBookingMaskFragment mask;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme, and the theme must be in place before
            // super.onCreate inflates anything.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            mask = JoloBookingMaskFragment.newInstance();
            // The worker's tag is the one anEmptySurnameIsRefused uses to find it. commitNow
            // attaches both fragments at once, so the mask's views already exist when setup()
            // returns and fill() looks them up.
            getSupportFragmentManager().beginTransaction().add(new WebserviceWorkerFragment(), "hotel_avail_worker_fragment")
                    .add(android.R.id.content, mask, JoloBookingMaskFragment.TAG).commitNow();
        }

        @Override
        public HRSHotelDetailAvailResponse getHotelDetailAvailResponse() {
            // Builds a fresh response on each call: one hotel holding one room, which holds one
            // offer. The hotel key set here is the value the sending test expects to read back
            // from the server.
            HRSHotelOfferDetail offer = new HRSHotelOfferDetail();
            offer.setOfferKey("2002-1");
            HRSHotelRoomOfferDetail room = new HRSHotelRoomOfferDetail();
            room.setOfferDetails(Arrays.asList(offer));
            HRSHotelDetailAvailHotelOffer hotel = new HRSHotelDetailAvailHotelOffer();
            hotel.setHotelKey("2002");
            hotel.setRoomOfferDetails(Arrays.asList(room));
            return new HRSHotelDetailAvailResponse("2027-06-01", "2027-06-03", null, hotel);
        }

        @Override
        public void onResponse(long ticket, HRSResponse response) {
            // The ticket is ignored and null is passed on. Any response that is not a reservation
            // response would fail this cast with ClassCastException.
            mask.onReservationResponseReceived(null, (HRSHotelReservationResponse) response);
        }

        /**
         * This and the callbacks below do nothing; the tests check outcomes through started
         * activities and field errors instead.
         */
        @Override
        public void onException(long ticket, OneTimeEvent<HRSException> event) {
        }

        @Override
        public void showErrorMessage(String message, boolean spinner) {
        }

        @Override
        public void hideInPlaceLoader() {
        }

        @Override
        public void showException(HRSException exception, View.OnClickListener retry) {
        }
    }

    /** Shows the card change dialog and takes the card entered in it, as the screen that shows it does. */
    public static class CardHost extends AppCompatActivity implements JoloBookingMaskCreditCardChangeDialog.CreditCardChangedListener {
        /**
         * Stays null until the dialog's positive button reports a card through
         * onCreditCardChanged.
         */
        JoloBookingMaskCreditCardChangeDialog.CreditCardData card;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onCreditCardChanged(JoloBookingMaskCreditCardChangeDialog.CreditCardData creditCardData) {
            card = creditCardData;
        }
    }

    private Host fill(String lastName) {
        // Set before the activity is built, so it is already in place while setup runs.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Each pair holds an id suffix and a value. For example, "last_name" becomes
        // booking_mask_last_name, the field whose error anEmptySurnameIsRefused checks.
        String[][] values = {{"first_name", "Ann"}, {"last_name", lastName}, {"email", "ann@example.org"}, {"billing_street", "Main 1"},
                {"billing_zipcode", "50667"}, {"billing_city", "Cologne"}, {"card_holder", "Ann Berger"}, {"card_number", "4111111111111111"}, {"card_valid", "12/29"}};
        for (String[] value : values) {
            // A suffix with no matching id yields 0 and a null view, so the setText call fails
            // with NullPointerException.
            int id = host.getResources().getIdentifier("booking_mask_" + value[0], "id", host.getPackageName());
            ((EditText) host.findViewById(id)).setText(value[1]);
        }
        // The tap comes only after every field is filled, so validation sees the full set of
        // values.
        host.findViewById(R.id.booking_mask_send).performClick();
        return host;
    }

    @Test
    public void sendingStoresTheBookingInTheStandIn() throws Exception {
        Host host = fill("Berger");
        // Peeking leaves the recorded start in place, so the next line can take it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent information = shadowOf(host).getNextStartedActivity();
        // Asks the server directly with the process key and password from the intent. If the
        // booking reached the server, its first room detail carries hotel key "2002" from
        // getHotelDetailAvailResponse.
        HRSHotelReservationInformationResponse stored = new WebserviceOperationLandscape(new SoapRetrofitService()).execute(
                new HRSHotelReservationInformationRequest(information.getStringExtra("extra_process_key"), information.getStringExtra("extra_process_pw")));
        assertEquals("2002", stored.getReservationInformationRoomDetails().get(0).getHotelKey());
        assertEquals("extra_view_mode_booking_confirmation", information.getStringExtra("extra_view_mode"));
    }

    @Test
    public void aCardEnteredAfterTheCardDialogIsRecreatedReachesTheScreen() {
        // setup() takes the activity through create, start and resume, so the dialog can be shown
        // on it.
        ActivityController<CardHost> controller = Robolectric.buildActivity(CardHost.class).setup();
        JoloBookingMaskCreditCardChangeDialog dialog = JoloBookingMaskCreditCardChangeDialog.newInstance(controller.get());
        // The listener and the accepted card types are set only on this first dialog instance.
        dialog.setCreditCardChangedListener(controller.get());
        dialog.setAcceptedCreditCardTypes(Arrays.asList(CreditCardManager.CreditCardType.VISA));
        dialog.show(controller.get().getSupportFragmentManager(), JoloBookingMaskCreditCardChangeDialog.TAG);
        // Makes the show take effect now, so the dialog exists in the fragment manager before
        // recreate.
        controller.get().getSupportFragmentManager().executePendingTransactions();

        // the device turns: the screen and its dialog are made anew
        CardHost host = controller.recreate().get();
        // Runs the posted work, so the restored dialog has its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((JoloBookingMaskCreditCardChangeDialog) host.getSupportFragmentManager()
                .findFragmentByTag(JoloBookingMaskCreditCardChangeDialog.TAG)).getView();
        ((EditText) view.findViewById(R.id.booking_mask_cc_number)).setText("4111111111111111");
        ((EditText) view.findViewById(R.id.booking_mask_cc_holder)).setText("Ann Berger");
        ((EditText) view.findViewById(R.id.valid_until_edit_text)).setText("12/29");
        view.findViewById(R.id.dialog_button_positive).performClick();

        // host.card is set only if the positive click reached the recreated activity's listener.
        assertEquals("Ann Berger", host.card.getCardholder());
        // Takes the activity through its remaining lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void anEmptySurnameIsRefused() throws Exception {
        // Every other field gets its normal value, so only the surname can make validation fail.
        Host host = fill("");
        WebserviceWorkerFragment worker = (WebserviceWorkerFragment) host.getSupportFragmentManager().findFragmentByTag("hotel_avail_worker_fragment");
        assertNotNull(((EditText) host.findViewById(R.id.booking_mask_last_name)).getError());
        // Checks that the error is limited to the empty field.
        assertNull(((EditText) host.findViewById(R.id.booking_mask_first_name)).getError());
        // No queued transaction shows that the send tap stopped before any request was handed to
        // the worker.
        assertTrue(worker.transactions.isEmpty());
    }
}
