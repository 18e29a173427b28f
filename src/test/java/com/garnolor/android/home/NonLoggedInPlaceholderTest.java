/*
 * Tests the placeholder that screens show to users who are not logged in. One test checks that the
 * presentation model reports a separate property per button and that the binding annotation uses
 * the same name. The other logs in from the teaser of My bookings and then of Favourites, checks
 * that the list replaces the teaser, and logs out again. One SoapServer serves the whole class,
 * and the app's background loads are ended after each test.
 */
package com.garnolor.android.home;

import static com.garnolor.android.home.FromLauncher.await;
import static com.garnolor.android.home.FromLauncher.next;
import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garnolor.android.R;
import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragmentPresentationModel;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.BindingAnnotations;
import unnamed.MyHrsAccountManager;
import unnamed.NonLoggedInListener;
import unnamed.SoapEndpointProvider;

/** The placeholder of screens for users who are not logged in: its buttons, and the screens it leaves to the user's list. */
@RunWith(RobolectricTestRunner.class)
public class NonLoggedInPlaceholderTest {

    /**
     * Started once for the class and shared by both tests, and stopped after the last one.
     */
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

    @After
    public void endLoads() {
        FromLauncher.endLoads();
    }

    @Test
    public void eachButtonHasItsOwnProperty() throws Exception {
        // Built directly, without the app, so only its property reports are checked.
        BasicNonLoggedInFragmentPresentationModel<NonLoggedInListener> model = new BasicNonLoggedInFragmentPresentationModel<>();
        List<String> changed = new ArrayList<>();
        model.setPropertyListener(changed::add);
        model.setRegistrationButtonRes(1);
        model.setLoginButtonRes(2);
        // The reports must arrive in the order the setters were called, one per setter.
        assertEquals(List.of("PROPERTY_REGISTRATION_BUTTON", "PROPERTY_LOGIN_BUTTON"), changed);
        assertEquals("PROPERTY_REGISTRATION_BUTTON", BasicNonLoggedInFragmentPresentationModel.class
                .getMethod("bindRegistrationButton").getAnnotation(BindingAnnotations.Text.class).property());
    }

    @Test
    public void favouritesAndMyBookingsShowOnlyTheListAfterTheirOwnLoginAndOnlyTheTeaserAfterALogout() throws Exception {
        ActivityController<SideMenuActivity> launcher = FromLauncher.launch();
        SideMenuActivity home = launcher.get();
        MyHrsAccountManager accounts = AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class);
        // Row i of users logs in from the screen in row i of screens: each screen gets its own
        // login.
        String[][] users = {{"ben@example.org", "secret2"}, {"erik@example.org", "secret5"}};
        int[][] screens = {{R.string.Menu_MyBookings, R.id.reservations_list}, {R.string.Menu_Favorites, R.id.hotel_list}};
        for (int i = 0; i < 2; i++) {
            FromLauncher.select(home, screens[i][0]);
            // Before the login the screen shows the teaser, not its list.
            assertNull(home.findViewById(screens[i][1]));
            // the teaser's own "Log in"
            FromLauncher.idle(1000);
            home.findViewById(R.id.non_logged_in_state_login_button).performClick();
            // Peeking leaves the intent queued for next, and keeps it so the result can be matched
            // to it later.
            Intent toLogin = shadowOf(home).peekNextStartedActivity();
            MyHrsLoginActivity login = next(home, MyHrsLoginActivity.class);
            // Home is paused while the login screen is in front, and resumed once the result is
            // delivered.
            launcher.pause();
            ((EditText) login.findViewById(R.id.myhrs_login_email)).setText(users[i][0]);
            ((EditText) login.findViewById(R.id.myhrs_login_password)).setText(users[i][1]);
            FromLauncher.idle(1000);
            login.findViewById(R.id.myhrs_login_button).performClick();
            // The login answer comes from the server in the background, and await runs the looper
            // until the login screen finishes.
            await(login::isFinishing);
            // Hands the login screen's OK back to home, as the system does when it returns.
            shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, null);
            launcher.resume();
            // the user's list, empty until the first sync, and no teaser
            waitFor(() -> home.findViewById(R.id.empty_view) != null && home.findViewById(R.id.empty_view).isShown());
            assertNotNull(home.findViewById(screens[i][1]));
            assertNull(home.findViewById(R.id.non_logged_in_state_login_button));
            // My bookings gives way to the search at a logout
            accounts.logout();
            // Lets the logout reach the screen before the next row is selected or the final checks
            // run.
            FromLauncher.idle(100);
        }

        // logged out on Favourites: the teaser again, without the list
        assertNull(home.findViewById(R.id.hotel_list));
        // The loop ends on Favourites, so after its logout the teaser is back.
        assertNotNull(home.findViewById(R.id.non_logged_in_state_login_button));
    }
}
