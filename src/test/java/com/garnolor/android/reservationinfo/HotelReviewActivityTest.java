/*
 * Tests the hotel review screen against a local SoapServer. One test fills in the form, posts it,
 * waits for the screen to finish, and then asks the server for the hotel's ratings to check the
 * stored name and age group. The other leaves one required field empty, puts an out-of-range value
 * in another, and checks the error on each field. Both set AppContextHolder before building the
 * screen.
 */
package com.garnolor.android.reservationinfo;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRating;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelRatingsRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelRatingsResponse;
import com.garnolor.android.reservationinfo.reviews.HotelReviewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

@RunWith(RobolectricTestRunner.class)
public class HotelReviewActivityTest {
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

    @Test
    public void sendsTheRatingThatTheStandInStores() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelReviewActivity.class)
                .putExtra("hotel_key", "2002").putExtra("reservation_key", "4711001");
        HotelReviewActivity activity = Robolectric.buildActivity(HotelReviewActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.publicUserName)).setText("Ann");
        ((EditText) activity.findViewById(R.id.comfortFactor)).setText("2");
        ((EditText) activity.findViewById(R.id.hotelRecommendation)).setText("1");
        ((Spinner) activity.findViewById(R.id.personAgeTypeSpinner)).setSelection(2);
        activity.findViewById(R.id.post_review).performClick();
        // The screen finishes once the post is handled, so waiting for it lets the server store
        // the rating before it is read.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());

        HRSHotelRatingsRequest request = new HRSHotelRatingsRequest();
        request.hotelKey = "2002";
        HRSHotelRatingsResponse ratings = (HRSHotelRatingsResponse) new WebserviceOperationLandscape(new SoapRetrofitService()).execute(request);
        // get(0) takes the first rating in the server's answer.
        HRSHotelUserRating rating = ratings.getUserRatings().get(0);
        assertEquals("Ann", rating.getPublicUserName());
        // each age group has its own key (the second is not the first's)
        assertEquals("from30To39", rating.getRatingPersonAgeType());
    }

    @Test
    public void refusesAMissingRequiredValue() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        HotelReviewActivity activity = Robolectric.buildActivity(HotelReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotelReviewActivity.class).putExtra("hotel_key", "2002")).setup().get();
        ((EditText) activity.findViewById(R.id.hotelRecommendation)).setText("7");
        // submitReview is called directly, so validation runs at once with no click or wait.
        activity.submitReview();
        // comfortFactor was left empty and hotelRecommendation holds 7, outside 0 to 1, so a
        // single submit sets both errors.
        assertEquals("This field is required", ((EditText) activity.findViewById(R.id.comfortFactor)).getError().toString());
        assertEquals("Value must be between 0 and 1", ((EditText) activity.findViewById(R.id.hotelRecommendation)).getError().toString());
    }
}
