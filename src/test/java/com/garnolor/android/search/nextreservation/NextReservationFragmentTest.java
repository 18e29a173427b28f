package com.garnolor.android.search.nextreservation;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class NextReservationFragmentTest {

    @Test
    public void searchMaskShowsTheNextStoredBooking() throws Exception {
        if (AppContextHolder.context == null) {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
        }
        Robolectric.setupContentProvider(MyHrsContentProvider.class, MyHrsContentProvider.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("hotel_name", "Hotel Am Park");
        row.put("city", "Cologne");
        row.put("departure_date_in_millis", System.currentTimeMillis() + 86400000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MyHrsContentProvider.RESERVATIONS_URI, row);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NextReservationFragment fragment = new NextReservationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View layout = fragment.getView().findViewById(R.id.search_next_reservation_layout);
        for (int i = 0; i < 50 && layout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Hotel Am Park", ((TextView) fragment.getView().findViewById(R.id.reservation_hotel_name)).getText().toString());
    }
}
