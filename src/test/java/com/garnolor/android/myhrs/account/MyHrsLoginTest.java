/*
 * Robolectric tests that drive the login screen against a local SOAP stub server, which is started
 * once for the whole class and whose endpoint is handed to the shared SoapEndpointProvider. Before
 * each test a fresh MyHrsAccountManager is built and put in the app component, so the screen and
 * the assertions see the same account state. Each test builds the activity, types into its fields
 * and taps a button. It then waits with await for a dialog, a toast or the activity finishing, and
 * checks the result. Tests that log in call logout at their end.
 */
package com.garnolor.android.myhrs.account;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleEditDialogFragment;
import com.garnolor.android.common.widget.FullScreenCardsLayout;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.myhrs.account.login.MyHrsLoginFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.soap.SoapServer;
import unnamed.AnalyticsHelper;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.ClickListenerFactory;
import unnamed.MyHrsAccountManager;
import unnamed.SoapEndpointProvider;

/** Registering, logging in and resetting a forgotten password against the web service stand-in; the account dashboard; a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class MyHrsLoginTest {

    /**
     * Static so that every test in the class shares one stub server; it is started in startServer
     * and stopped in stopServer.
     */
    private static SoapServer server;
    private MyHrsAccountManager accountManager;

    @BeforeClass
    public static void startServer() throws Exception {
        // The endpoint is read back from the started server rather than fixed, so whatever address
        // start(0) binds is the one used.
        server = new SoapServer().start(0);
        // This must run before any activity is built; otherwise the login, registration and reset
        // calls would not reach the stub.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The order matters here: the context is registered before the manager is built from it, and
     * the manager is then registered so that lookups of MyHrsAccountManager in the component
     * return this test's instance.
     */
    @Before
    public void freshAccount() {
        FromLauncher.startApp();
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        AppComponentProvider.instance.getComponent().put(Context.class, app);
        // A new manager for each test, so login state asserted in one test comes from that test's
        // own actions.
        accountManager = new MyHrsAccountManager(app);
        AppComponentProvider.instance.getComponent().put(MyHrsAccountManager.class, accountManager);
        // a new process has no last tap (ClickListenerFactory ignores a tap within 600 ms of the last test's)
        ReflectionHelpers.setStaticField(ClickListenerFactory.class, "lastClick", -600L);
    }

    /**
     * Sets the text directly, with no key events. The id must name an EditText in the activity's
     * current layout, or the cast or the setText call throws.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aWrongPasswordShowsTheLoginError() throws Exception {
        MyHrsLoginActivity activity = Robolectric.buildActivity(MyHrsLoginActivity.class).setup().get();
        type(activity, R.id.myhrs_login_email, "anna@example.org");
        type(activity, R.id.myhrs_login_password, "wrong");
        activity.findViewById(R.id.myhrs_login_button).performClick();
        // The reply arrives after the click returns, so the test waits until the alert fragment is
        // added. The checks below show that a failed login keeps the screen open and leaves the
        // manager logged out.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(MyHrsLoginFragment.FRAGMENT_TAG_ALERT) != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MyHrsLoginFragment.FRAGMENT_TAG_ALERT));
        assertFalse(activity.isFinishing());
        assertFalse(accountManager.isLoggedIn());
    }

    @Test
    public void loggingInLeavesTheAnalyticsTheUserConsentedTo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the user has consented to the analytics (marketing cookies) before
        AnalyticsHelper.setTrackingState(app, true);
        MyHrsLoginActivity activity = Robolectric.buildActivity(MyHrsLoginActivity.class).setup().get();
        type(activity, R.id.myhrs_login_email, "anna@example.org");
        type(activity, R.id.myhrs_login_password, "secret1");
        activity.findViewById(R.id.myhrs_login_button).performClick();
        // Success is detected by the latest toast showing the login-success text.
        await(() -> activity.getString(R.string.MyHRS_LogIn_Success).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(accountManager.isLoggedIn());
        // The default is false, so this passes only if the stored consent flag is still true after
        // the login.
        assertTrue(app.getSharedPreferences("analytics", Context.MODE_PRIVATE).getBoolean("tracking_state", false));
        accountManager.logout();
    }

    @Test
    public void forgottenPasswordAsksForTheLabelledEmailAndSendsTheReset() throws Exception {
        MyHrsLoginActivity activity = Robolectric.buildActivity(MyHrsLoginActivity.class).setup().get();
        activity.findViewById(R.id.myhrs_lostPW_button).performClick();
        // Runs the pending fragment transaction so that the lost-password dialog can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SimpleEditDialogFragment ask = (SimpleEditDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MyHrsLoginFragment.FRAGMENT_TAG_LOST_PASSWORD);
        TextInputLayout label = ask.getDialog().findViewById(R.id.dialog_flotaing_label);
        // The dialog's editText must be the one wrapped by the floating label, whose hint is the
        // sign-up email string.
        assertEquals(ask.editText, label.getEditText());
        assertEquals(activity.getString(R.string.MyHRS_Signup_Email), String.valueOf(label.getHint()));
        ask.editText.setText("anna@example.org");
        ask.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(MyHrsLoginFragment.FRAGMENT_TAG_ALERT) != null);
        SimpleDialogFragment sent = (SimpleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MyHrsLoginFragment.FRAGMENT_TAG_ALERT);
        // The confirmation is identified by the message argument the alert was created with.
        assertEquals(activity.getString(R.string.MyHRS_LostPassword_Reset_Message), String.valueOf(sent.requireArguments().getCharSequence(SimpleDialogFragment.ARG_MESSAGE)));
        sent.dismiss();
    }

    @Test
    public void aRegisteredAccountLogsInAndShowsTheDashboard() throws Exception {
        MyHrsLoginActivity activity = Robolectric.buildActivity(MyHrsLoginActivity.class).setup().get();
        activity.findViewById(R.id.showRegistrationCard).performClick();
        // Lets the registration card appear before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.myhrs_registration_first_name, "Clara");
        type(activity, R.id.myhrs_registration_last_name, "Weiss");
        type(activity, R.id.myhrs_registration_email, "clara@example.org");
        type(activity, R.id.myhrs_registration_password, "secret99");
        // a second tap within 600 ms of the last one is ignored (ClickListenerFactory)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.myhrs_registration_button).performClick();
        // A successful registration finishes the login activity, so the test waits for that
        // instead of for a dialog.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(accountManager.isLoggedIn());
        // The profile carries the first name typed into the registration form, showing that
        // registering also logged the account in.
        assertEquals("Clara", accountManager.getProfile().getFirstName());

        // A bare host activity is enough to show AccountFragment; commitNow attaches the fragment
        // at once instead of queueing it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountFragment()).commitNow();
        await(() -> host.findViewById(R.id.account_logout_card) != null);
        FullScreenCardsLayout logout = host.findViewById(R.id.account_logout_card);
        // With a logged-in account, the logout card layout holds exactly one card.
        assertEquals(1, logout.cardAdapter.getItemCount());
        accountManager.logout();
    }
}
