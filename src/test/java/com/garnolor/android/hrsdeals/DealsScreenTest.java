/*
 * Robolectric tests of the deals list, the tablet teaser and a deal's details, against a
 * SoapServer shared by the class. The first test builds DealActivity directly and wires its
 * DealsManager by hand. It then polls until the deals arrive, lays the list out at a fixed size so
 * rows exist, and checks one row's city and prices. The other tests start from the launcher: one
 * runs with tablet qualifiers and waits for a deal name in the teaser. The last opens two deals
 * from the deals menu and checks that each key text is fully visible on the first screen.
 */
package com.garnolor.android.hrsdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.HotelDetailsActivity;
import com.garnolor.android.searchresult.HotelSearchTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.DealsManager;
import unnamed.SoapEndpointProvider;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;
import unnamed.WebserviceRequestBuildHelper;

/** The deals screen (and a tablet's search mask, its teaser) shows the web service's deals of the day, each with its normal and its deal price; a deal's tab shows its name, prices and countdown on the first screen. */
@RunWith(RobolectricTestRunner.class)
public class DealsScreenTest {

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
        // There is no @Before here, so each test sets the endpoint itself; only the ending of
        // loads is shared.
        FromLauncher.endLoads();
    }

    @Test
    public void dealsOfTheStandInAreShown() throws Exception {
        // The activity is built directly rather than through FromLauncher, so the context holder
        // and the DealsManager in the component graph are set by hand before it is created.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // The DealsManager registered here runs its requests through the SOAP service, which goes
        // to the endpoint set just above.
        AppComponentProvider.instance.getComponent().put(DealsManager.class,
                new DealsManager(new WebserviceOperationLandscape(new SoapRetrofitService()), new WebserviceRequestBuildHelper()));
        DealActivity activity = Robolectric.buildActivity(DealActivity.class).setup().get();
        DealsFragment fragment = (DealsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.deal_frame);
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds, and stops as soon as a deal
        // is counted. Idling the main looper runs the work posted to it.
        for (int i = 0; i < 200 && fragment.dealsModel.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All 13 deals are expected once the first one has arrived.
        assertEquals(13, fragment.dealsModel.getCount());
        RecyclerView list = activity.findViewById(R.id.deals_list);
        // A RecyclerView creates its child rows only when measured and laid out; without this step
        // getChildCount would be 0. Exact specs give it a 1080 by 1920 pixel area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        DealView2 first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last row with that name; if no row matches, first stays null and the next
            // line throws NullPointerException.
            if (list.getChildAt(i) instanceof DealView2 && ((DealView2) list.getChildAt(i)).nameText.getText().toString().equals("Hotel Am Dom")) {
                first = (DealView2) list.getChildAt(i);
            }
        }
        assertEquals("Cologne", ((TextView) first.findViewById(R.id.city)).getText().toString());
        assertTrue(first.normalPrice.getText().toString(), first.normalPrice.getText().toString().equals("119.00 EUR"));
        assertTrue(first.discountedPrice.getText().toString(), first.discountedPrice.getText().toString().equals("89.25 EUR"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletSearchMaskTeasesTheDeals() throws Exception {
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = FromLauncher.start();
        View teaser = home.findViewById(R.id.sub_fragment_wrapper);
        // Waits until Hotel Am Dom appears among the texts collected from the teaser's view tree.
        FromLauncher.waitFor(() -> HotelSearchTest.texts(teaser, new ArrayList<>()).contains("Hotel Am Dom"));
    }

    /** A deal's Deal tab shows the deal's name, prices and countdown on its first screen, under its pictures. */
    @Test
    public void dealTabShowsTheDealOnItsFirstScreen() throws Exception {
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = FromLauncher.start();
        FromLauncher.select(home, R.string.Menu_Deals);
        RecyclerView list = home.findViewById(R.id.deals_list);
        FromLauncher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (String hotel : new String[] {"Hotel Am Dom", "Rheinblick Suites"}) {
            // Laid out again on each round so the rows exist before the tap looks the hotel up by
            // its name.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            FromLauncher.tap(home, hotel);
            HotelDetailsActivity details = FromLauncher.next(home, HotelDetailsActivity.class);
            // the deal's picture loaded, its countdown running
            FromLauncher.waitFor(() -> details.findViewById(R.id.dealImageUrl) != null && ((ImageView) details.findViewById(R.id.dealImageUrl)).getDrawable() != null
                    && ((TextView) details.findViewById(R.id.dealTimerTargetCalendar)).getText().length() > 0);
            // One Rect is reused and filled by every getGlobalVisibleRect call.
            Rect shown = new Rect();
            for (int id : new int[] {R.id.hotelName, R.id.hotelPriceDiscounted, R.id.hotelPriceNormal, R.id.dealTimerTargetCalendar}) {
                TextView view = details.findViewById(id);
                // getGlobalVisibleRect returns false when nothing of the view is visible. A
                // visible height equal to the full height means the view is not clipped
                // vertically, so it is wholly shown on the first screen.
                assertTrue(hotel + " " + view.getText(), view.getText().length() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
            }
            // Finished so the next round starts again from the deals list.
            details.finish();
        }
    }
}
