package com.garnolor.android.hoteldetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingVote;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelRatingSaveRequest;
import com.garnolor.android.hoteldetail.ratings.RatingsActivity;

import org.junit.AfterClass;
import org.junit.Before;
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

/** A27: the ratings screen shows the guests' reviews the web service has for the hotel. */
@RunWith(RobolectricTestRunner.class)
public class HotelRatingsTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @Test
    public void ratingsScreenShowsTheHotelsReviews() throws Exception {
        HRSHotelRatingVote vote = new HRSHotelRatingVote();
        vote.setRatingType("average");
        vote.setRatingValue(9);
        HRSMyHRSHotelRatingSaveRequest review = new HRSMyHRSHotelRatingSaveRequest();
        review.setHotelKey("1002");
        review.setPublicUserName("Anna");
        review.setRatingPersonType("business");
        review.getRatingVotes().add(vote);
        new WebserviceOperationLandscape(new SoapRetrofitService()).execute(review);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingsActivity.class).putExtra("extraHotelKey", "1002");
        RatingsActivity activity = Robolectric.buildActivity(RatingsActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.ratings_viewpager);
        HotelGalleryTest.waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // a tab for the business travellers' reviews and one for all
        assertEquals(2, pager.getAdapter().getCount());
    }
}
