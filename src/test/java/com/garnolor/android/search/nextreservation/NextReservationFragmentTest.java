/*
 * Stores one reservation through the app's content provider, starts the home activity, and waits
 * until its next-reservation card becomes visible. It then checks that the card shows the stored
 * hotel's name. The departure date is set one day ahead so that the stored booking lies in the
 * future.
 */
package com.garnolor.android.search.nextreservation;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NextReservationFragmentTest {

    @Test
    public void searchMaskShowsTheNextStoredBooking() throws Exception {
        FromLauncher.startApp();
        // Registers the provider under its authority, so the insert below reaches it through the
        // content resolver.
        Robolectric.setupContentProvider(MyHrsContentProvider.class, MyHrsContentProvider.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("hotel_name", "Hotel Am Park");
        row.put("city", "Cologne");
        // 86400000 ms is 24 hours, so the departure lies one day after the moment the test runs.
        row.put("departure_date_in_millis", System.currentTimeMillis() + 86400000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MyHrsContentProvider.RESERVATIONS_URI, row);

        // home, the launcher's search mask, shows the card
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View layout = home.findViewById(R.id.search_next_reservation_layout);
        // Retries up to 50 times with 100 ms sleeps, about five seconds in total. The looper is
        // idled after each sleep, because the card may become visible only after work that
        // finishes later.
        for (int i = 0; i < 50 && layout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Hotel Am Park", ((TextView) home.findViewById(R.id.reservation_hotel_name)).getText().toString());
    }
}
