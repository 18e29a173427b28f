/*
 * Shows the location selection dialog with two cities on a plain AppCompatActivity, checks the
 * rows and their order, and taps the second row. The city reported to the listener is then
 * searched through the app's HotelSearchManager. The search runs against a local SOAP server
 * started once for the class, and the server's answer is expected to hold two hotels.
 */
package com.garnolor.android.search.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocation;
import com.garnolor.android.searchresult.HotelSearchManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Calendar;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;

/** A3: the places an ambiguous search found are offered in the selection dialog; the one picked is searched. */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectionDialogFragmentTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        // Set before the test runs, so the search in the test reaches this server.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Every city made here has type CITY and country DEU; only the name and the location id
     * differ.
     */
    private static HRSLocation city(String name, int locationId) {
        HRSLocation location = new HRSLocation();
        location.setLocationType("CITY");
        location.setLocationName(name);
        location.setIso3Country("DEU");
        location.setLocationId(locationId);
        return location;
    }

    @Test
    public void pickingAPlaceOfTheDialogSearchesThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set only when no earlier test in the same process has set it already.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context;
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LocationSelectionDialogFragment dialog = LocationSelectionDialogFragment.createInstance(host, true,
                Arrays.asList(city("Cologne", 10001), city("Berlin", 10002)));
        // A one-element array, because the lambda can only write to an effectively final variable.
        HRSLocation[] picked = new HRSLocation[1];
        dialog.setOnLocationSelectedListener((location, titleView, itemView) -> picked[0] = location);
        dialog.show(host.getSupportFragmentManager(), "locationSelectionDialog");
        ShadowLooper.idleMainLooper();

        // The dialog's custom_view holds the list as its first child.
        ListView rows = (ListView) ((ViewGroup) dialog.getView().findViewById(R.id.custom_view)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // Builds a fresh row for position 1 from the adapter, so the check below confirms that
        // rows follow the order of the list passed in.
        View berlinRow = rows.getAdapter().getView(1, null, rows);
        assertEquals("Berlin", ((TextView) berlinRow.findViewById(R.id.location_title)).getText().toString());
        // Clicks position 1 with id 1, which runs the listener set above with the Berlin location.
        rows.performItemClick(berlinRow, 1, 1);

        assertEquals("Berlin", picked[0].getLocationName());
        // Check-in is seven days from today and check-out two days later, for example the 10th to
        // the 12th when today is the 3rd.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 7);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 2);
        HotelSearchManager manager = AppComponentProvider.instance.getComponent().get(HotelSearchManager.class);
        // The picked city's id and name are passed on and every other argument is fixed, so the
        // hotel count depends only on the city picked.
        assertEquals(2, manager.searchHotels(context, from, to, 2, 1, "[]", null, null, null, picked[0].getLocationId(), -1,
                Float.NaN, Float.NaN, picked[0].getLocationName(), 0, null, 0, 0, 0, 0, 0, false, false, false, false, false, false,
                null, null, null, false, false, false).getHotels().size());
    }
}
