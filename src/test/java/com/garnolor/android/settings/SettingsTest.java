/*
 * Covers the settings screen that the side menu opens. One test stores another currency and
 * distance unit and checks the next search, along with the cookie preference centre. Two tests use
 * the developer options and open them with the app flagged debuggable. A local SOAP server started
 * once for the class answers the searches, and each test points the shared SoapEndpointProvider at
 * it, either directly or through a developer choice. The debuggable flag and the system property
 * are cleared in finally, because both live on past the test. find walks the preference tree by
 * shown title, since the entries sit in nested categories.
 */
package com.garnolor.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.search.SearchMaskFragment;
import com.garnolor.android.searchresult.SearchResultActivity;
import com.garnolor.android.settings.corporate.DevOptionsCorporateActivity;
import com.onetrust.otpublisherssdk.PreferenceCenterActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.soap.SoapServer;
import unnamed.AppPreferences;
import unnamed.DistanceFormatter;
import unnamed.SoapEndpointProvider;

/** The side menu opens the settings, where another currency and distance unit are stored; the next search shows them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeTheFeatureNote() {
        // the result list's feature note is a window of its own: left open, the next test's set-up lays it out again
        PopupWindow note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (note != null) {
            note.dismiss();
        }
    }

    @Test
    public void currencyAndDistanceUnitShowInTheNextSearch() throws Exception {
        // The distance is read in kilometres before the unit changes, so the next search's filter
        // can be compared with it.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        ActivityController<SideMenuActivity> launcher = FromLauncher.launch();
        SearchMaskFragment mask = (SearchMaskFragment) launcher.get().getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
        double kilometres = mask.currentFilterSettings.getDistance();

        SettingsActivity activity = FromLauncher.open(launcher.get(), R.string.Menu_Settings, SettingsActivity.class);
        // The launcher is paused and stopped as the settings cover it, so the restart and resume
        // below replay a return to it.
        launcher.pause().stop();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("fgmt_settings");
        ListPreference currency = fragment.findPreference(activity.getString(R.string.Preference_Settings_Currency));
        // callChangeListener runs the fragment's change listener without opening the list dialog,
        // and the assertions below show it stores the value.
        currency.callChangeListener("USD");
        ListPreference distance = fragment.findPreference(activity.getString(R.string.Preference_Settings_DistanceUnit));
        distance.callChangeListener("miles");
        assertEquals("USD", AppPreferences.getInstance(activity).getCurrencyCode());
        // The distance entry's summary names the imperial system once miles are chosen.
        assertEquals(activity.getString(R.string.Settings_Measurement_Imperial), distance.getSummary().toString());
        // the cookie settings: a consent confirmed in the preference centre is what the app reads
        find(fragment.getPreferenceScreen(), activity.getString(R.string.Settings_Cookie_Settings_Title)).performClick();
        Intent toConsent = shadowOf(activity).getNextStartedActivity();
        // resolveActivity checks that the intent matches an activity the app declares before the
        // test builds it.
        assertNotNull(activity.getPackageManager().resolveActivity(toConsent, 0));
        PreferenceCenterActivity consent = Robolectric.buildActivity(PreferenceCenterActivity.class, toConsent).setup().get();
        // The centre's first content child holds its controls by position, so the clicks depend on
        // that layout.
        ViewGroup boxes = (ViewGroup) ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0);
        boxes.getChildAt(2).performClick(); // targeting
        boxes.getChildAt(4).performClick(); // confirm
        assertTrue(consent.isFinishing());
        assertEquals("C0003:1", fragment.oneTrustManager.getGroupConsentStatus("C0003"));
        // the targeting group is the consent to marketing: the analytics follow it
        FromLauncher.waitFor(() -> activity.getSharedPreferences("analytics", 0).getBoolean("tracking_state", false));
        activity.finish();
        // Restarting the launcher brings the mask back after the settings have closed.
        launcher.restart().resume();

        // the search mask's distance is now in miles; the next search asks for it and quotes prices in dollars
        mask.locationInputViewController.setLocationText("Cologne", false);
        mask.getView().findViewById(R.id.searchMaskStartButton).performClick();
        SearchResultActivity results = FromLauncher.next(launcher.get(), SearchResultActivity.class);
        FilterSettings filter = results.getIntent().getParcelableExtra("extrafilter");
        // The filter the result screen got holds kilometres / KM_PER_MILE, so the mask's distance
        // now goes out in miles, compared within 0.01.
        assertEquals(kilometres / DistanceFormatter.KM_PER_MILE, filter.getDistance(), 0.01);
        RecyclerView list = results.findViewById(R.id.result_listView);
        for (int i = 0; i < 200 && list.getChildCount() < 3; i++) { // the header, the hotels, the footer
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Child 1 is the first hotel row after the header at 0, and its info line ends with the
        // currency code.
        String row = ((TextView) list.getChildAt(1).findViewById(R.id.result_row_info)).getText().toString();
        assertTrue(row, row.endsWith("USD"));
    }

    @Test
    public void developerOptionsOpenTheirScreensAndSwitchTheRemoteValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is OR-ed into the running application's info, so the settings built next see a
        // debuggable app. finally clears only that bit with AND NOT.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            SideMenuActivity launcher = FromLauncher.start();
            SettingsActivity activity = FromLauncher.open(launcher, R.string.Menu_Settings, SettingsActivity.class);
            SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("fgmt_settings");

            // the Firebase values screen lists the values the app ships with
            find(fragment.getPreferenceScreen(), activity.getString(R.string.DevOptions_Firebase_RemoteConfigValues)).performClick();
            DevOptionsFirebaseConfigActivity values = FromLauncher.next(activity, DevOptionsFirebaseConfigActivity.class);
            TextView list = values.findViewById(R.id.firebaseValuesTextView);
            // The list is filled asynchronously, so the test waits for the review key to show with
            // its value.
            FromLauncher.waitFor(() -> list.getText().toString().contains("feature_key_review_hotel : true"));

            // switching the hotel review off reaches the flag that reads it
            assertTrue(fragment.featureFlagger.isHotelReviewEnabled());
            find(fragment.getPreferenceScreen(), "Review hotel").performClick();
            assertFalse(fragment.featureFlagger.isHotelReviewEnabled());

            find(fragment.getPreferenceScreen(), "Introduction colours").performClick();
            // For the colour chooser, the test only checks that this activity starts.
            FromLauncher.next(activity, IntroductionColorChooserActivity.class);

            // the company account's developer screen shows the account: none set up
            find(fragment.getPreferenceScreen(), activity.getString(R.string.DevOptions_CIAccountSettings)).performClick();
            DevOptionsCorporateActivity corporate = FromLauncher.next(activity, DevOptionsCorporateActivity.class);
            // The idle lets the screen's posted work fill in the account fields.
            ShadowLooper.idleMainLooper();
            TextView status = corporate.findViewById(R.id.dev_opt_ci_login_status);
            assertEquals("no", status.getText().toString());
            ViewGroup fields = (ViewGroup) status.getParent();
            // The label is found as the status view's previous sibling, so both the field's name
            // and its value are checked.
            assertEquals("Logged in", ((TextView) fields.getChildAt(fields.indexOfChild(status) - 1)).getText().toString());
        } finally {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void soapEndpointChosenInTheDeveloperOptionsServesTheNextSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The provider starts at an address nothing answers. Only the choices made below can then
        // make the search succeed.
        SoapEndpointProvider.getInstance().setEndpoint("http://127.0.0.1:9/hrs"); // nothing answers there
        // Choosing LIVE is expected to read this property, and the assert after the choice checks
        // that the provider's URL came from it.
        System.setProperty("hrs.soap.endpoint", server.getEndpoint()); // the live web service of this run: the stand-in
        try {
            ActivityController<SideMenuActivity> launcher = FromLauncher.launch();
            SettingsActivity activity = FromLauncher.open(launcher.get(), R.string.Menu_Settings, SettingsActivity.class);
            SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("fgmt_settings");
            ListPreference soap = fragment.findPreference("dev_option_soap_endpoint");
            soap.callChangeListener("LIVE");
            assertEquals(server.getEndpoint(), SoapEndpointProvider.getInstance().getUrl());
            // a custom address, typed into the dialog that choosing CUSTOM opens
            soap.callChangeListener("CUSTOM");
            ShadowLooper.idleMainLooper();
            CustomEndPointUrlDialog dialog = (CustomEndPointUrlDialog) activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.FRAGMENT_TAG_CUSTOM_URL);
            ((TextView) dialog.getDialog().findViewById(R.id.dev_options_custom_url)).setText(server.getEndpoint() + "/custom");
            dialog.getDialog().findViewById(R.id.dialog_button_positive).performClick();
            // The typed text becomes the provider's URL once the positive button is pressed.
            assertEquals(server.getEndpoint() + "/custom", SoapEndpointProvider.getInstance().getUrl());
            activity.finish();
            // A full pause-to-resume cycle brings the mask back after the settings have closed.
            launcher.pause().stop().restart().resume();

            SearchMaskFragment mask = (SearchMaskFragment) launcher.get().getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
            mask.locationInputViewController.setLocationText("Cologne", false);
            mask.getView().findViewById(R.id.searchMaskStartButton).performClick();
            RecyclerView list = FromLauncher.next(launcher.get(), SearchResultActivity.class).findViewById(R.id.result_listView);
            // The list fills only if the custom address, the one chosen last, answers the search.
            FromLauncher.waitFor(() -> list.getChildCount() >= 3); // the header, the hotels, the footer
        } finally {
            // The property and the flag are cleared even when an assertion fails, so later tests
            // see neither.
            System.clearProperty("hrs.soap.endpoint");
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    /** The preference with the title, in the group or its categories. */
    static Preference find(PreferenceGroup group, String title) {
        // Searches depth first in child order and returns the first preference whose title
        // matches, or null when none does.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // A group is searched but never matched by its own title, so a category's title is
            // never returned. String.valueOf turns a null title into the text "null" instead of
            // throwing.
            Preference found = preference instanceof PreferenceGroup ? find((PreferenceGroup) preference, title)
                    : title.equals(String.valueOf(preference.getTitle())) ? preference : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
