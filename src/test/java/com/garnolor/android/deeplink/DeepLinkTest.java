package com.garnolor.android.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.garnolor.android.home.SideMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import unnamed.AppContextHolder;

/** A08: a link with a place and dates opens the home screen with that search. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkWithPlaceAndDatesStartsThatSearch() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hotelapp://search?location=Cologne&startDate=2027-03-01&endDate=2027-03-03&doubleRooms=1&startSearch=true"));
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SideMenuActivity.class.getName(), started.getComponent().getClassName());
        DeepLink deepLink = started.getParcelableExtra("extra_deeplink");
        assertEquals("Cologne", deepLink.getDestinationName());
        assertEquals(1, deepLink.getStartDate().get(Calendar.DAY_OF_MONTH));
        assertEquals(3, deepLink.getEndDate().get(Calendar.DAY_OF_MONTH));
        assertEquals(1, deepLink.getDoubleRooms());
        assertTrue(deepLink.isStartSearch());
        assertTrue(activity.isFinishing());
    }
}
