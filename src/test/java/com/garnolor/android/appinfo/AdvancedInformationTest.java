package com.garnolor.android.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.Preference;

import com.garnolor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;

/** A62: five taps on the version in the information open the advanced information. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedInformationTest {

    @Test
    public void fiveTapsOnTheVersionOpenAdvancedInformation() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        InformationFragment fragment = (InformationFragment) activity.getSupportFragmentManager().findFragmentByTag("fgmt_settings");
        Preference version = fragment.findPreference(activity.getString(R.string.Preference_Information_Version));
        for (int tap = 1; tap < 5; tap++) {
            version.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        version.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvancedInformationActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(AdvancedInformationActivity.class, started).setup();
    }
}
