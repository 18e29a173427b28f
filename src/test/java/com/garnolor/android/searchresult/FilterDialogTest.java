package com.garnolor.android.searchresult;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.searchresult.HotelAvailModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.SoapEndpointProvider;

/** A3/A4: minimum stars chosen in the filter dialog shorten the stand-in's list of hotels in a place. */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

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

    private static HotelAvailModel search(Context context, FilterSettings filter) throws Exception {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 7);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 2);
        HotelSearchManager manager = AppComponentProvider.instance.getComponent().get(HotelSearchManager.class);
        // two nights, one double room
        return manager.searchHotels(context, from, to, 2, 1, "[]", null, null, "Cologne", -1, -1, Float.NaN, Float.NaN,
                null, 0, null, filter.getMaxPrice(), filter.getMinPrice(), filter.getGuestRating(), filter.getStarRating(),
                filter.getDistance(), false, false, false, false, false, false, null, null, null, false, false, false);
    }

    @Test
    public void starsChosenInTheDialogShortenTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context;
        }
        int all = search(context, new FilterSettings()).getHotels().size();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterDialog dialog = FilterDialog.newInstance(host, new FilterSettings(), new SortingSettings());
        FilterSettings[] chosen = new FilterSettings[1];
        dialog.setOnFilterSelectedListener((filter, sorting) -> chosen[0] = filter);
        dialog.show(host.getSupportFragmentManager(), FilterDialog.TAG);
        ShadowLooper.idleMainLooper();

        ((RatingBar) dialog.getView().findViewById(R.id.filter_stars)).setRating(3);
        dialog.getView().findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(3, chosen[0].getStarRating());
        assertEquals(3, all);
        assertEquals(2, search(context, chosen[0]).getHotels().size());
    }
}
