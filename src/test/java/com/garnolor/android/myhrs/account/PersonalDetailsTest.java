/*
 * Runs the account editing screens in Robolectric against a local SoapServer, started once per
 * class on a free port, whose endpoint goes into SoapEndpointProvider before any test logs in.
 * Each account test begins with login, which starts the app, puts the application context and a
 * fresh MyHrsAccountManager into the component graph so the screens resolve them, and signs in;
 * each account test logs out at its end. Saved changes are checked through a second account
 * manager that syncs from the server, not through the screen. The last test checks that a
 * destroyed activity can be collected after its graph was fetched.
 */
package com.garnolor.android.myhrs.account;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.myhrs.account.logindetails.LoginDetailsActivity;
import com.garnolor.android.myhrs.account.personaldetails.PersonalDetailsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.time.Duration;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.HrsDependencyRoot;
import unnamed.MyHrsAccountManager;
import unnamed.NavigationHandler;
import unnamed.SoapEndpointProvider;

/** The personal details and the password, edited and saved, are stored in the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsTest {

    /**
     * Shared by every test of the class, so accounts kept by the server carry over between tests,
     * including an edit saved by an earlier test.
     */
    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getEndpoint then reports the address that was
        // actually bound.
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Order matters: the context and the account manager must be in the graph before the
     * activities are built, because those activities fetch MyHrsAccountManager from it. A failed
     * login fails the test here rather than later on an empty screen.
     */
    private static MyHrsAccountManager login(String user, String password) throws Exception {
        FromLauncher.startApp();
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        AppComponentProvider.instance.getComponent().put(Context.class, app);
        MyHrsAccountManager accountManager = new MyHrsAccountManager(app);
        AppComponentProvider.instance.getComponent().put(MyHrsAccountManager.class, accountManager);
        assertTrue(accountManager.login(user, password));
        return accountManager;
    }

    @Test
    public void anEditedFirstNameIsSavedToTheAccount() throws Exception {
        MyHrsAccountManager accountManager = login("anna@example.org", "secret1");

        PersonalDetailsActivity activity = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.myhrs_edit_private_detailsfragment_first_name_input);
        // The fields are filled from the profile asynchronously, so the test waits until the
        // stored first name appears before checking it.
        await(() -> "Anna".equals(firstName.getText().toString()));
        assertEquals("Anna", firstName.getText().toString());
        assertEquals(activity.getString(R.string.MyHRS_Account_Edit_Personal_Details_Title_Ms),
                ((Spinner) activity.findViewById(R.id.myhrs_edit_private_detailsfragment_title_input)).getSelectedItem());

        firstName.setText("Annette");
        activity.findViewById(R.id.personal_details_save_button).performClick();
        // The screen finishes after the save is handled, so finishing is the signal that the
        // request has completed.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // A separate manager with no cached profile proves the values came from the server, since
        // sync fetches the profile anew; the "Ms" title chosen in the spinner comes back as
        // "FEMALE".
        MyHrsAccountManager otherDevice = new MyHrsAccountManager(RuntimeEnvironment.getApplication());
        otherDevice.sync();
        assertEquals("Annette", otherDevice.getProfile().getFirstName());
        assertEquals("FEMALE", otherDevice.getProfile().getTitle());
        accountManager.logout();
    }

    @Test
    public void anEmptyLastOrFirstNameShowsItsErrorAtTheFieldAndNothingIsSaved() throws Exception {
        MyHrsAccountManager accountManager = login("anna@example.org", "secret1");
        PersonalDetailsActivity activity = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.myhrs_edit_private_detailsfragment_first_name_input);
        // Any text in the field shows the profile has loaded, so clearing the last name below is
        // not undone by a late load.
        await(() -> firstName.getText().length() > 0);
        TextInputLayout firstNameField = activity.findViewById(R.id.myhrs_edit_private_detailsfragment_first_name_label);
        TextInputLayout lastNameField = activity.findViewById(R.id.myhrs_edit_private_detailsfragment_last_name_label);

        ((EditText) activity.findViewById(R.id.myhrs_edit_private_detailsfragment_last_name_input)).setText("");
        activity.findViewById(R.id.personal_details_save_button).performClick();
        // Running the queued main looper tasks lets the click's validation post its error before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.General_Error_LastName), String.valueOf(lastNameField.getError()));
        // At this point the first name is still filled, so only the last name field carries an
        // error.
        assertNull(firstNameField.getError());

        firstName.setText("");
        // Moving the fake clock on by a second makes the next tap count; without it the click
        // would be dropped and no first name error would appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap within 600 ms of the last one is ignored
        activity.findViewById(R.id.personal_details_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.General_Error_FirstName), String.valueOf(firstNameField.getError()));
        // With validation failing nothing is sent, and the screen stays open.
        assertFalse(activity.isFinishing());
        accountManager.logout();
    }

    @Test
    public void theChangedPasswordLogsIn() throws Exception {
        MyHrsAccountManager accountManager = login("ben@example.org", "secret2");
        LoginDetailsActivity activity = Robolectric.buildActivity(LoginDetailsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.activity_edit_login_details_old_password)).setText("secret2");
        ((EditText) activity.findViewById(R.id.activity_edit_login_details_new_password)).setText("newSecret22");
        activity.findViewById(R.id.activity_edit_login_details_save_button).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        accountManager.logout();
        // A new manager logging in with the new password checks what the server stored, not a
        // session cached by the old manager.
        assertTrue(new MyHrsAccountManager(RuntimeEnvironment.getApplication()).login("ben@example.org", "newSecret22"));
    }

    @Test
    public void aClosedScreenIsNotKeptByItsGraph() {
        WeakReference<FragmentActivity> activity = closedScreenWithItsGraph();
        // One System.gc call may not collect the object, so up to 20 calls are made, stopping as
        // soon as the reference clears.
        for (int i = 0; i < 20 && activity.get() != null; i++) {
            System.gc();
        }
        assertNull(activity.get());
    }

    /** The graph is fetched as the screen's fragments fetch it, with the handler that opens the screen's screens. */
    private static WeakReference<FragmentActivity> closedScreenWithItsGraph() {
        // A plain FragmentActivity that is only created is enough for HrsDependencyRoot to attach
        // a graph to it.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).create();
        HrsDependencyRoot.Provider.of(screen.get()).get(NavigationHandler.class);
        // After destroy, only a weak reference leaves this method, so the controller no longer
        // holds the activity; anything that still reaches it must come from the graph.
        screen.destroy();
        return new WeakReference<>(screen.get());
    }
}
