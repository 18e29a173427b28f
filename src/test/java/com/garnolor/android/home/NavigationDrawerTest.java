/*
 * Drives the home screen's side menu from a started app, reading its rows through titles and
 * tapping them with FromLauncher.select. Each test that needs server answers starts a SoapServer
 * and gives its endpoint to SoapEndpointProvider before the app starts, then stops it at the end.
 * The tests check which fragment or activity a row opens and how the rows change after login,
 * logout and a company set-up. The holidays test enables a feature switch and removes it again in
 * its finally block.
 */
package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.hrsdeals.DealsFragment;
import com.garnolor.android.hrsholidays.HRSHolidaysFragment;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.CorporateDataProvider;
import unnamed.DrawerItem;
import unnamed.FeatureFlags;
import unnamed.MyHrsAccountManager;
import unnamed.SoapEndpointProvider;

/** From the launcher: the side menu opens the deals and the holidays screens, and its QR code row a scanner; its login row logs in, after logout and for a company too, and Settings stays after a log in and the company set up again. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void drawerOpensDealsAndHolidays() throws Exception {
        // The endpoint is set before the app starts, so the app's first calls already go to this
        // server.
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = FromLauncher.start();

        FromLauncher.select(home, R.string.Menu_Deals);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof DealsFragment);
        // Moves the clock a second on, so the next menu tap is not swallowed by the 600 ms in
        // which clicks count once.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FromLauncher.select(home, R.string.Menu_HRS_Holidays);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof HRSHolidaysFragment);
        server.stop();
    }

    @Test
    public void drawerOffersLoginAgainAfterLogout() throws Exception {
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // The app is started without the home screen, so the login below happens before the menu
        // is first built.
        FromLauncher.startApp();
        MyHrsAccountManager account = AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class);
        assertTrue(account.login("anna@example.org", "secret1"));
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        assertTrue(titles(home).contains(R.string.Menu_My_HRS_Account));
        // the account screen's logout, while home is shown
        account.logout();
        // Logout reaches the open home screen through the main looper, and idling lets its menu
        // rebuild before the rows are read.
        ShadowLooper.idleMainLooper();
        assertTrue(titles(home).contains(R.string.MyHrs_Login_PageTitle));
        server.stop();
    }

    @Test
    public void loginRowOpensLoginAfterACompanySetUp() throws Exception {
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        SideMenuActivity home = FromLauncher.start();
        // The row count before the company loads: a change in it marks the moment the company's
        // menu applies.
        int entries = titles(home).size();
        // a company set up by its code while home is shown: its travellers get no deals
        Bundle company = new Bundle();
        company.putString("ci.maincustomer.key", "6011555");
        CorporateDataProvider corporate = AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class);
        corporate.startLoading(company);
        // waitFor keeps running the main looper for up to 30 s while the company loads in the
        // background, and fails if the count never changes.
        FromLauncher.waitFor(() -> titles(home).size() != entries);
        // log in, then set the company up again as its set-up screen does: forget it, log out, load it anew
        MyHrsAccountManager account = AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class);
        assertTrue(account.login("ben@example.org", "secret2"));
        ShadowLooper.idleMainLooper();
        // The company is forgotten, then the account logged out, then the company loaded again, in
        // that order.
        corporate.reset();
        account.logout();
        ShadowLooper.idleMainLooper();
        corporate.startLoading(company);
        // The idle after the wait runs menu updates posted when the company login ends, before the
        // login row is tapped.
        FromLauncher.waitFor(corporate::isCorporateLoggedIn);
        ShadowLooper.idleMainLooper();
        FromLauncher.select(home, R.string.MyHrs_Login_PageTitle);
        // getNextStartedActivity takes the intent out of the queue, so the check for Settings
        // below sees only the later start.
        assertEquals(MyHrsLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FromLauncher.select(home, R.string.Menu_Settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }

    @Test
    public void rowAfterHolidaysStartsTheQrCodeScanner() {
        // enabledFeatures is static and outlives the test, so the finally block takes the switch
        // away again for later tests.
        FeatureFlags.enabledFeatures.add("holidays");
        try {
            SideMenuActivity home = FromLauncher.start();
            // search, deals, holidays, then the row the switch adds
            assertEquals(R.string.Menu_QrCodeScanner, (int) titles(home).get(3));
            FromLauncher.select(home, R.string.Menu_QrCodeScanner);
            assertEquals("com.google.zxing.client.android.SCAN", shadowOf(home).getNextStartedActivity().getAction());
        } finally {
            FeatureFlags.enabledFeatures.remove("holidays");
        }
    }

    /**
     * Reads the adapter anew on each call, so the polls above see the menu as it is at that
     * moment.
     */
    private static List<Integer> titles(SideMenuActivity home) {
        List<Integer> titles = new ArrayList<>();
        for (int i = 0; i < home.drawerList.getAdapter().getCount(); i++) {
            titles.add(((DrawerItem) home.drawerList.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
