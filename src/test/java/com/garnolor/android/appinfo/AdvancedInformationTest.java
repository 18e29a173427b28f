/*
 * Robolectric tests that reach the information screen from the launcher's side menu. One test
 * counts taps on the version preference and expects an activity to start only on the fifth. The
 * other taps the e-mail entry and checks that the popup menu it opens is anchored on a view
 * showing that entry's text.
 */
package com.garnolor.android.appinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupMenu;

import androidx.preference.Preference;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The side menu opens the information, where five taps on the version open the advanced information. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedInformationTest {

    @Test
    public void fiveTapsOnTheVersionOpenAdvancedInformation() {
        InformationActivity activity = FromLauncher.open(FromLauncher.start(), R.string.Information_Title, InformationActivity.class);
        InformationFragment fragment = (InformationFragment) activity.getSupportFragmentManager().findFragmentByTag("fgmt_settings");
        Preference version = fragment.findPreference(activity.getString(R.string.Preference_Information_Version));
        // tap takes the values 1 to 4, so this makes four clicks, one short of the number that
        // opens the screen.
        for (int tap = 1; tap < 5; tap++) {
            version.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        version.performClick();
        FromLauncher.next(activity, AdvancedInformationActivity.class);
    }

    @Test
    public void theEmailMenuOpensAtTheEmailEntry() {
        InformationActivity activity = FromLauncher.open(FromLauncher.start(), R.string.Information_Title, InformationActivity.class);
        String email = activity.getString(R.string.Information_Email_Title);
        FromLauncher.tap(activity, email);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // PopupMenu does not expose its anchor publicly, so the private field is read by
        // reflection.
        View anchor = ReflectionHelpers.getField(menu, "mAnchor");
        ArrayList<View> found = new ArrayList<>();
        anchor.findViewsWithText(found, email, View.FIND_VIEWS_WITH_TEXT);
        // The popup is dismissed before the check, so it is closed whether or not the assertion
        // passes.
        menu.dismiss();
        assertFalse(found.isEmpty());
    }
}
