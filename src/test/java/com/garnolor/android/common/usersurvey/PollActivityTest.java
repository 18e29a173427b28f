package com.garnolor.android.common.usersurvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garnolor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;

/** A64: the survey screen opens the survey page, the international one for a language other than German. */
@RunWith(RobolectricTestRunner.class)
public class PollActivityTest {

    @Test
    public void surveyOpensItsPage() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        PollActivity activity = Robolectric.buildActivity(PollActivity.class).setup().get();
        PollFragment fragment = (PollFragment) activity.getSupportFragmentManager().findFragmentById(R.id.poll_fragment_container);
        assertEquals(PollFragment.POLL_TARGET_URL_INTERNATIONAL, shadowOf(fragment.webview).getLastLoadedUrl());
    }
}
