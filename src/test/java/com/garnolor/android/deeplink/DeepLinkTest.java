package com.garnolor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.searchresult.HotelSearchTest;
import com.garnolor.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.DeepLinkParser;
import unnamed.SoapEndpointProvider;

/** A link with a place and dates lands on the launcher, which starts that search; a push's tracking value goes with its link; a date that isn't one is none. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkWithPlaceAndDatesStartsThatSearch() throws Exception {
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // a returning user's link starts the app (cold start): no launcher is running yet
        FromLauncher.startApp();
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

        // the launcher takes up the link as soon as the consent status is known, as it is for a returning user
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        SearchResultActivity screen = HotelSearchTest.results(shadowOf(home).getNextStartedActivity());
        List<String> rows = HotelSearchTest.texts(screen.findViewById(R.id.result_listView), new ArrayList<>());
        // the link's place with the prices of its two nights
        assertTrue(rows.toString(), rows.contains("Hotel Am Dom") && rows.contains("4★  238.00 EUR"));
        server.stop();
    }

    @Test
    public void pushTrackingValueGoesWithTheNextLink() {
        FromLauncher.startApp();
        Context app = RuntimeEnvironment.getApplication();
        // the push SDK hands the tapped push's extras to the receiver, then opens the push's link
        app.sendBroadcast(new Intent(app, PushDeeplinkReceiver.class).putExtra("acc_tracking", "utm_source=push"));
        ShadowLooper.idleMainLooper();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hotelapp://search?location=Cologne"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        DeepLink deepLink = shadowOf(activity).getNextStartedActivity().getParcelableExtra("extra_deeplink");
        assertEquals("hotelapp://search?location=Cologne&utm_source=push", deepLink.getDeeplinkUrl());
    }

    @Test
    public void linkWithoutDatesReachesTheLauncher() {
        FromLauncher.startApp();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hotelapp://search?location=Cologne"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        // on a device the intent reaches the launcher through a parcel
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent started = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        started.setExtrasClassLoader(DeepLink.class.getClassLoader());
        DeepLink deepLink = started.getParcelableExtra("extra_deeplink");
        assertEquals("Cologne", deepLink.getDestinationName());
        assertNull(deepLink.getStartDate());
        assertNull(deepLink.getEndDate());
    }

    @Test
    public void dateThatIsNoneIsIgnored() {
        DeepLink link = DeepLinkParser.parse("hotelapp://search?location=Cologne&startDate=2001-99-99&endDate=2001-02-30", null);
        assertEquals("Cologne", link.getDestinationName());
        assertNull(link.getStartDate());
        assertNull(link.getEndDate());
    }

    private static String day(Calendar date) {
        return String.format("%tF", date);
    }
}
