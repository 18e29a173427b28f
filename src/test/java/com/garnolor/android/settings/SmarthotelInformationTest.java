/*
 * Robolectric tests of the smart-hotel information screen that check which list length and title
 * it shows in its two states. The first test signs in through the login fragment against a local
 * SOAP server, then walks from the side menu's account entry to the screen and expects four steps
 * under the how-to title. The second builds the screen directly with the booked flag set and
 * expects three items under the booked-benefits title. Both set the static
 * AppContextHolder.context before any screen is built.
 */
package com.garnolor.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginAsyncTaskFragment;
import com.garnolor.android.smarthotel.SmarthotelInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.AppContextHolder;
import unnamed.MyHrsAccountManager;
import unnamed.SoapEndpointProvider;

/** The smart-hotel information, opened from the account, shows its steps; the next steps once a smart hotel is booked. */
@RunWith(RobolectricTestRunner.class)
public class SmarthotelInformationTest {

    /**
     * Builds the screen from the intent that InformationIntentBuilder makes for the given booked
     * flag and runs it through create, start and resume; the static context is set first, so it
     * points at this run's application while the intent and activity are built.
     */
    private SmarthotelInformationActivity open(boolean booked) {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        Intent intent = new SmarthotelInformationActivity.InformationIntentBuilder(booked).build(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SmarthotelInformationActivity.class, intent).setup().get();
    }

    @Test
    public void theAccountShowsTheFourStepsBeforeBooking() throws Exception {
        // The server is started and its endpoint installed before the login, so the login request
        // goes to it.
        SoapServer server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        // The fragment's account manager and context are filled in by hand, because it is created
        // here without being attached to any activity.
        MyHrsLoginAsyncTaskFragment login = new MyHrsLoginAsyncTaskFragment();
        login.myHrsAccountManager = new MyHrsAccountManager(app);
        login.appCtx = app;
        MyHrsLoginAsyncTaskFragment.LoginParams user = new MyHrsLoginAsyncTaskFragment.LoginParams();
        user.username = "anna@example.org";
        user.password = "secret1";
        // The login runs synchronously through performOperation, and the walk through the menu
        // below starts from this signed-in account.
        assertTrue(login.performOperation(user).success);

        // the side menu's account entry, its smart-hotel card
        SideMenuActivity launcher = FromLauncher.start();
        FromLauncher.select(launcher, R.string.Menu_My_HRS_Account);
        FromLauncher.tap(launcher, launcher.getString(R.string.smarthotel_information_screen_title));
        SmarthotelInformationActivity activity = FromLauncher.next(launcher, SmarthotelInformationActivity.class);
        // The server is no longer needed once the screen is open, because the checks below read
        // only its views.
        server.stop();
        RecyclerView list = activity.findViewById(R.id.smarthotel_information_second_list);
        // Four steps here, against three in the booked state below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.smarthotel_information_how_to_title),
                ((TextView) activity.findViewById(R.id.smarthotel_information_second_title)).getText().toString());
    }

    @Test
    public void showsTheNextStepsWhenBooked() {
        // Opened directly, without the sign-in and menu walk of the test above.
        SmarthotelInformationActivity activity = open(true);
        RecyclerView list = activity.findViewById(R.id.smarthotel_information_second_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.smarthotel_information_booked_benefits_title),
                ((TextView) activity.findViewById(R.id.smarthotel_information_first_title)).getText().toString());
    }
}
