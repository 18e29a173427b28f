/*
 * Checks the three buttons of the full-screen data-protection activity: accept closes it with the
 * consent given, later closes it with the consent pending, and more information opens the
 * information text under its title. Each test first puts the current application into
 * AppContextHolder, so code that reads the context from there gets this test's app. After the
 * click, a new DataProtection reads the state back.
 */
package com.garnolor.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garnolor.android.R;
import com.garnolor.android.common.appinfo.InformationTextActivity;
import com.garnolor.android.dataprotection.DataProtectionFullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.DataProtection;

/** The data-protection screen accepts the consent and closes. */
@RunWith(RobolectricTestRunner.class)
public class DataProtectionTest {

    @Test
    public void acceptStoresTheConsentAndCloses() {
        // The holder is set before the activity is built, so building it already sees this test's
        // application.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        DataProtectionFullScreenActivity activity = Robolectric.buildActivity(DataProtectionFullScreenActivity.class).setup().get();
        // The activity must be open before the click, or the later isFinishing check would prove
        // nothing.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.okButton).performClick();

        assertTrue(activity.isFinishing());
        // A new instance reads the consent back, which shows the click stored it rather than only
        // closing the screen.
        assertTrue(new DataProtection().isConsentGiven());
    }

    @Test
    public void moreInformationOpensTheDataProtectionTextUnderItsTitle() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        DataProtectionFullScreenActivity activity = Robolectric.buildActivity(DataProtectionFullScreenActivity.class).setup().get();

        activity.findViewById(R.id.moreInformationButton).performClick();

        // The start is recorded on the application's shadow, and the intent is then built into the
        // text activity to read its title.
        Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InformationTextActivity information = Robolectric.buildActivity(InformationTextActivity.class, text).setup().get();
        assertEquals("Data protection", String.valueOf(information.getSupportActionBar().getTitle()));
    }

    @Test
    public void laterPutsTheConsentOffAndCloses() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        DataProtectionFullScreenActivity activity = Robolectric.buildActivity(DataProtectionFullScreenActivity.class).setup().get();

        activity.findViewById(R.id.laterButton).performClick();

        assertTrue(activity.isFinishing());
        // Later is neither consent nor refusal: the consent is not given and stays pending.
        assertFalse(new DataProtection().isConsentGiven());
        assertTrue(new DataProtection().isConsentPending());
    }
}
