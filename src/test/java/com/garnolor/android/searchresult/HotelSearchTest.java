package com.garnolor.android.searchresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;

/** A hotel search through the search manager to the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static HotelAvailModel search(Context context, String place, int minStars) throws Exception {
        Calendar from = Calendar.getInstance();
        from.set(2027, Calendar.MARCH, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 2);
        HotelSearchManager manager = AppComponentProvider.instance.getComponent().get(HotelSearchManager.class);
        // one double room for two adults, sorted by recommendation, no other filter
        return manager.searchHotels(context, from, to, 2, 1, "[]", null, null, place, -1, -1, Float.NaN, Float.NaN,
                null, 0, null, 0, 0, 0, minStars, 0, false, false, false, false, false, false, null, null, null,
                false, false, false);
    }

    @Test
    public void placeListsItsHotelsWithPricesAndStarFilterShortensTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context;
        }
        HotelAvailModel all = search(context, "Cologne", 0);
        assertEquals(3, all.getHotels().size());
        for (SearchResultHotelModel hotel : all.getHotels()) {
            assertTrue(hotel.getTotalPrice().getGrossAmount() > 0);
        }
        assertEquals(2, search(context, "Cologne", 3).getHotels().size());
    }
}
