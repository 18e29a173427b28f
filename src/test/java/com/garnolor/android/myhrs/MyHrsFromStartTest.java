/*
 * Robolectric tests that drive the app from its launcher through the account flows: login and
 * registration from the drawer, saved credentials, the dashboard cards, favourites, bookings and
 * profiles, the company code and corporate set-up, hosted sign-in in a browser, session expiry,
 * and the in-hotel guest card. One SoapServer is started for the whole class and keeps its
 * accounts across tests, so a test that changes server-side data puts it back. Each test begins
 * with startApp, which resets process-wide singletons and reads the account manager again. The
 * helpers chain into a path: choose taps a drawer row, next takes the screen that tap opened, and
 * logIn fills the form and runs the sync that the login scheduled, and the guest-card helpers
 * likewise follow on from each other.
 */
package com.garnolor.android.myhrs;

import static com.garnolor.android.home.FromLauncher.await;
import static com.garnolor.android.home.FromLauncher.idle;
import static com.garnolor.android.home.FromLauncher.next;
import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.UserState;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobile.client.results.Token;
import com.amazonaws.mobileconnectors.cognitoauth.activities.CustomTabsManagerActivity;
import com.garnolor.android.common.components.dialogs.TransparentDialogActivity;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.R;
import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.cognito.CognitoSessionExpiredActivity;
import com.garnolor.android.common.cognito.CompanyCodeActivity;
import com.garnolor.android.common.myhrs.relogin.ReloginDialogFragment;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSCredentials;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSLogoutRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountSaveRequest;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.corporatesetup.CheckClosedShopAuthorizationRevokedAsyncWorkerFragment;
import com.garnolor.android.corporatesetup.CheckClosedShopAuthorizationRevokedFragment;
import com.garnolor.android.corporatesetup.CorporateConfigurationActivity;
import com.garnolor.android.corporatesetup.verificationrequired.EmailVerificationRequiredActivity;
import com.garnolor.android.deeplink.DeepLinkActivity;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.hoteldetail.HotelDetailsActivity;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.widget.FullScreenCardsLayout;
import com.garnolor.android.common.widget.PhoneNumberView;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelReservationRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelFavoriteSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelFavoritesRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSHotelFavoritesResponse;
import com.garnolor.android.myhrs.account.login.MyHrsLoginActivity;
import com.garnolor.android.myhrs.account.personaldetails.PersonalDetailsActivity;
import com.garnolor.android.myhrs.account.register.MyHrsAccountCreatedActivity;
import com.garnolor.android.myhrs.myprofiles.EditProfileActivity;
import com.garnolor.android.myhrs.myprofiles.MyHrsProfilesFragment;
import com.garnolor.android.myhrs.myprofiles.MyProfilesActivity;
import com.garnolor.android.myhrs.account.loyaltyprograms.LoyaltyProgramsActivity;
import com.garnolor.android.myhrs.favorites.AddToFavoritesNotLoggedInActivity;
import com.garnolor.android.velsarel.guestcard.EditGuestCardActivity;
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;
import com.garnolor.android.velsarel.onboarding.VelsarelOnboardingActivity;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardDetailsActivity;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardsOverviewActivity;
import com.garnolor.android.velsarel.preferences.VelsarelPreferencesActivity;
import com.garnolor.android.velsarel.settings.VelsarelSettingsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import stubs.soap.SoapServer;
import stubs.velsarel.VelsarelServer;
import unnamed.AppComponentProvider;
import unnamed.CognitoPreferences;
import unnamed.CognitoTokensCache;
import unnamed.CorporateDataProvider;
import unnamed.DrawerItem;
import unnamed.HotelDetailsNavigator;
import unnamed.MyHrsAccountManager;
import unnamed.ProfilesModel;
import unnamed.SdkCore;
import unnamed.SmartLockClient;
import unnamed.SoapEndpointProvider;
import unnamed.WebserviceOperationLandscape;

/** From the app's start: the drawer's login and registration, Smart Lock, the dashboard, its bonus card, profiles and details, the bookings, a favourite added while logged out, the company code, the session expiry. */
@RunWith(RobolectricTestRunner.class)
public class MyHrsFromStartTest {

    private static SoapServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read again in every startApp, so a test that calls startApp a second time works with the
     * manager of the new start's component rather than the first one.
     */
    private MyHrsAccountManager accountManager;

    /**
     * The endpoint is taken from the server after it has started and given to
     * SoapEndpointProvider, so every web service call the app makes goes to this local server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    /**
     * Runs once, after the last test of the class, since the server is shared by all of them.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's start as in LauncherTest: the init provider, then the launcher. */
    @Before
    public void startApp() {
        // a new process: the Cognito client starts without the last test's (startApp renews the broadcasts and the job queue)
        ReflectionHelpers.setStaticField(AWSMobileClient.class, "singleton", null);
        // A static field outlives a single test in the same JVM, so it is zeroed here and each
        // test starts with no authorisation check on record from an earlier one.
        CheckClosedShopAuthorizationRevokedAsyncWorkerFragment.lastAuthorizationRevokedCheckTime = 0;
        FromLauncher.startApp();
        // a device keeps the hosted sign-in's state in the Android keystore, which Robolectric lacks: here the sign-in keeps it in memory, to read the sign-in page's return
        ReflectionHelpers.setField(AWSMobileClient.getInstance(), "mIsPersistenceEnabled", false);
        // Taken after FromLauncher.startApp, from the component that the start has just set up.
        accountManager = AppComponentProvider.instance.getComponent().get(MyHrsAccountManager.class);
    }

    /** Opens the drawer and taps the row with the given title. */
    private static void choose(SideMenuActivity home, int title) {
        // Walks every adapter row and taps each one whose title matches; the loop does not stop at
        // the first match.
        for (int i = 0; i < home.drawerList.getAdapter().getCount(); i++) {
            // The title is compared with the string resource id passed in, such as
            // R.string.MyHrs_Login_PageTitle, not with displayed text.
            if (((DrawerItem) home.drawerList.getAdapter().getItem(i)).getTitle() == title) {
                chooseRow(home, i);
            }
        }
    }

    /**
     * Taps the drawer row at the given adapter position without looking up its title, for rows
     * whose title changes, such as the account row after login.
     */
    private static void chooseRow(SideMenuActivity home, int row) {
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        // The view argument is null, and the position and the id are both the row index, which is
        // all the drawer's item click handler is given here.
        home.drawerList.performItemClick(null, row, row);
        // the drawer slides shut (Robolectric draws no frames to animate it)
        home.drawerLayout.closeDrawer(GravityCompat.START, false);
        // Gives the posted work of the tap time to run and leaves more than the 600 ms click guard
        // before the next tap.
        idle(1000);
    }

    /** Runs the sync that the login scheduled, as the job scheduler starts it. */
    private void runScheduledSync(String action) throws InterruptedException {
        // The platform JobScheduler is where the login's sync is expected to be scheduled; the
        // test checks it there instead of waiting for the scheduler to run it.
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The assertion below repeats the awaited condition, so if the wait ends without a pending
        // job with id 1500 the test fails here.
        await(() -> jobs.getPendingJob(1500) != null);
        assertNotNull(jobs.getPendingJob(1500));
        // A fresh service instance handles the work directly with an Intent carrying only the
        // action, as a scheduler-started run would; callers pass SYNC_MY_HRS.
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent(action));
    }

    /**
     * Types the credentials, taps login, waits for the account manager to report a login, runs the
     * scheduled sync and then expects the login screen to finish. It returns the same activity it
     * was given so a caller can inspect it further.
     */
    private MyHrsLoginActivity logIn(MyHrsLoginActivity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.myhrs_login_email)).setText(user);
        ((EditText) login.findViewById(R.id.myhrs_login_password)).setText(password);
        idle(1000); // a tap within 600 ms of the last one is ignored (ClickListenerFactory)
        login.findViewById(R.id.myhrs_login_button).performClick();
        // The sync is only scheduled once the login has succeeded, so this wait must come before
        // runScheduledSync.
        await(accountManager::isLoggedIn);
        runScheduledSync("com.garnolor.android.intent.action.SYNC_MY_HRS");
        // The login screen finishes after the login; asserting isFinishing catches a login that
        // stayed on its screen.
        await(login::isFinishing);
        assertTrue(login.isFinishing());
        return login;
    }

    /** The drawer's login, its company sign-in, and the code entered and confirmed. */
    private static CompanyCodeActivity enterCompanyCode(SideMenuActivity home, String code) {
        // Opens the login from the drawer, switches to its company sign-in, types the code and
        // confirms; it does not wait for the result, so callers wait for the next screen or for an
        // error dialog.
        choose(home, R.string.MyHrs_Login_PageTitle);
        MyHrsLoginActivity login = next(home, MyHrsLoginActivity.class);
        login.findViewById(R.id.loginViaSSO).performClick();
        CompanyCodeActivity companyCode = next(login, CompanyCodeActivity.class);
        ((EditText) companyCode.findViewById(R.id.companyCodeEditText)).setText(code);
        companyCode.findViewById(R.id.confirmCompanyCode).performClick();
        return companyCode;
    }

    /**
     * Saves a login with SmartLockClient, then clears the app's account preferences and starts the
     * app again so that only the saved credential can sign the user back in.
     */
    @Test
    public void aLoginIsSavedWithSmartLockAndTheNextStartSignsInWithIt() throws Exception {
        // Must run before the launcher is built so that the credential save and request are
        // available to it.
        FromLauncher.installPlayServices();
        ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).setup();
        choose(launcher.get(), R.string.MyHrs_Login_PageTitle);
        logIn(next(launcher.get(), MyHrsLoginActivity.class), "anna@example.org", "secret1");
        // Pausing and resuming the launcher lets it react to the finished login, which here is
        // where the credential is saved.
        launcher.pause().resume();
        // The request is repeated until its status succeeds, since the save completes
        // asynchronously.
        waitFor(() -> SmartLockClient.getInstance().requestCredential(app).getStatus().isSuccess());
        assertEquals("anna@example.org", SmartLockClient.getInstance().requestCredential(app).getCredential().getId());
        launcher.pause().stop().destroy();

        // the next start, on a phone where the app starts anew: Smart Lock's credential signs the user in
        app.getSharedPreferences("myhrs_account", Context.MODE_PRIVATE).edit().clear().commit();
        // Called a second time in the same test to model a new process; it also refreshes
        // accountManager from the new component.
        startApp();
        Robolectric.buildActivity(SideMenuActivity.class).setup();
        // Nothing in this part of the test logs in, so only the saved credential can make this
        // true.
        waitFor(accountManager::isLoggedIn);
        assertEquals("anna@example.org", accountManager.getUsername());
    }

    @Test
    public void aWrongCompanyCodeSaysSoAndAClosedShopAsksForItsUsersLoginThenForTheEmailVerification() throws Exception {
        // Three steps on one code screen: a code the service refuses, then a closed-shop code that
        // sends the user to its login, then that user's login, which leads to the e-mail
        // verification screen.
        ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).setup();
        SideMenuActivity home = launcher.get();
        CompanyCodeActivity companyCode = enterCompanyCode(home, "1234");
        // "dlg_exception_alert" is the tag under which the refusal dialog is shown; its message
        // argument is compared with the customer-id error text.
        await(() -> companyCode.getSupportFragmentManager().findFragmentByTag("dlg_exception_alert") != null);
        DialogFragment error = (DialogFragment) companyCode.getSupportFragmentManager().findFragmentByTag("dlg_exception_alert");
        assertEquals(app.getString(R.string.Ci_Config_Error_Reason_CustomerId),
                String.valueOf(error.requireArguments().getCharSequence(SimpleDialogFragment.ARG_MESSAGE)));
        // Dismissed so the same screen can take the second code.
        error.dismiss();

        // the closed shop's code: its set-up asks for the login of one of its users
        ((EditText) companyCode.findViewById(R.id.companyCodeEditText)).setText("7002000");
        // Puts time between the first confirm tap and the next one so the click guard does not
        // drop the second.
        idle(1000);
        companyCode.findViewById(R.id.confirmCompanyCode).performClick();
        // The corporate set-up is only started after the service answers, so the test waits for a
        // started activity before taking it.
        await(() -> shadowOf(companyCode).peekNextStartedActivity() != null);
        CorporateConfigurationActivity corporate = next(companyCode, CorporateConfigurationActivity.class);
        await(corporate::isFinishing);
        shadowOf(corporate).getNextStartedActivity(); // back to the launcher below it (CLEAR_TOP)
        launcher.pause().resume();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The login the launcher opens carries the closed-shop flag in its Intent, checked with
        // peek so that next can still take that Intent afterwards.
        assertTrue(shadowOf(home).peekNextStartedActivity().getBooleanExtra("extra.login.closedshop.mode", false));

        // its user has yet to verify the e-mail address
        logIn(next(home, MyHrsLoginActivity.class), "carl@example.org", "secret3");
        // A second pause and resume lets the launcher see the new login and route to the
        // verification screen.
        launcher.pause().resume();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, EmailVerificationRequiredActivity.class);
    }

    /** A tap on the typed company code just left of the field's clear icon keeps the code; a tap on the icon clears it. */
    @Test
    public void aTapBesideTheCompanyCodesClearIconKeepsTheCodeAndTheIconClearsIt() throws Exception {
        // The field's clear icon is its right compound drawable, index 2 of getCompoundDrawables.
        CompanyCodeActivity companyCode = companyCodeFromTheDrawer();
        EditText field = companyCode.findViewById(R.id.companyCodeEditText);
        field.setText("7001234");
        idle(1000);
        assertTrue(field.getPaddingLeft() > 0);
        // The icon's left edge is the width minus right padding minus the icon's width; for
        // example 600 - 20 - 48 gives 532.
        int iconLeft = field.getWidth() - field.getPaddingRight() - field.getCompoundDrawables()[2].getIntrinsicWidth();

        // With a left padding of 16 this taps at 524, left of the icon at 532; the padding check
        // above guarantees the tap lands strictly left of the icon.
        tapAt(field, iconLeft - field.getPaddingLeft() / 2f);
        assertEquals("7001234", field.getText().toString());
        // One pixel inside the icon, at 533 in the example, which must clear the field.
        tapAt(field, iconLeft + 1);
        assertEquals("", field.getText().toString());
    }

    /** The company code screen, opened from the drawer's login by its company (single sign-on) entry. */
    private static CompanyCodeActivity companyCodeFromTheDrawer() throws Exception {
        // A launcher of its own, not kept by the caller; only the code screen is returned.
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        MyHrsLoginActivity login = next(home, MyHrsLoginActivity.class);
        login.findViewById(R.id.loginViaSSO).performClick();
        return next(login, CompanyCodeActivity.class);
    }

    /**
     * Sends a down and an up event at the same x, halfway down the view, 50 ms apart, so the view
     * sees a complete tap at that spot.
     */
    private static void tapAt(View view, float x) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        // Both events are given the same down time, which ties the up to the down it ends.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        idle(1000);
    }

    @Test
    public void aFavouriteAddedWhileLoggedOutAsksForTheLoginThenIsListedInARowOfItsOwnWhichRemovesIt() throws Exception {
        // Another device's favourite is saved on the server first, so the favourites list later
        // holds two hotels: the one added here and this one.
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        // anna's favourite added on another device
        WebserviceOperationLandscape landscape = AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class);
        // Saved through the landscape with the account's credentials set directly, not through the
        // app's login, so the app itself has not seen it.
        HRSMyHRSHotelFavoriteSaveRequest isarHof = new HRSMyHRSHotelFavoriteSaveRequest("3001", true);
        isarHof.setMyHRSCredentials(new HRSMyHRSCredentials("anna@example.org", "secret1"));
        landscape.execute(isarHof);
        SearchParameter search = new SearchParameter();
        search.setFromDate(new GregorianCalendar(2027, Calendar.MARCH, 1));
        search.setToDate(new GregorianCalendar(2027, Calendar.MARCH, 3));
        search.setSingleRoomCount(1);
        search.setDoubleRoomCount(0);
        // Opens the details of hotel key 1001 in Cologne for one single room; the screen's title
        // becomes the hotel's name once its data has loaded.
        HotelDetailsNavigator.open(home, 1, "Cologne", "1001", search, false, null, false, null, null, null, null,
                com.garnolor.android.common.tracking.gtm.HotelDetailsScreenOrigin.UNSPECIFIED, null, 0, 0);
        HotelDetailsActivity details = next(home, HotelDetailsActivity.class);
        // The favourite menu item is only tapped after the title shows the hotel, so the favourite
        // concerns loaded data.
        await(() -> "Hotel Am Dom".equals(String.valueOf(details.getSupportActionBar().getTitle())));
        idle(1000);
        // Robolectric's clickMenuItem runs the activity's menu handling for the favourite item as
        // a tap would.
        shadowOf(details).clickMenuItem(R.id.menu_favourite);
        idle(100);

        AddToFavoritesNotLoggedInActivity prompt = next(details, AddToFavoritesNotLoggedInActivity.class);
        DialogFragment dialog = (DialogFragment) prompt.getSupportFragmentManager().findFragmentByTag("myHrsFavouritesId");
        // The dialog's buttons may sit in the fragment's view or, when the fragment has none, in
        // its dialog's window.
        View dialogView = dialog.getView() != null ? dialog.getView() : dialog.requireDialog().getWindow().getDecorView();
        dialogView.findViewById(R.id.dialog_button_positive).performClick();
        // Peeked before next takes it, because the same Intent is needed to deliver the login's
        // result back to the prompt.
        Intent toLogin = shadowOf(prompt).peekNextStartedActivity();
        logIn(next(prompt, MyHrsLoginActivity.class), "anna@example.org", "secret1");
        // Returns RESULT_OK to the prompt as the finished login would, and the prompt then adds
        // the favourite, finishes with OK and shows the added toast.
        shadowOf(prompt).receiveResult(toLogin, Activity.RESULT_OK, null);
        await(prompt::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertEquals(app.getString(R.string.Favorite_Added_Message, "Hotel Am Dom"), ShadowToast.getTextOfLatestToast());

        choose(home, R.string.Menu_Favorites);
        RecyclerView list = home.findViewById(R.id.hotel_list);
        // Three children: a row at index 0 that is not a hotel, then the two hotel rows, which is
        // why the loop reads child i + 1.
        waitFor(() -> list.getChildCount() == 3);
        String[][] hotels = {{"Hotel Am Dom", "Cologne"}, {"Isar Hof", "Munich"}};
        for (int i = 0; i < 2; i++) {
            // Index 1 is Hotel Am Dom in Cologne and index 2 is Isar Hof in Munich, in the order
            // of the hotels array.
            View row = list.getChildAt(i + 1);
            // Each hotel row must fill more than nine tenths of the list's width; with a list 1000
            // wide, a row of 900 or less fails.
            assertTrue(row.getWidth() > list.getWidth() * 9 / 10);
            assertEquals(hotels[i][0], ((TextView) row.findViewById(R.id.favorite_hotel_name)).getText().toString());
            assertEquals(hotels[i][1], ((TextView) row.findViewById(R.id.favorite_hotel_address)).getText().toString());
            // Each of the row's five views must be shown and have a non-zero size, not only exist
            // in the layout.
            for (int id : new int[] {R.id.favorite_hotel_name, R.id.favorite_hotel_address, R.id.favorite_share, R.id.favorite_shortcut, R.id.favorite_remove}) {
                View shown = row.findViewById(id);
                assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
            }
        }
        // The removal takes Hotel Am Dom, as the toast and the server's list below confirm.
        FromLauncher.tap(home, app.getString(R.string.favorite_remove));
        waitFor(() -> list.getChildCount() == 2 && app.getString(R.string.Favorite_Removed_Message, "Hotel Am Dom").equals(ShadowToast.getTextOfLatestToast()));
        // The server is asked directly with the account's authorisation so the removal is checked
        // where it was stored, not only in the app's list.
        HRSMyHRSHotelFavoritesResponse atServer = (HRSMyHRSHotelFavoritesResponse) landscape.execute(accountManager.authorize(new HRSMyHRSHotelFavoritesRequest()));
        assertEquals(List.of("3001"), atServer.getMyHRSHotelFavorites().getHotelKeys());

        // logging out empties the list
        accountManager.logout();
        // The logout alone is not enough for this test: the clearing work is run directly on a new
        // service instance, as runScheduledSync does for the sync.
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent("com.garnolor.android.intent.action.CLEAR_MY_HRS"));
        // Either the list is no longer on screen or at most its non-hotel row remains.
        await(() -> home.findViewById(R.id.hotel_list) == null || list.getAdapter().getItemCount() <= 1);
        assertTrue(home.findViewById(R.id.hotel_list) == null || list.getAdapter().getItemCount() <= 1);
    }

    @Test
    public void anAccountRegisteredFromTheDrawersLoginShowsTheDashboard() throws Exception {
        // Registers a new user from the drawer, follows the welcome screen and its guest card,
        // opens the dashboard, and saves a bonus card to the account.
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        // Kept so the login's RESULT_OK can be delivered to the launcher once registration has
        // finished the login screen.
        Intent toLogin = shadowOf(home).peekNextStartedActivity();
        MyHrsLoginActivity login = next(home, MyHrsLoginActivity.class);
        login.findViewById(R.id.showRegistrationCard).performClick();
        idle(1000);
        ((EditText) login.findViewById(R.id.myhrs_registration_first_name)).setText("Clara");
        ((EditText) login.findViewById(R.id.myhrs_registration_last_name)).setText("Weiss");
        ((EditText) login.findViewById(R.id.myhrs_registration_email)).setText("clara@example.org");
        ((EditText) login.findViewById(R.id.myhrs_registration_password)).setText("secret99");
        login.findViewById(R.id.myhrs_registration_button).performClick();
        await(login::isFinishing);
        assertTrue(accountManager.isLoggedIn());
        // Without this result the launcher would not know the login screen ended with a login.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, null);

        // the welcome screen greets the new user; its guest card, saved, says so and closes it
        MyHrsAccountCreatedActivity created = Robolectric.buildActivity(MyHrsAccountCreatedActivity.class).setup().get();
        // The welcome text is built from the first and last names typed at registration.
        assertEquals("Welcome, Clara Weiss", ((TextView) created.findViewById(R.id.myhrs_account_created_welcome_text)).getText().toString());
        idle(1000);
        created.findViewById(R.id.myhrs_account_created_complete_profile_layout).findViewById(R.id.myhrs_account_created_button).performClick();
        // Peeked before next takes it, so the guest card's result can be sent back to the welcome
        // screen below.
        Intent toGuestCard = shadowOf(created).peekNextStartedActivity();
        next(created, EditGuestCardActivity.class);
        // The guest card's OK makes the welcome screen show a confirmation and finish.
        shadowOf(created).receiveResult(toGuestCard, Activity.RESULT_OK, null);
        next(created, TransparentDialogActivity.class);
        // Finishing is what closing the welcome screen means here; the confirmation is the next
        // activity it started.
        assertTrue(created.isFinishing());

        chooseRow(home, 5); // the account row, titled with the user's name now
        await(() -> home.findViewById(R.id.account_logout_card) != null);
        assertNotNull(home.findViewById(R.id.account_logout_card));

        // A bonus card entered from the dashboard is saved to the account
        idle(1000);
        // The dashboard's bonus card layout; its first card item is tapped through the item's own
        // listener rather than a touch.
        FullScreenCardsLayout bonusPrograms = home.findViewById(R.id.account_bonus_programs_card);
        // The layout itself is passed as the clicked view, which is all the listener gets here.
        bonusPrograms.cardAdapter.items.get(0).clickListener.onClick(bonusPrograms);
        LoyaltyProgramsActivity programs = next(home, LoyaltyProgramsActivity.class);
        ViewGroup cards = programs.findViewById(R.id.bonus_cards_list);
        // The first bonus programme's row opens its card form in the same screen.
        cards.getChildAt(0).findViewById(R.id.bonus_card_transition_view).performClick();
        idle(1000);
        ((EditText) programs.findViewById(R.id.loyalty_card_number_input)).setText("7081123456789012");
        ((EditText) programs.findViewById(R.id.loyalty_card_first_name_input)).setText("Clara");
        ((EditText) programs.findViewById(R.id.loyalty_card_last_name_input)).setText("Weiss");
        programs.findViewById(R.id.loyalty_save_button).performClick();
        // The save reaches the account profile asynchronously, so the test waits until the profile
        // holds a bonus card.
        await(() -> !accountManager.getProfile().getBonusCards().isEmpty());
        assertEquals("7081123456789012", accountManager.getProfile().getBonusCards().get(0).getCardNumber());
    }

    /** The in-hotel service's stand-in, for the guest card's tests. */
    private VelsarelServer velsarel;

    /**
     * Started only by the tests that need it; the SDK's network is pointed at its URL and any
     * session it held is cleared, so no session carries over from an earlier test.
     */
    private void startVelsarel() throws Exception {
        velsarel = new VelsarelServer().start();
        SdkCore.getInstance().getServices().getNetwork().setEndpoint(velsarel.url());
        // Clearing the session makes the first request of the test start without one.
        SdkCore.getInstance().getServices().getNetwork().setSession(null);
    }

    /**
     * JUnit creates a new instance for each test, so velsarel is null in every test that did not
     * call startVelsarel and nothing is stopped then.
     */
    @After
    public void stopVelsarel() {
        // The session is cleared again after stopping, so the next test's SDK starts without it.
        if (velsarel != null) {
            velsarel.stop();
            SdkCore.getInstance().getServices().getNetwork().setSession(null);
        }
    }

    /** A new user registered from the drawer's login. */
    private static void register(SideMenuActivity home, String firstName, String lastName, String email) throws Exception {
        // Same drawer path as the registration test, with the password fixed; it waits only for
        // the login screen to finish, not for a sync.
        choose(home, R.string.MyHrs_Login_PageTitle);
        MyHrsLoginActivity login = next(home, MyHrsLoginActivity.class);
        login.findViewById(R.id.showRegistrationCard).performClick();
        idle(1000);
        ((EditText) login.findViewById(R.id.myhrs_registration_first_name)).setText(firstName);
        ((EditText) login.findViewById(R.id.myhrs_registration_last_name)).setText(lastName);
        ((EditText) login.findViewById(R.id.myhrs_registration_email)).setText(email);
        ((EditText) login.findViewById(R.id.myhrs_registration_password)).setText("secret99");
        login.findViewById(R.id.myhrs_registration_button).performClick();
        await(login::isFinishing);
    }

    /** The welcome screen's "Complete profile": the guest card, after the create-account screen when it opens. */
    private static EditGuestCardActivity guestCard(boolean newAccount) throws Exception {
        // The welcome screen is built directly, as the registration test does, and its
        // complete-profile button opens the guest card.
        MyHrsAccountCreatedActivity created = Robolectric.buildActivity(MyHrsAccountCreatedActivity.class).setup().get();
        idle(1000);
        created.findViewById(R.id.myhrs_account_created_complete_profile_layout).findViewById(R.id.myhrs_account_created_button).performClick();
        EditGuestCardActivity card = next(created, EditGuestCardActivity.class);
        // A guest card for a user with no in-hotel account starts the create-account screen at
        // once; for a known user it starts nothing.
        Intent toAccount = shadowOf(card).peekNextStartedActivity();
        // The expectation is checked both ways: true requires the create-account screen, false
        // requires that no screen of that class was started.
        assertEquals(newAccount, toAccount != null && VelsarelCreateAccountActivity.class.getName().equals(toAccount.getComponent().getClassName()));
        if (newAccount) {
            VelsarelCreateAccountActivity account = next(card, VelsarelCreateAccountActivity.class);
            await(account::isFinishing);
            // The create-account screen's result code is handed to the card as its own result, as
            // the system would after that screen finished.
            shadowOf(card).receiveResult(toAccount, shadowOf(account).getResultCode(), null);
        }
        // The save button enables only when the card has loaded, so callers get a card ready to
        // edit.
        waitFor(() -> card.findViewById(R.id.saveButton).isEnabled());
        return card;
    }

    /** Types the names on the user's card and saves it at the in-hotel service: saved, the card moves on to the stay preferences. */
    private Intent saveNames(EditGuestCardActivity card, String email, String firstName, String lastName) throws Exception {
        ((EditText) card.findViewById(R.id.firstName)).setText(firstName);
        ((EditText) card.findViewById(R.id.lastName)).setText(lastName);
        // The save goes to the in-hotel service; on success the card starts the preferences
        // screen, which is how the test knows the save finished.
        card.findViewById(R.id.saveButton).performClick();
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null);
        // Taken here, not peeked, so the preferences Intent is consumed and returned to the
        // caller.
        Intent toPreferences = shadowOf(card).getNextStartedActivity();
        assertEquals(VelsarelPreferencesActivity.class.getName(), toPreferences.getComponent().getClassName());
        // Checks the server's copy of the user, looked up by e-mail, not only the screen.
        assertEquals(lastName, velsarel.user(email).get("last_name").getAsString());
        return toPreferences;
    }

    /** The preferences skipped open the cards overview, its private card the card's details, its continue the settings: each heads with the guest's name, the photo's upload off. */
    private static void skipToSettings(Intent toPreferences, String name) throws Exception {
        // Built from the Intent the card started, so the preferences screen gets the extras the
        // card gave it.
        VelsarelPreferencesActivity preferences = Robolectric.buildActivity(VelsarelPreferencesActivity.class, toPreferences).setup().get();
        // Skipping preferences opens the cards overview, whose header is checked before its two
        // buttons are tried.
        shadowOf(preferences).clickMenuItem(R.id.skip);
        waitFor(() -> shadowOf(preferences).peekNextStartedActivity() != null);
        VelsarelCreditCardsOverviewActivity overview = next(preferences, VelsarelCreditCardsOverviewActivity.class);
        assertHeader(overview, name);
        idle(1000);
        overview.findViewById(R.id.editPrivateCreditCardButton).performClick();
        assertHeader(next(overview, VelsarelCreditCardDetailsActivity.class), name);
        idle(1000);
        overview.findViewById(R.id.saveAndContinueButton).performClick();
        assertHeader(next(overview, VelsarelSettingsActivity.class), name);
    }

    /** The smart-hotel screen heads with the guest's name, the photo's upload off. */
    public static void assertHeader(Activity screen, String name) throws Exception {
        // The name is the first and last name views joined by one space; for example "Dora" and
        // "Lenz-Berg" give "Dora Lenz-Berg".
        waitFor(() -> screen.findViewById(R.id.first_name).isShown()
                && name.equals(((TextView) screen.findViewById(R.id.first_name)).getText() + " " + ((TextView) screen.findViewById(R.id.last_name)).getText()));
        // The photo is neither tappable nor offered for update on these screens.
        assertFalse(screen.findViewById(R.id.user_image).isEnabled());
        assertFalse(screen.findViewById(R.id.update_image).isShown());
    }

    /**
     * Reads the last name the card shows, which for a returning user comes from the in-hotel
     * service.
     */
    private static String lastName(EditGuestCardActivity card) {
        return ((TextView) card.findViewById(R.id.lastName)).getText().toString();
    }

    @Test
    public void twoUsersOfOneCompanyEachGetASmartHotelAccountOfTheirOwn() throws Exception {
        startVelsarel();
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        logIn(next(home, MyHrsLoginActivity.class), "ben@example.org", "secret2");
        // Ben has no in-hotel account yet, so the card opens the create-account screen first; his
        // last name is saved as Kraus-Olsen.
        saveNames(guestCard(true), "ben@example.org", "Benedikt", "Kraus-Olsen");
        accountManager.logout();
        idle(1000); // a tap within 600 ms of the last one is ignored (ClickListenerFactory)
        choose(home, R.string.MyHrs_Login_PageTitle);
        logIn(next(home, MyHrsLoginActivity.class), "dora@example.org", "secret4");
        EditGuestCardActivity doras = guestCard(true);
        // Dora's card starts with the last name of her account before she changes it.
        assertEquals("Lenz", lastName(doras));
        saveNames(doras, "dora@example.org", "Dora", "Lenz-Berg");
        // Saving Dora's names must leave Ben's record on the server as it was.
        assertEquals("Kraus-Olsen", velsarel.user("ben@example.org").get("last_name").getAsString());

        // on the same device, each user who logs in after the other opens the own card
        for (String[] user : new String[][] {{"ben@example.org", "secret2", "Kraus-Olsen"}, {"dora@example.org", "secret4", "Lenz-Berg"}}) {
            // Each pass logs out first; the idle keeps the next drawer tap clear of the click
            // guard.
            accountManager.logout();
            idle(1000);
            choose(home, R.string.MyHrs_Login_PageTitle);
            logIn(next(home, MyHrsLoginActivity.class), user[0], user[1]);
            // Both users already have accounts, so guestCard(false) applies, and each sees the
            // last name they saved.
            assertEquals(user[2], lastName(guestCard(false)));
        }

        // a fresh app (its data cleared, a new process) at the same services: ben's kept token opens his card, saved again
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // Every preferences file in the app's data directory is deleted to model a cleared app.
        for (String file : new java.io.File(app.getDataDir(), "shared_prefs").list()) {
            // deleteSharedPreferences takes the name without the extension, so for example
            // "myhrs_account.xml" becomes "myhrs_account".
            app.deleteSharedPreferences(file.replace(".xml", ""));
        }
        // The SDK's session lives in memory, so it is cleared by hand to match the cleared files.
        SdkCore.getInstance().getServices().getNetwork().setSession(null);
        // A second start in the same test, as in the Smart Lock test, with both local servers
        // still holding the users.
        startApp();
        home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        logIn(next(home, MyHrsLoginActivity.class), "ben@example.org", "secret2");
        EditGuestCardActivity bens = guestCard(false);
        assertEquals("Kraus-Olsen", lastName(bens));
        // Saving again after the fresh start must still work with Ben's existing account.
        saveNames(bens, "ben@example.org", "Benedikt", "Kraus");
    }

    @Test
    public void theSmartHotelActivationHeadsTheCardsAndSettingsWithEachGuestsName() throws Exception {
        startVelsarel();
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        // Each user logs in, activates through the introduction's START, saves the guest card,
        // walks to the settings and logs out before the next one.
        for (String[] user : new String[][] {{"ben@example.org", "secret2", "Benedikt", "Kraus-Olsen"}, {"dora@example.org", "secret4", "Dora", "Lenz-Berg"}}) {
            choose(home, R.string.MyHrs_Login_PageTitle);
            logIn(next(home, MyHrsLoginActivity.class), user[0], user[1]);
            // the smart-hotel introduction (nothing in this version starts it): its START activates the guest, the guest card follows
            VelsarelOnboardingActivity onboarding = Robolectric.buildActivity(VelsarelOnboardingActivity.class).setup().get();
            ((ViewPager) onboarding.findViewById(R.id.onboarding_viewpager)).setCurrentItem(2);
            // The START button is found by its text on the third page set just before.
            FromLauncher.tap(onboarding, "START");
            VelsarelCreateAccountActivity account = next(onboarding, VelsarelCreateAccountActivity.class);
            waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
            EditGuestCardActivity card = next(account, EditGuestCardActivity.class);
            waitFor(() -> card.findViewById(R.id.saveButton).isEnabled());
            // The header must show the name just saved, first and last joined by a space.
            skipToSettings(saveNames(card, user[0], user[2], user[3]), user[2] + " " + user[3]);
            accountManager.logout();
            idle(1000);
        }
    }

    @Test
    public void theGuestCardsNamesStayAfterTheSyncAndAfterLoggingOutAndInWithNoSecondAccount() throws Exception {
        startVelsarel();
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        register(home, "Hanna", "Berg", "hanna@example.org");
        saveNames(guestCard(true), "hanna@example.org", "Hannelore", "Berg-Lind");
        // The sync runs right after the save, and the card opened next must still show the saved
        // last name.
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent("com.garnolor.android.intent.action.SYNC_MY_HRS"));
        // guestCard(false) also checks that the sync did not lead to a second account being
        // created.
        assertEquals("Berg-Lind", lastName(guestCard(false)));
        accountManager.logout();
        idle(1000); // a tap within 600 ms of the last one is ignored (ClickListenerFactory)
        choose(home, R.string.MyHrs_Login_PageTitle);
        logIn(next(home, MyHrsLoginActivity.class), "hanna@example.org", "secret99");
        // After logging out and in again the card still shows the saved name, and the server's
        // record below has it too.
        assertEquals("Berg-Lind", lastName(guestCard(false)));
        assertEquals("Berg-Lind", velsarel.user("hanna@example.org").get("last_name").getAsString());
    }

    @Test
    public void aNewSmartHotelAccountsGuestCardShowsAndSendsNoGenderUntilOneIsChosen() throws Exception {
        startVelsarel();
        register(Robolectric.buildActivity(SideMenuActivity.class).setup().get(), "Greta", "Haas", "greta@example.org");
        EditGuestCardActivity card = guestCard(true);
        Spinner gender = card.findViewById(R.id.genderSpinner);
        // A new account's gender spinner starts on an empty entry.
        assertEquals("", gender.getSelectedItem());
        saveNames(card, "greta@example.org", "Greta", "Haas-Lenz");
        // Saving with the empty entry leaves the gender out of the stored user entirely.
        assertFalse(velsarel.user("greta@example.org").has("gender"));

        // Position 2 is saved to the server as female.
        gender.setSelection(2);
        idle(100);
        card.findViewById(R.id.saveButton).performClick();
        waitFor(() -> shadowOf(card).peekNextStartedActivity() != null); // saved
        assertEquals("female", velsarel.user("greta@example.org").get("gender").getAsString());
    }

    @Test
    public void aSyncedBookingIsListedAndTheDashboardKeepsAProfileAndShowsTheDetails() throws Exception {
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        Intent toLogin = shadowOf(home).peekNextStartedActivity();
        logIn(next(home, MyHrsLoginActivity.class), "anna@example.org", "secret1");
        // Returns RESULT_OK to the launcher for the login, as the registration test does.
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, null);
        HRSHotelReservationRoomCriterion room = new HRSHotelReservationRoomCriterion();
        room.setOfferKey("2002-1");
        HRSHotelPerson orderer = new HRSHotelPerson();
        orderer.setLastName("Berger");
        // The booking is sent with the logged-in account's authorisation so the server files it
        // under that account.
        HRSHotelReservationRequest booking = accountManager.authorize(new HRSHotelReservationRequest());
        booking.setReservationCriterion(new HRSHotelReservationCriterion("2002", "2027-05-10", "2027-05-12", Arrays.asList(room)));
        booking.setOrderer(orderer);
        AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class).execute(booking);
        // The sync brings the booking into the app before the bookings screen is opened.
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent("com.garnolor.android.intent.action.SYNC_MY_HRS"));

        choose(home, R.string.Menu_MyBookings);
        await(() -> home.findViewById(R.id.reservations_list) != null
                && ((RecyclerView) home.findViewById(R.id.reservations_list)).getAdapter().getItemCount() > 2);
        RecyclerView list = home.findViewById(R.id.reservations_list);
        // Robolectric draws no frames, so the list is measured and laid out by hand to make it
        // create child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Child 2 is the synced booking's row.
        assertEquals("Hotel Alexanderplatz", ((TextView) list.getChildAt(2).findViewById(R.id.reservation_hotel_name)).getText().toString());

        // Position 5 is the account row that opens the dashboard, as in the registration test.
        chooseRow(home, 5);
        await(() -> home.findViewById(R.id.account_booking_profiles_card) != null);
        idle(1000);
        FullScreenCardsLayout profiles = home.findViewById(R.id.account_booking_profiles_card);
        // The first item of the profiles card opens the profiles screen, through its listener as
        // with the bonus card.
        profiles.cardAdapter.items.get(0).clickListener.onClick(profiles);
        MyProfilesActivity profilesScreen = next(home, MyProfilesActivity.class);
        // A profile refused for its empty name, and closed, leaves the next two to be saved
        for (String name : new String[] {"", "Trade fair", "Ski week"}) {
            // Each pass leaves more than the click guard's 600 ms before tapping the add button.
            idle(1000);
            // Each pass adds one profile with the same orderer details; only the profile name
            // differs.
            profilesScreen.findViewById(R.id.fab).performClick();
            EditProfileActivity editor = next(profilesScreen, EditProfileActivity.class);
            idle(100);
            ((EditText) editor.findViewById(R.id.profile_name_input)).setText(name);
            ((EditText) editor.findViewById(R.id.orderer_first_name_input)).setText("Anna");
            ((EditText) editor.findViewById(R.id.orderer_last_name_input)).setText("Berger");
            ((EditText) editor.findViewById(R.id.orderer_email_input)).setText("anna@example.org");
            ((PhoneNumberView) editor.findViewById(R.id.phonenumber)).getPhoneNumberEditText().setText("2115550100");
            // With an empty name the save is refused and the editor stays open.
            editor.findViewById(R.id.save_button).performClick();
            // The empty-named pass must be left by hand: back, then the confirm-cancel dialog's
            // positive button.
            if (name.isEmpty()) {
                assertFalse(editor.isFinishing());
                // Back on an edited form asks for confirmation under the tag
                // "cnfrm_cancel_dlg_fragment" instead of closing.
                editor.onBackPressed();
                idle(100);
                ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("cnfrm_cancel_dlg_fragment"))
                        .requireDialog().findViewById(R.id.dialog_button_positive).performClick();
            }
            // Every pass, saved or cancelled, ends with the editor finishing.
            await(editor::isFinishing);
            assertTrue(editor.isFinishing());
        }
        int tradeFair;
        // Read through the content provider: two rows, since the empty-named profile was never
        // saved.
        try (Cursor cursor = app.getContentResolver().query(MyHrsContentProvider.PROFILES_URI, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Trade fair", cursor.getString(cursor.getColumnIndexOrThrow("profile_name")));
            // The stored row id of Trade fair is kept to find its row in the list below.
            tradeFair = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        // a stored profile opens with its values, once the list shows the synced profiles
        ProfilesModel profileList = ((MyHrsProfilesFragment) profilesScreen.getSupportFragmentManager().findFragmentByTag(MyHrsProfilesFragment.TAG)).myProfilesModel;
        // The list is only used once its model has finished syncing and its first row is Trade
        // fair.
        waitFor(() -> !profileList.isSyncing() && profileList.getSource().getIdAt(0) == tradeFair);
        RecyclerView rows = profilesScreen.findViewById(R.id.profiles_list);
        // Laid out by hand for the same reason as the bookings list.
        rows.layout(0, 0, 1000, 3000);
        // Tapping the first row opens the editor for that stored profile.
        rows.getChildAt(0).performClick();
        EditText profileName = next(profilesScreen, EditProfileActivity.class).findViewById(R.id.profile_name_input);
        // The editor fills in asynchronously, so the test waits for a name before comparing it.
        await(() -> profileName.getText().length() > 0);
        assertEquals("Trade fair", profileName.getText().toString());

        idle(1000);
        // The personal details card of the dashboard, still on the launcher below the profiles
        // screen.
        FullScreenCardsLayout details = home.findViewById(R.id.account_profile_settings_card);
        details.cardAdapter.items.get(0).clickListener.onClick(details);
        EditText firstName = next(home, PersonalDetailsActivity.class).findViewById(R.id.myhrs_edit_private_detailsfragment_first_name_input);
        await(() -> "Anna".equals(firstName.getText().toString()));
        assertEquals("Anna", firstName.getText().toString());
    }

    @Test
    public void theDrawersLoginOpensTheCompanyCodeThatSetsUpTheCorporateConfiguration() throws Exception {
        CompanyCodeActivity companyCode = companyCodeFromTheDrawer();
        ((EditText) companyCode.findViewById(R.id.companyCodeEditText)).setText("7001234");
        // The confirm does not go through the click guard's idle, since it is the first tap on
        // this new screen.
        companyCode.findViewById(R.id.confirmCompanyCode).performClick();
        await(() -> shadowOf(companyCode).peekNextStartedActivity() != null);

        CorporateConfigurationActivity corporate = next(companyCode, CorporateConfigurationActivity.class);
        View success = corporate.findViewById(R.id.corporate_config_success_view);
        await(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, success.getVisibility());
        // The company code typed becomes the main customer key of the stored corporate details.
        assertEquals("7001234", AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class)
                .getCorporateDetails().getMainCustomerKey());
    }

    @Test
    public void theCompanyCodeOfTheDashboardSetsUpTheCorporateConfigurationUntilTheLogout() throws Exception {
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        Intent toLogin = shadowOf(home).peekNextStartedActivity();
        logIn(next(home, MyHrsLoginActivity.class), "anna@example.org", "secret1");
        shadowOf(home).receiveResult(toLogin, Activity.RESULT_OK, null);
        // The dashboard's company code card leads to the same code screen as the drawer's company
        // sign-in.
        chooseRow(home, 5);
        await(() -> home.findViewById(R.id.account_company_code_card) != null);
        idle(1000);
        FullScreenCardsLayout companyCodeCard = home.findViewById(R.id.account_company_code_card);
        // Its first item is clicked through its listener with the layout as view, as with the
        // other dashboard cards.
        companyCodeCard.cardAdapter.items.get(0).clickListener.onClick(companyCodeCard);
        CompanyCodeActivity companyCode = next(home, CompanyCodeActivity.class);
        ((EditText) companyCode.findViewById(R.id.companyCodeEditText)).setText("7001234");
        companyCode.findViewById(R.id.confirmCompanyCode).performClick();
        await(() -> shadowOf(companyCode).peekNextStartedActivity() != null);
        CorporateConfigurationActivity corporate = next(companyCode, CorporateConfigurationActivity.class);
        View success = corporate.findViewById(R.id.corporate_config_success_view);
        await(() -> success.getVisibility() == View.VISIBLE);
        CorporateDataProvider settings = AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class);
        assertTrue(settings.isCorporateConfigured());

        // Logging out must also undo the corporate set-up; the short idle lets the logout's posted
        // work run first.
        accountManager.logout();
        idle(100);
        assertFalse(settings.isCorporateConfigured());
    }

    /** The company set up by its code from the launcher, then a log in from the side menu: the start of the company's authorisation checks. */
    private CorporateDataProvider setUpCompanyThenLogIn(SideMenuActivity home) throws Exception {
        // This company code leaves the corporate side logged in, which the authorisation checks of
        // the next two tests start from.
        CompanyCodeActivity companyCode = enterCompanyCode(home, "6011555");
        await(() -> shadowOf(companyCode).peekNextStartedActivity() != null);
        View success = next(companyCode, CorporateConfigurationActivity.class).findViewById(R.id.corporate_config_success_view);
        await(() -> success.getVisibility() == View.VISIBLE);
        CorporateDataProvider settings = AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class);
        // The corporate login is checked before the user login, so the later tests can see it
        // being undone.
        assertTrue(settings.isCorporateLoggedIn());
        choose(home, R.string.MyHrs_Login_PageTitle);
        logIn(next(home, MyHrsLoginActivity.class), "dora@example.org", "secret4");
        return settings;
    }

    @Test
    public void aRevokedCompanyAuthorisationUndoesTheCompanySetUp() throws Exception {
        ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).setup();
        SideMenuActivity home = launcher.get();
        CorporateDataProvider settings = setUpCompanyThenLogIn(home);

        // back on the launcher, the company's check finds the authorisation withdrawn
        launcher.pause().resume();
        // Resuming the launcher runs the company's check, which on this server finds the
        // authorisation withdrawn and shows the reverted dialog.
        await(() -> home.getSupportFragmentManager().findFragmentByTag(CheckClosedShopAuthorizationRevokedFragment.CI_CONFIGURATION_REVERTED_DIALOG_TAG) != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(CheckClosedShopAuthorizationRevokedFragment.CI_CONFIGURATION_REVERTED_DIALOG_TAG));
        // The withdrawn authorisation also ends the corporate login.
        assertFalse(settings.isCorporateLoggedIn());
    }

    @Test
    public void aReloginThatTheCompanysCheckAskedForChecksTheAuthorisationAgainAtOnce() throws Exception {
        ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).setup();
        SideMenuActivity home = launcher.get();
        CorporateDataProvider settings = setUpCompanyThenLogIn(home);

        // back on the launcher, the web service first answers the company's check with a new login needed (5)
        CheckClosedShopAuthorizationRevokedAsyncWorkerFragment worker = (CheckClosedShopAuthorizationRevokedAsyncWorkerFragment)
                home.getSupportFragmentManager().findFragmentByTag(CheckClosedShopAuthorizationRevokedAsyncWorkerFragment.TAG);
        // The check's worker is given its own account manager, which answers the first check by
        // itself and passes every later one on to the real manager.
        worker.myHrsAccountManager = new MyHrsAccountManager(app) {
            private boolean answered;

            @Override
            public int checkCorporateAuthorization(String customerKey) throws HRSException {
                if (!answered) {
                    answered = true;
                    // Returned only once, so the relogin that follows leads to a real check on the
                    // server.
                    return 5;
                }
                // Delegates to the test's account manager, which asks the local server.
                return accountManager.checkCorporateAuthorization(customerKey);
            }
        };
        // The resume starts the check, which now asks for a new login and shows the relogin
        // dialog.
        launcher.pause().resume();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ReloginDialogFragment.TAG) != null);
        // The password is typed into the dialog's edit field and confirmed.
        android.app.Dialog relogin = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ReloginDialogFragment.TAG)).requireDialog();
        ((EditText) relogin.findViewById(R.id.edit)).setText("secret4");
        relogin.findViewById(R.id.dialog_button_positive).performClick();

        // the check after the relogin finds the authorisation withdrawn
        await(() -> home.getSupportFragmentManager().findFragmentByTag(CheckClosedShopAuthorizationRevokedFragment.CI_CONFIGURATION_REVERTED_DIALOG_TAG) != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(CheckClosedShopAuthorizationRevokedFragment.CI_CONFIGURATION_REVERTED_DIALOG_TAG));
        // The check run again after the relogin, against the server, ends the corporate login.
        assertFalse(settings.isCorporateLoggedIn());
    }

    @Test
    public void aSignInAgainWithoutACompanySignInSetUpLeavesTheTokenRequestsFree() throws Exception {
        // the session's expiry screen, with no company sign-in stored: its "sign in again" opens nothing
        CognitoSessionExpiredActivity expired = Robolectric.buildActivity(CognitoSessionExpiredActivity.class).setup().get();
        AWSCognitoHelper cognito = AppComponentProvider.instance.getComponent().get(AWSCognitoHelper.class);
        // With no company sign-in stored, launching the hosted sign-in opens nothing.
        cognito.launchHostedUi(expired);

        // a request that asks for the sign-in's tokens goes on
        Thread tokens = new Thread(() -> {
            try {
                // Run on its own thread, as it may wait for a sign-in to end; a failure just means
                // no tokens.
                cognito.getSsoTokens();
            } catch (HRSException e) {
                // no tokens, no wait
            }
        });
        tokens.start();
        // Up to five seconds for the token request to return by itself.
        tokens.join(5000);
        // Recorded before the release below, since the release makes the thread end in any case.
        boolean waiting = tokens.isAlive();
        // as when the user gives up a sign-in: whatever still waits goes on
        cognito.waitForLogin(false);
        // Without the release above this join could hang if the thread still waited.
        tokens.join();
        // Fails if the request was still waiting after five seconds.
        assertFalse(waiting);
    }

    /** The browser opened on the hosted sign-in of the company's identity provider, if it was: the library's tab manager opens it. */
    private boolean hostedSignInOpened() {
        // The started activities are read from the application, where the hosted sign-in starts
        // its browser.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // When the library's tab manager was started, it is built so that it can start the browser
        // itself, and the browser Intent is then peeked.
        if (browser != null && browser.getComponent() != null && CustomTabsManagerActivity.class.getName().equals(browser.getComponent().getClassName())) {
            // getNextStartedActivity consumes the manager's Intent, so the peek below sees what
            // the manager started.
            Robolectric.buildActivity(CustomTabsManagerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            browser = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        // True only for a VIEW Intent whose URI names the company's identity provider; the Intent
        // is left queued for the caller.
        return browser != null && browser.getData() != null && String.valueOf(browser.getData()).contains("identity_provider=roth-sso");
    }

    @Test
    public void aCognitoCompanysRefusedSignInIsHandedToTheSignInAndLogOutOnTheExpiredScreenEndsIt() throws Exception {
        // a browser without Custom Tabs: the page opens in the device's browser, no package chosen
        installBrowser("org.example.browser", false);
        // This code leads to the company's hosted sign-in in a browser.
        CompanyCodeActivity companyCode = enterCompanyCode(Robolectric.buildActivity(SideMenuActivity.class).setup().get(), "7003000");
        waitFor(this::hostedSignInOpened);
        // A browser without a Custom Tabs service gets an Intent with no package set.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getPackage());
        giveUpHostedSignIn();
        // back on the code's screen, the login that waited for the sign-in goes on without tokens: the web service refuses it
        Intent[] loginError = new Intent[1];
        // The loginError array holds the Intent across calls of the lambda, which can only capture
        // effectively final variables.
        waitFor(() -> {
            // The code screen is resumed by hand on each try, which is when it continues after the
            // sign-in page.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(companyCode);
            // Once found, the error screen's Intent is kept and not searched for again.
            return loginError[0] != null || (loginError[0] = nextStarted(TransparentDialogActivity.class)) != null;
        });
        // the refused return ended the sign-in: the code opens the sign-in page again, in the Custom Tabs browser installed since
        installBrowser("org.example.tabbrowser", true);
        // The same code screen is confirmed again, without re-entering the code.
        companyCode.findViewById(R.id.confirmCompanyCode).performClick();
        waitFor(this::hostedSignInOpened);
        // With a Custom Tabs service installed, the browser Intent is aimed at that browser's
        // package.
        assertEquals("org.example.tabbrowser", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());

        // the session expires: "Log out" on its screen ends the company sign-in
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("cognitoSessionExpiredIntent"));
        idle(100);
        // The expiry broadcast starts the expiry screen from the application.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CognitoSessionExpiredActivity.class.getName(), started.getComponent().getClassName());
        CognitoSessionExpiredActivity expired = Robolectric.buildActivity(CognitoSessionExpiredActivity.class, started).setup().get();
        // Log out asks for confirmation first, under "confirmLogoutDialogTag".
        expired.findViewById(R.id.logoutButton).performClick();
        idle(100);
        ((DialogFragment) expired.getSupportFragmentManager().findFragmentByTag("confirmLogoutDialogTag"))
                .requireDialog().findViewById(R.id.dialog_button_positive).performClick();
        // After the confirmed logout no client id is stored any more.
        assertNull(AppComponentProvider.instance.getComponent().get(CognitoPreferences.class).getClientId());
    }

    @Test
    public void aPasswordChangedElsewhereIsAskedForAgainWhenTheSessionHasEnded() throws Exception {
        SideMenuActivity home = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        choose(home, R.string.MyHrs_Login_PageTitle);
        logIn(next(home, MyHrsLoginActivity.class), "anna@example.org", "secret1");
        // the password is changed on another device, then the app's session ends at the web service
        WebserviceOperationLandscape landscape = AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class);
        // Sets the new password on the server with the old credentials, as another device would.
        HRSMyHRSUserAccountSaveRequest change = new HRSMyHRSUserAccountSaveRequest(null, "secret9");
        change.setMyHRSCredentials(new HRSMyHRSCredentials("anna@example.org", "secret1"));
        landscape.execute(change);
        // Ends the app's session at the server, so the next authorised call fails.
        landscape.execute(accountManager.authorize(new HRSLogoutRequest()));
        // The sync meets the ended session and the changed password, and the launcher shows the
        // relogin dialog.
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent("com.garnolor.android.intent.action.SYNC_MY_HRS"));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ReloginDialogFragment.TAG) != null);

        android.app.Dialog relogin = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ReloginDialogFragment.TAG)).requireDialog();
        // The title and message come from the relogin dialog, with the account's e-mail in the
        // message.
        assertEquals("Your login details are no longer correct", ((TextView) relogin.findViewById(R.id.title)).getText().toString());
        assertEquals("Please enter the password for anna@example.org again.", ((TextView) relogin.findViewById(R.id.message)).getText().toString());
        ((EditText) relogin.findViewById(R.id.edit)).setText("secret9");
        relogin.findViewById(R.id.dialog_button_positive).performClick();
        waitFor(() -> !relogin.isShowing());
        // The server is shared by the class, so the password is set back for the tests that log in
        // with secret1 later.
        accountManager.changePassword("secret9", "secret1");
    }

    @Test
    public void aCompletedCognitoSignInCreatesTheAccountWithItsTokensAndTheCompanysKeyAndOpensTheCompanySetUp() throws Exception {
        // A Custom Tabs browser, so the sign-in page opens in it with its package set.
        installBrowser("org.example.otherbrowser", true);
        enterCompanyCode(Robolectric.buildActivity(SideMenuActivity.class).setup().get(), "7003000");
        waitFor(this::hostedSignInOpened);
        // the sign-in completes: the library keeps the user's tokens and reports the user signed in
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"email\":\"erik@example.org\"}".getBytes(StandardCharsets.UTF_8));
        // The ID token is three dot-separated parts with a fixed first part; its middle part is
        // the e-mail claim in URL-safe Base64 without padding.
        AppComponentProvider.instance.getComponent().get(CognitoTokensCache.class)
                .saveTokens(new Token("access-token-of-erik"), new Token("eyJhbGciOiJSUzI1NiJ9." + claims + ".signature"));
        // The library's user state is set to signed in through its private method, as a completed
        // sign-in would leave it.
        ReflectionHelpers.callInstanceMethod(AWSMobileClient.getInstance(), "setUserState",
                ReflectionHelpers.ClassParameter.from(UserStateDetails.class, new UserStateDetails(UserState.SIGNED_IN, null)));
        // the page sends the user back to the app's redirect address
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The browser started for this sign-in is the Custom Tabs one installed above.
        assertEquals("org.example.otherbrowser", browser.getPackage());
        // The redirect URI and state come from the sign-in page's own query, with a granted code,
        // and are handed to DeepLinkActivity as the browser would.
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(browser.getData().getQueryParameter("redirect_uri") + "?code=granted&state=" + browser.getData().getQueryParameter("state")))).setup();

        // the account is checked and created with the tokens, the user's account read with them, and the company's set-up opens
        Intent[] corporate = new Intent[1];
        // Searches past other started screens until the corporate set-up appears; the array keeps
        // it across calls.
        waitFor(() -> corporate[0] != null || (corporate[0] = nextStarted(CorporateConfigurationActivity.class)) != null);
        // The set-up is started with the code typed in as its main key.
        assertEquals("7003000", corporate[0].getStringExtra("ciMainKey"));
    }

    /** A browser installed in the package: it opens web pages and, with customTabs, also serves Custom Tabs (its service binds). */
    private static void installBrowser(String packageName, boolean customTabs) {
        // Robolectric's package manager shadow, used to install activities and services that
        // resolve like a real browser's.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The browser's activity is named after its package, for example
        // org.example.browser.BrowserActivity.
        ComponentName pages = new ComponentName(packageName, packageName + ".BrowserActivity");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        // http and https only, as a browser for web pages.
        view.addDataScheme("http");
        view.addDataScheme("https");
        // Added only if absent, so installing the same browser twice leaves one activity.
        packages.addActivityIfNotPresent(pages);
        packages.addIntentFilterForActivity(pages, view);
        // Only a Custom Tabs browser also gets a service; without it, the app opens the page with
        // no package chosen.
        if (customTabs) {
            ComponentName tabs = new ComponentName(packageName, packageName + ".CustomTabsService");
            packages.addServiceIfNotPresent(tabs);
            packages.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
            // Binding to the Custom Tabs action with this package returns the binder of a
            // TabBrowserService, so a connection succeeds.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("android.support.customtabs.action.CustomTabsService").setPackage(packageName), tabs, new TabBrowserService().onBind(null));
        }
    }

    /** The Custom Tabs service of an installed browser: it warms up and opens sessions; what else a tab may ask of it, it declines. */
    private static final class TabBrowserService extends CustomTabsService {
        /**
         * Warm-up and new sessions succeed, which is all that opening a tab needs here.
         */
        @Override protected boolean warmup(long flags) { return true; }
        @Override protected boolean newSession(CustomTabsSessionToken session) { return true; }
        /**
         * Every other request is declined with false, null or a refusal code.
         */
        @Override protected boolean mayLaunchUrl(CustomTabsSessionToken session, Uri url, Bundle extras, List<Bundle> otherLikelyBundles) { return false; }
        @Override protected Bundle extraCommand(String commandName, Bundle args) { return null; }
        @Override protected boolean updateVisuals(CustomTabsSessionToken session, Bundle bundle) { return false; }
        @Override protected boolean requestPostMessageChannel(CustomTabsSessionToken session, Uri postMessageOrigin) { return false; }
        /**
         * A posted message is refused as disallowed.
         */
        @Override protected int postMessage(CustomTabsSessionToken session, String message, Bundle extras) { return RESULT_FAILURE_DISALLOWED; }
        @Override protected boolean validateRelationship(CustomTabsSessionToken session, int relation, Uri origin, Bundle extras) { return false; }
        @Override protected boolean receiveFile(CustomTabsSessionToken session, Uri uri, int purpose, Bundle extras) { return false; }
    }

    /** The next activity started of the type, past the others started before it; null when none was. */
    private static Intent nextStarted(Class<? extends Activity> type) {
        // Each call consumes one started Intent, so those before the match are dropped from the
        // queue.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as a browser's VIEW, are skipped.
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        // Returned once the queue has been emptied without a match.
        return null;
    }

    /** The hosted sign-in's page sends the user back to the app's redirect address without a sign-in, as when it is closed. */
    private static void giveUpHostedSignIn() {
        // Takes the browser Intent that hostedSignInOpened left queued.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The redirect carries access_denied and the page's own state, so it is read as the
        // sign-in's answer.
        Intent back = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(browser.getData().getQueryParameter("redirect_uri") + "?error=access_denied&state="
                + browser.getData().getQueryParameter("state")));
        // The redirect address must resolve to DeepLinkActivity through the package manager, as a
        // browser's link would.
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // DeepLinkActivity is built with the refused redirect, which ends the waiting sign-in.
        Robolectric.buildActivity(DeepLinkActivity.class, back).setup();
        idle(1000);
        // Empties the started-activity queue so later lookups start after this link's routing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the launcher the link routes to
        }
    }
}
