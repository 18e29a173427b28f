package com.garnolor.android.settings;

import static org.junit.Assert.assertEquals;

import androidx.preference.ListPreference;

import com.garnolor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.AppPreferences;

/** A61: the settings store another currency and distance unit, which the search then reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void storesCurrencyAndDistanceUnit() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("fgmt_settings");

        ListPreference currency = fragment.findPreference(activity.getString(R.string.Preference_Settings_Currency));
        currency.callChangeListener("USD");
        ListPreference distance = fragment.findPreference(activity.getString(R.string.Preference_Settings_DistanceUnit));
        distance.callChangeListener("miles");

        assertEquals("USD", AppPreferences.getInstance(activity).getCurrencyCode());
        assertEquals("USD", currency.getSummary().toString());
        assertEquals("miles", AppPreferences.getInstance(activity).getDistanceUnit());
        assertEquals(activity.getString(R.string.Settings_Measurement_Imperial), distance.getSummary().toString());
    }
}
