/*
 * Robolectric test that the smart-hotel info screen shows its title page and finishes when Up is
 * chosen.
 */
package com.garnolor.android.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.onboarding.VelsarelInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;

/** The smart-hotel explanation shows its one page, and Up closes it. */
@RunWith(RobolectricTestRunner.class)
public class VelsarelInfoActivityTest {

    @Test
    public void showsTheExplanationPageAndUpCloses() {
        // Set only when the holder is empty, so a context that another test left in the static
        // holder is kept.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
        }
        VelsarelInfoActivity activity = Robolectric.buildActivity(VelsarelInfoActivity.class).setup().get();
        // Idles the main looper so that posted setup work has run before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.onboarding_title);
        assertEquals(activity.getString(R.string.velsarel_hrs), title.getText().toString());

        // A menu item with the home id is how an Up press reaches onOptionsItemSelected.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
