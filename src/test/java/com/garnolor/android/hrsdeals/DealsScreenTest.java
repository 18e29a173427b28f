package com.garnolor.android.hrsdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.searchresult.HotelSearchTest;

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

/** A09: the deals screen (and a tablet's search mask, its teaser) shows the web service's deals of the day, each with its normal and its deal price. */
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

    @Test
    public void dealsOfTheStandInAreShown() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        AppComponentProvider.instance.getComponent().put(DealsManager.class,
                new DealsManager(new WebserviceOperationLandscape(new SoapRetrofitService()), new WebserviceRequestBuildHelper()));
        DealActivity activity = Robolectric.buildActivity(DealActivity.class).setup().get();
        DealsFragment fragment = (DealsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.deal_frame);
        for (int i = 0; i < 200 && fragment.dealsModel.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(13, fragment.dealsModel.getCount());
        RecyclerView list = activity.findViewById(R.id.deals_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        DealView2 first = null;
        for (int i = 0; i < list.getChildCount(); i++) {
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
        FromLauncher.waitFor(() -> HotelSearchTest.texts(teaser, new ArrayList<>()).contains("Hotel Am Dom"));
    }
}
