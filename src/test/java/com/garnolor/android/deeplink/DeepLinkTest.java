package com.garnolor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.searchresult.HotelSearchTest;
import com.garnolor.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

/** A08: a link with a place and dates lands on the launcher, which starts that search. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkWithPlaceAndDatesStartsThatSearch() throws Exception {
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // the app is running when the link is opened
        FromLauncher.start();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 7);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hotelapp://search?location=Cologne&startDate=" + day(from)
                + "&endDate=" + day(to) + "&doubleRooms=1&startSearch=true"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SideMenuActivity.class.getName(), started.getComponent().getClassName());
        DeepLink deepLink = started.getParcelableExtra("extra_deeplink");
        assertEquals("Cologne", deepLink.getDestinationName());
        assertTrue(deepLink.isStartSearch());
        assertTrue(activity.isFinishing());

        // the launcher takes up the link once the user has left the consent screen (its result 235)
        ActivityController<SideMenuActivity> home = Robolectric.buildActivity(SideMenuActivity.class, started).setup().pause();
        home.get().onActivityResult(235, Activity.RESULT_OK, null);
        home.resume();
        ShadowLooper.idleMainLooper();
        SearchResultActivity screen = HotelSearchTest.results(shadowOf(home.get()).getNextStartedActivity());
        List<String> rows = HotelSearchTest.texts(screen.findViewById(R.id.result_listView), new ArrayList<>());
        // the link's place with the prices of its two nights
        assertTrue(rows.toString(), rows.contains("Hotel Am Dom") && rows.contains("4★  238.00 EUR"));
        server.stop();
    }

    private static String day(Calendar date) {
        return String.format("%tF", date);
    }
}
