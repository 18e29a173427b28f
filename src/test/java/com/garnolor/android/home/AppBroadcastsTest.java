/*
 * Checks how the started app's home screen reacts to broadcasts sent through the application
 * context. A locale change takes the holidays section back to the search mask, and a broadcast
 * whose action is a consent group id reaches the consent manager's listeners with that id. Each
 * test starts the app with FromLauncher.start and then sends through the send helper before
 * asserting.
 */
package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garnolor.android.R;
import com.garnolor.android.search.SearchMaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** System and consent broadcasts reaching the started app. */
@RunWith(RobolectricTestRunner.class)
public class AppBroadcastsTest {

    /**
     * Idling the main looper runs what the broadcast queued there, so the receivers have run by
     * the time send returns and the assertions see their effect.
     */
    private static void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localeChangeTakesTheHolidaysScreenBackToTheSearch() {
        SideMenuActivity home = FromLauncher.start();
        FromLauncher.select(home, R.string.Menu_HRS_Holidays);
        send(Intent.ACTION_LOCALE_CHANGED);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof SearchMaskFragment);
    }

    @Test
    public void cookieConsentChangeTellsListenersTheGroup() {
        SideMenuActivity home = FromLauncher.start();
        List<String> groups = new ArrayList<>();
        // Every reported group is kept, but only the last one is checked, so other reports made
        // before it do not fail the test.
        home.oneTrustManager.addListener((groupId, allConsented) -> groups.add(groupId));
        send("C0003");
        assertEquals("C0003", groups.get(groups.size() - 1));
    }
}
