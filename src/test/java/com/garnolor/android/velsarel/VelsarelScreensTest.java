/*
 * Robolectric tests of the smart-hotel screens, each built from its intent and driven by taps and
 * text entry against a local server. setUp wires the SDK singleton to that server and stores a
 * signed-in account profile in shared preferences. It also puts a fresh ConichiManager, settings
 * and account manager into the shared component graph that the screens read. Most tests register
 * the guest first, and waitUntil awaits background work by idling the main looper between sleeps.
 * Where one screen starts the next, the test builds the next one from the intent the previous one
 * recorded, and tearDown stops the server and resets the static click guard.
 */
package com.garnolor.android.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import com.garnolor.android.R;
import com.garnolor.android.myhrs.MyHrsFromStartTest;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;
import com.garnolor.android.velsarel.guestcard.EditGuestCardActivity;
import com.garnolor.android.velsarel.preferences.VelsarelPreferencesActivity;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardDetailsActivity;
import com.garnolor.android.velsarel.payment.VelsarelCreditCardsOverviewActivity;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.velsarel.checkout.VelsarelCheckoutActivity;
import com.garnolor.android.velsarel.checkout.VelsarelCheckoutCreditCardSelectionActivity;
import com.garnolor.android.velsarel.checkout.VelsarelCheckoutPerformCheckoutActivity;
import com.garnolor.android.velsarel.checkout.VelsarelMinibarSelectionActivity;
import com.garnolor.android.velsarel.checkoutstatus.VelsarelCheckoutStatusFragment;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.onboarding.VelsarelOnboardingActivity;
import com.garnolor.android.velsarel.relogin.VelsarelReLoginActivity;
import com.garnolor.android.velsarel.settings.VelsarelSettingsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velsarel.sdk.network.api.internal.CNICheckInOutApi;
import com.velsarel.sdk.network.api.internal.CNIUserApi;
import com.velsarel.sdk.network.requests.CNIRequestSignUp;
import com.velsarel.sdk.model.CNIPreference;
import com.velsarel.sdk.network.api.internal.CNIPreferencesApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubs.velsarel.VelsarelServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.ConichiErrorHandler;
import unnamed.ConichiManager;
import unnamed.ConichiSettings;
import unnamed.ModuleInitializer;
import unnamed.MyHrsAccountManager;
import unnamed.SdkCore;

/** The smart-hotel screens against the stand-in of the in-hotel service, as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class VelsarelScreensTest {

    private static final String EMAIL = "eva@guest.test";

    /**
     * JUnit creates a new instance for each test, so each test gets its own server.
     */
    private final VelsarelServer server = new VelsarelServer();
    private final Context app = RuntimeEnvironment.getApplication();
    private ConichiManager manager;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.context = app;
        // A new WorkManager is set up before the module initialisation and the screens that
        // follow.
        FromLauncher.newWorkManager();
        ModuleInitializer.init((Application) app);
        server.start();
        SdkCore.getInstance().getServices().getNetwork().setEndpoint(server.url());
        // Drops any session that an earlier test left on the SDK singleton.
        SdkCore.getInstance().getServices().getNetwork().setSession(null);
        MyHrsProfile profile = new MyHrsProfile();
        profile.customerKey = "hrs-42";
        profile.velsarelToken = "hrs-42";
        profile.firstName = "Eva";
        profile.lastName = "Guest";
        profile.email = EMAIL;
        // commit writes synchronously, so the profile and the session "s1" are in place before any
        // screen reads the account.
        app.getSharedPreferences("myhrs_account", Context.MODE_PRIVATE).edit()
                .putString("profile", new Gson().toJson(profile)).putString("session", "s1").commit();
        // A new manager is put into the graph each time, replacing the one an earlier test left
        // there.
        manager = new ConichiManager(app, new ConichiSettings(app));
        AppComponentProvider.instance.getComponent().put(ConichiManager.class, manager);
        AppComponentProvider.instance.getComponent().put(ConichiSettings.class, new ConichiSettings(app));
        AppComponentProvider.instance.getComponent().put(MyHrsAccountManager.class, new MyHrsAccountManager(app));
    }

    @After
    public void tearDown() {
        server.stop();
        ReflectionHelpers.setStaticField(unnamed.ClickListenerFactory.class, "lastClick", -600L); // the next test's taps count
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds in all, idling the main looper
     * each round. The final assert fails the test if the condition never became true.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theGuestCardSavesAndShowsItsAddressAndCityTaxWhenOpenedAgain() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        Activity activity = Robolectric.buildActivity(EditGuestCardActivity.class, EditGuestCardActivity.createIntent(app, 0)).setup().get();
        // Waits for the save button to become enabled before typing into the form.
        waitUntil(() -> activity.findViewById(R.id.saveButton).isEnabled());
        ((EditText) activity.findViewById(R.id.firstName)).setText("Evi");
        ((EditText) activity.findViewById(R.id.nationality)).setText("DE");
        ((EditText) field(activity, R.id.guest_card_registration_form, R.id.street)).setText("Hauptstrasse 5");
        ((EditText) field(activity, R.id.guest_card_tax_form, R.id.companyName)).setText("Acme");
        ((EditText) field(activity, R.id.guest_card_tax_form, R.id.taxId)).setText("DE123");
        // Saving writes to the server and finishes the screen; the first name is then read back
        // from the server's record.
        activity.findViewById(R.id.saveButton).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Evi", server.user(EMAIL).get("first_name").getAsString());

        Activity again = Robolectric.buildActivity(EditGuestCardActivity.class, EditGuestCardActivity.createIntent(app, 0)).setup().get();
        // A second screen loads the stored card, and a non-empty tax id signals that loading is
        // done.
        waitUntil(() -> field(again, R.id.guest_card_tax_form, R.id.taxId).getText().length() > 0);
        assertEquals("Hauptstrasse 5", field(again, R.id.guest_card_registration_form, R.id.street).getText().toString());
        assertEquals("Acme", field(again, R.id.guest_card_tax_form, R.id.companyName).getText().toString());
    }

    /**
     * Looks the id up inside the given form's view rather than the whole screen, so the field
     * comes from the intended form.
     */
    private static TextView field(Activity activity, int form, int id) {
        return activity.findViewById(form).findViewById(id);
    }

    @Test
    public void preferencesLoadAndSelect() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        Activity activity = Robolectric.buildActivity(VelsarelPreferencesActivity.class, VelsarelPreferencesActivity.createIntent(app, 0)).setup().get();
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.velsarel_preferences_recycler_view);
            return list != null && list.getChildCount() > 0;
        });
        RecyclerView rooms = activity.findViewById(R.id.velsarel_preferences_recycler_view);
        // Taps the first preference row, then presses continue-and-save twice with the main looper
        // idled in between, and waits for the screen to finish.
        rooms.getChildAt(0).performClick();
        activity.findViewById(R.id.continueAndSaveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.continueAndSaveButton).performClick();
        waitUntil(activity::isFinishing);
        int selected = 0;
        for (CNIPreference preference : SdkCore.getInstance().getServices().getNetwork().create(CNIPreferencesApi.class)
                .getUserSelectedPreferences().toBlocking().single().getPreferences()) {
            selected += preference.isSelected() ? 1 : 0;
        }
        // Exactly one preference, the tapped row, is selected on the server.
        assertEquals(1, selected);
    }

    @Test
    public void preferencesChosenElsewhereShowWhenTheScreenIsBackAndATapUnselectsThem() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        ActivityController<VelsarelPreferencesActivity> screen = Robolectric.buildActivity(VelsarelPreferencesActivity.class,
                VelsarelPreferencesActivity.createIntent(app, 0)).setup();
        RecyclerView rooms = screen.get().findViewById(R.id.velsarel_preferences_recycler_view);
        waitUntil(() -> rooms.getChildCount() > 0);
        // Selects every preference directly through the API while the screen is open, outside the
        // screen's knowledge.
        CNIPreferencesApi api = SdkCore.getInstance().getServices().getNetwork().create(CNIPreferencesApi.class);
        for (CNIPreference preference : api.getUserSelectedPreferences().toBlocking().single().getPreferences()) {
            api.selectPreference(preference.getId()).toBlocking().single();
        }
        screen.pause().stop().start().resume(); // the guest comes back to the screen, which loads them again
        // The first row shows as selected only after the reload, and one tap clears it.
        waitUntil(() -> rooms.getChildAt(0).isSelected());
        rooms.getChildAt(0).performClick();
        assertTrue(!rooms.getChildAt(0).isSelected());
    }

    @Test
    public void aCardAddedShowsInTheListAndCanBeRemoved() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        FragmentActivity details = Robolectric.buildActivity(VelsarelCreditCardDetailsActivity.class,
                VelsarelCreditCardDetailsActivity.createIntent(app, 0)).setup().get();
        // Idles before typing so that the form's setup work has run.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.velsarelCreditCardNumber)).setText("4111111111111111");
        ((EditText) details.findViewById(R.id.velsarelCreditCardHolder)).setText("Eva Guest");
        ((EditText) details.findViewById(R.id.velsarelCreditCardCvv)).setText("123");
        ((Spinner) details.findViewById(R.id.velsarelCreditCardValidUntil)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.saveButton).performClick();
        waitUntil(details::isFinishing);

        Activity overview = Robolectric.buildActivity(VelsarelCreditCardsOverviewActivity.class,
                VelsarelCreditCardsOverviewActivity.createIntent(app, false)).setup().get();
        // The private card button's extra text shows the saved card's last digits.
        TextView privateCard = overview.findViewById(R.id.editPrivateCreditCardButton).findViewById(R.id.additionalDataTextView);
        waitUntil(() -> privateCard.getText().toString().contains("1111"));

        // The id of the card just added opens the details screen in edit mode.
        String cardId = manager.getCreditCards().get(0).getId();
        FragmentActivity edit = Robolectric.buildActivity(VelsarelCreditCardDetailsActivity.class,
                VelsarelCreditCardDetailsActivity.createIntentWithId(app, 0, cardId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the delete item of the screen's action bar, shown once the card is loaded
        waitUntil(() -> {
            edit.invalidateOptionsMenu();
            MenuItem delete = shadowOf(edit).getOptionsMenu().findItem(1);
            return delete != null && delete.isVisible();
        });
        // Choosing the item opens the confirmation dialog under the tag checked next, and its
        // positive button performs the delete.
        edit.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(edit).getOptionsMenu().findItem(1));
        waitUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("cnfrm_delete_dlg_fragment") != null);
        ((SimpleDialogFragment) edit.getSupportFragmentManager().findFragmentByTag("cnfrm_delete_dlg_fragment")).notifyOnPositiveButtonClicked();
        waitUntil(edit::isFinishing);
        // The card is gone from the server's list for this guest.
        assertTrue(server.creditCards(EMAIL).isEmpty());
    }

    @Test
    public void aCardLeftWhileLoadingShowsOnceTheScreenIsRestored() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        VelsarelCreditCard card = new VelsarelCreditCard();
        card.setNumber("5500000000000004");
        // The screen opens, by id, a card that exists on the server.
        Intent intent = VelsarelCreditCardDetailsActivity.createIntentWithId(app, 0, manager.addCreditCard(card).getId());
        Bundle saved = new Bundle();
        // the app is left before the card has loaded and ended by the system
        Robolectric.buildActivity(VelsarelCreditCardDetailsActivity.class, intent).create().saveInstanceState(saved).destroy();
        // The restored screen receives the saved state and must still load and show the card,
        // whose number ends in 0004.
        FragmentActivity edit = Robolectric.buildActivity(VelsarelCreditCardDetailsActivity.class, intent).setup(saved).get();
        waitUntil(() -> ((TextView) edit.findViewById(R.id.velsarelCreditCardNumber)).getText().toString().endsWith("0004"));
    }

    @Test
    public void checkOutOnTheStatusCardOfTheStayLeadsToAMinibarCheckout() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        VelsarelCreditCard card = new VelsarelCreditCard();
        card.setNumber("5500000000000004");
        String cardId = manager.addCreditCard(card).getId();
        // Auto check-in at venue "1", so the status fragment below has a stay that relates to
        // today's dates.
        SdkCore.getInstance().getServices().getNetwork().create(CNICheckInOutApi.class).performAutoCheckin("1").toBlocking().single();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        // ifRelatable with venue "1" and today as both the from and the to date matches the stay
        // just created, so the checkout button is shown.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, VelsarelCheckoutStatusFragment.Builder.newBuilder()
                .ifRelatable().withVenueId("1").withFromDate(today).withToDate(today).build()).commitNow();
        waitUntil(() -> host.findViewById(R.id.velsarel_checkout_status_button).isShown());
        host.findViewById(R.id.velsarel_checkout_status_button).performClick();
        // Each next screen is built from the intent its predecessor started, because Robolectric
        // records that intent but does not start the activity.
        FragmentActivity checkout = Robolectric.buildActivity(VelsarelCheckoutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // After idling, the checkout screen shows a dialog tagged "dialog", and its positive
        // button starts the minibar selection.
        shadowOf(Looper.getMainLooper()).idle();
        ((SimpleDialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("dialog")).notifyOnPositiveButtonClicked();
        FragmentActivity minibar = Robolectric.buildActivity(VelsarelMinibarSelectionActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        RecyclerView items = minibar.findViewById(R.id.minibar_selection_recycler_view);
        waitUntil(() -> items.getChildCount() > 2);
        // Adds one item from row 1 and one from row 2; the footer then moves on to card selection.
        items.getChildAt(1).findViewById(R.id.counter_add_button).performClick();
        items.getChildAt(2).findViewById(R.id.counter_add_button).performClick();
        minibar.findViewById(R.id.minibar_payment_price_footer).performClick();

        FragmentActivity selection = Robolectric.buildActivity(VelsarelCheckoutCreditCardSelectionActivity.class,
                shadowOf(minibar).getNextStartedActivity()).setup().get();
        waitUntil(() -> selection.findViewById(R.id.saveAndContinueButton).isEnabled());
        // The header shows the registered guest's name.
        MyHrsFromStartTest.assertHeader(selection, "Eva Guest");
        selection.findViewById(R.id.saveAndContinueButton).performClick();
        // Setting up the last screen sends the checkout, after which the server records exactly
        // one request.
        Robolectric.buildActivity(VelsarelCheckoutPerformCheckoutActivity.class, shadowOf(selection).getNextStartedActivity()).setup();
        waitUntil(() -> server.checkoutRequests.size() == 1);

        JsonObject request = server.checkoutRequests.get(0);
        // The request carries the card added above and the two chosen items.
        assertEquals(cardId, request.getAsJsonObject("credit_card").get("id").getAsString());
        assertEquals(2, request.getAsJsonArray("checkout_request_deliverables").size());
    }

    @Test
    public void settingsKeepIncognitoAndAskForPermissionsWhenLeavingIt() throws Exception {
        FragmentActivity settings = Robolectric.buildActivity(VelsarelSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the double-tap guard
        // The first tap turns incognito on; a second tap, one second later, turns it off and opens
        // the permissions fragment.
        settings.findViewById(R.id.incognito_switch_container).performClick();
        assertTrue(new ConichiSettings(app).getIncognitoMode());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.findViewById(R.id.incognito_switch_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!new ConichiSettings(app).getIncognitoMode());
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("PermissionsFragment") != null);
        // the screen's start schedules the checkout reminders of the booked stays
        assertTrue(!WorkManager.getInstance(app).getWorkInfosForUniqueWork("VelsarelNotificationWorkeractionUpdatePendingNotificationnull").get().isEmpty());
    }

    @Test
    public void thePermissionsLocationButtonAsksForTheLocationPermission() throws Exception {
        FragmentActivity settings = Robolectric.buildActivity(VelsarelSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.findViewById(R.id.incognito_switch_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settings.findViewById(R.id.incognito_switch_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // With incognito switched on and off again, the location button asks for fine location
        // first.
        settings.findViewById(R.id.turn_location_on).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aRegistrationWithoutTheServiceShowsItsErrorUntilItIsClosed() throws Exception {
        server.stop(); // the service does not answer
        // With the server stopped, what the screen asks of the service on start fails, and the
        // error dialog appears.
        FragmentActivity create = Robolectric.buildActivity(VelsarelCreateAccountActivity.class).setup().get();
        waitUntil(() -> create.getSupportFragmentManager().findFragmentByTag(ConichiErrorHandler.TAG_ERROR_DIALOG) != null);
        assertTrue(!create.isFinishing());
        ((SimpleDialogFragment) create.getSupportFragmentManager().findFragmentByTag(ConichiErrorHandler.TAG_ERROR_DIALOG)).notifyOnPositiveButtonClicked();
        // The screen finishes only after the error dialog's positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
    }

    @Test
    public void reloginSignsInWithThePassword() throws Exception {
        // Signs up with a password directly through the SDK, then clears the session so the
        // relogin screen has to sign in again.
        SdkCore.getInstance().getServices().getNetwork().create(CNIUserApi.class)
                .signUp(CNIRequestSignUp.create(EMAIL, "secret1", "Eva", "Guest"), null).toBlocking().single();
        SdkCore.getInstance().getServices().getNetwork().setSession(null);
        // The relogin screen is given the intent to start after login, under the extra below.
        Intent after = new Intent(app, VelsarelSettingsActivity.class);
        FragmentActivity relogin = Robolectric.buildActivity(VelsarelReLoginActivity.class,
                new Intent(app, VelsarelReLoginActivity.class).putExtra("afterloginactivityintent", after)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) relogin.findViewById(R.id.password_field)).setText("secret1");
        relogin.findViewById(R.id.loginButton).performClick();
        waitUntil(relogin::isFinishing);
        // After the password sign-in, either the manager is enabled or the SDK holds a session.
        assertTrue(manager.isEnabled() || SdkCore.getInstance().getServices().getNetwork().getSession() != null);
        // After login the screen starts the intent it was given, here the settings screen.
        assertEquals(VelsarelSettingsActivity.class.getName(), shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloginOfTheGuestTheAppCreatedSaysAWrongPasswordIsWrong() throws Exception {
        manager.register("hrs-42", "Eva", "Guest", EMAIL); // as the app creates every guest: by external id, no password
        // Logging out leaves the guest on the server but without a session.
        manager.logout();
        FromLauncher.startApp();
        FragmentActivity relogin = Robolectric.buildActivity(VelsarelReLoginActivity.class).setup().get();
        ((EditText) relogin.findViewById(R.id.password_field)).setText("wrong1");
        relogin.findViewById(R.id.loginButton).performClick();
        // Waits for a toast, because the screen reports wrong credentials this way and stays open.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.velsarel_error_invalid_account_credentials_message), ShadowToast.getTextOfLatestToast());
        assertTrue(!relogin.isFinishing());
    }

    @Test
    public void onboardingShowsItsPagesAndClosesOnceSignedIn() throws Exception {
        FragmentActivity onboarding = Robolectric.buildActivity(VelsarelOnboardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onboarding.getSupportFragmentManager().findFragmentByTag("fragment_welcome_velsarel") != null);
        assertTrue(!onboarding.isFinishing());
        // Once the guest is registered, a freshly built onboarding screen finishes at once.
        manager.register("hrs-42", "Eva", "Guest", EMAIL);
        assertTrue(Robolectric.buildActivity(VelsarelOnboardingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void onboardingIsSwipedToItsLastPageWhoseStartOpensTheActivation() throws Exception {
        FromLauncher.startApp();
        FragmentActivity onboarding = Robolectric.buildActivity(VelsarelOnboardingActivity.class).setup().get();
        ((ViewPager) onboarding.findViewById(R.id.onboarding_viewpager)).setCurrentItem(2); // swiped on
        // Idles so that the change to page index 2 and its layout have run before the button is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        View start = onboarding.findViewById(R.id.onboarding_next_or_finished_button);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        // The start button must be visible with a non-zero height, and its bottom, the window top
        // plus its height, must lie within the decor view's height.
        assertTrue(start.isShown() && start.getHeight() > 0 && at[1] + start.getHeight() <= onboarding.getWindow().getDecorView().getHeight());
        // Tapping the text START opens the account creation screen.
        FromLauncher.tap(onboarding, "START");
        FromLauncher.next(onboarding, VelsarelCreateAccountActivity.class);
    }
}
