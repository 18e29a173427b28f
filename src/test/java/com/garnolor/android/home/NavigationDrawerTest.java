package com.garnolor.android.home;

import static org.junit.Assert.assertTrue;

import com.garnolor.android.R;
import com.garnolor.android.hrsdeals.DealsFragment;
import com.garnolor.android.hrsholidays.HRSHolidaysFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.soap.SoapServer;
import unnamed.SoapEndpointProvider;

/** A02, A09, A10 from the launcher: the side menu opens the deals and the holidays screens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void drawerOpensDealsAndHolidays() throws Exception {
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = FromLauncher.start();

        FromLauncher.select(home, R.string.Menu_Deals);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof DealsFragment);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FromLauncher.select(home, R.string.Menu_HRS_Holidays);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof HRSHolidaysFragment);
        server.stop();
    }
}
