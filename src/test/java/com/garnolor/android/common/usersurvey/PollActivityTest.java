package com.garnolor.android.common.usersurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garnolor.android.R;
import com.garnolor.android.appinfo.InformationActivity;
import com.garnolor.android.appinfo.InformationFragment;
import com.garnolor.android.home.FromLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information's survey entry opens the survey screen, which opens the survey page, the international one for a language other than German. */
@RunWith(RobolectricTestRunner.class)
public class PollActivityTest {

    @Test
    public void surveyOpensItsPage() {
        InformationActivity information = FromLauncher.open(FromLauncher.start(), R.string.Information_Title, InformationActivity.class);
        ((InformationFragment) information.getSupportFragmentManager().findFragmentByTag("fgmt_settings"))
                .findPreference(information.getString(R.string.Preference_Information_Poll)).performClick();
        PollActivity activity = FromLauncher.next(information, PollActivity.class);
        PollFragment fragment = (PollFragment) activity.getSupportFragmentManager().findFragmentById(R.id.poll_fragment_container);
        assertEquals(PollFragment.POLL_TARGET_URL_INTERNATIONAL, shadowOf(fragment.webview).getLastLoadedUrl());
    }

    @Test
    public void surveyPageClosesTheSurveyScreen() throws Exception {
        InformationActivity information = FromLauncher.open(FromLauncher.start(), R.string.Information_Title, InformationActivity.class);
        ((InformationFragment) information.getSupportFragmentManager().findFragmentByTag("fgmt_settings"))
                .findPreference(information.getString(R.string.Preference_Information_Poll)).performClick();
        PollActivity activity = FromLauncher.next(information, PollActivity.class);
        PollFragment fragment = (PollFragment) activity.getSupportFragmentManager().findFragmentById(R.id.poll_fragment_container);
        // the page calls Android.closeSurvey(): the WebView calls its bridge on a thread of its own
        Thread bridge = new Thread(((PollFragment.PollJsInterface) shadowOf(fragment.webview).getJavascriptInterface("Android"))::closeSurvey);
        bridge.start();
        bridge.join();
        // the close is left to the main thread, which finishes the screen
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
