package com.garnolor.android.hoteldetail;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingText;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingVote;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelRatingSaveRequest;
import com.garnolor.android.hoteldetail.ratings.DetailedUserRatingFragment;
import com.garnolor.android.hoteldetail.ratings.RatingsActivity;
import com.garnolor.android.hoteldetail.ratings.ratingslist.RatingView;
import com.garnolor.android.hoteldetail.ratings.ratingslist.RatingsSummaryView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;

/** From the hotel details, the ratings screen shows the guests' reviews the web service has for the hotel, each in detail on a tap with a labelled bar per rated category. */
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

    @After
    public void endTheLoads() {
        // the details' background loads end with their test, before its app is torn down
        FromLauncher.endLoads();
    }

    @Before
    public void setUp() {
        FromLauncher.startApp();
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
        review.getRatingVotes().add(new HRSHotelRatingVote("cleanliness", 8));
        review.getRatingTexts().add(new HRSHotelRatingText("positiveHotel", "Quiet rooms"));
        new WebserviceOperationLandscape(new SoapRetrofitService()).execute(review);

        HotelDetailsActivity details = HotelDetailsTest.openFromResultList("Rheinblick Suites",
                new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        waitFor(() -> details.findViewById(R.id.hotel_offer_all_ratings_button) != null
                && details.findViewById(R.id.hotel_offer_all_ratings_button).getVisibility() == View.VISIBLE);
        HotelDetailsTest.tap(details.findViewById(R.id.hotel_offer_all_ratings_button));
        RatingsActivity activity = HotelDetailsTest.next(details, RatingsActivity.class);

        ViewPager pager = activity.findViewById(R.id.ratings_viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // a tab for the business travellers' reviews and one for all
        assertEquals(2, pager.getAdapter().getCount());

        // a tap on Anna's review opens it in the detailed rating dialog
        RecyclerView reviews = activity.findViewById(R.id.ratingsRecyclerView);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() > 2);
        // above them the summary of the tab's travellers: Anna's 9 is excellent, out of one rating, with her cleanliness bar
        waitFor(() -> reviews.getChildAt(0) instanceof RatingsSummaryView);
        assertEquals("Excellent", ((TextView) reviews.getChildAt(0).findViewById(R.id.firstLine)).getText().toString());
        assertEquals("1 rating", ((TextView) reviews.getChildAt(0).findViewById(R.id.middleLine)).getText().toString());
        assertEquals(View.VISIBLE, reviews.getChildAt(0).findViewById(R.id.ratCleanlinessContainer).getVisibility());
        reviews.scrollToPosition(2);
        waitFor(() -> review(reviews) != null);
        // what Anna liked, as she wrote it
        assertTrue(((TextView) review(reviews).findViewById(R.id.positive_customer_comment)).getText().toString().endsWith("Quiet rooms"));
        review(reviews).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DetailedUserRatingFragment dialog = (DetailedUserRatingFragment) activity.getSupportFragmentManager().findFragmentByTag(DetailedUserRatingFragment.TAG);
        // a labelled bar for her one rated category, cleanliness 8 of 10; no row for the categories she did not rate
        ViewGroup clean = dialog.getDialog().findViewById(R.id.ratCleanlinessContainer);
        assertTrue(clean.isShown());
        assertEquals("Cleanliness", ((TextView) clean.getChildAt(0)).getText().toString());
        ProgressBar bar = clean.findViewById(R.id.progressbar);
        assertEquals(80, bar.getProgress());
        assertFalse(bar.isIndeterminate());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.ratPriceContainer).getVisibility());
    }

    @Test
    public void ratingsThatCannotBeLoadedShowTheEmptyViewInsteadOfTheSpinner() throws Exception {
        HRSMyHRSHotelRatingSaveRequest review = new HRSMyHRSHotelRatingSaveRequest();
        review.setHotelKey("1001");
        review.setPublicUserName("Ben");
        review.setRatingPersonType("business");
        review.getRatingVotes().add(new HRSHotelRatingVote("average", 8));
        new WebserviceOperationLandscape(new SoapRetrofitService()).execute(review);

        HotelDetailsActivity details = HotelDetailsTest.openFromResultList("Hotel Am Dom",
                new GregorianCalendar(2027, Calendar.MARCH, 1), new GregorianCalendar(2027, Calendar.MARCH, 3));
        waitFor(() -> details.findViewById(R.id.hotel_offer_all_ratings_button) != null
                && details.findViewById(R.id.hotel_offer_all_ratings_button).getVisibility() == View.VISIBLE);
        // the connection drops before the ratings screen asks for the reviews
        SoapEndpointProvider.getInstance().setEndpoint("http://127.0.0.1:9/hrs"); // nothing answers there
        HotelDetailsTest.tap(details.findViewById(R.id.hotel_offer_all_ratings_button));
        RatingsActivity activity = HotelDetailsTest.next(details, RatingsActivity.class);

        // the failed request ends the spinner: the screen says there are no ratings to show
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    private static RatingView review(RecyclerView reviews) {
        for (int i = 0; i < reviews.getChildCount(); i++) {
            if (reviews.getChildAt(i) instanceof RatingView) {
                return (RatingView) reviews.getChildAt(i);
            }
        }
        return null;
    }
}
