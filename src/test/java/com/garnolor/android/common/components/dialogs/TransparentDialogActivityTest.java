/*
 * Makes the device look rooted through its build tags, runs the app-init provider again, and
 * starts the launcher. It then follows the activity intent the launcher leaves behind into
 * TransparentDialogActivity. The test checks that the blocking dialog shows the rooted-device
 * message and that its positive button finishes the host. Build.TAGS is a static field swapped by
 * reflection, so its value is kept in a field and written back after each test.
 */
package com.garnolor.android.common.components.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ProviderInfo;
import android.os.Build;
import android.widget.TextView;

import com.garnolor.android.HRSAppInitContentProvider;
import com.garnolor.android.common.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppContextHolder;

/** On a rooted device the launcher hands its blocking dialog to the transparent dialog host and finishes. */
@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {

    /**
     * Read when JUnit builds the test instance, before the test body changes it, so restoreDevice
     * can put back the real tags and other tests don't run as on a rooted device.
     */
    private final String tags = Build.TAGS;

    @After
    public void restoreDevice() {
        ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
    }

    @Test
    public void showsTheDialogItIsHandedAndFinishesWhenItIsDismissed() {
        // A build tagged test-keys is what the launcher treats as a rooted device, as the rooted
        // message asserted below shows.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        FromLauncher.endLoads(); // no earlier test's load reaches the emptied context
        // The holder is cleared and the provider attached by hand, because attachInfo runs the
        // provider's onCreate and so repeats the app-init work done at process start.
        AppContextHolder.context = null;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.garnolor.android.init";
        new HRSAppInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        // Android calls no onStart after a finish in onCreate
        SideMenuActivity launcher = Robolectric.buildActivity(SideMenuActivity.class).create().get();
        // Finishing right after create shows the launcher gave up its own screen; the dialog host
        // is the activity it started on the way out.
        assertTrue(launcher.isFinishing());

        // The launcher's started intent is replayed into the host, so whatever it carries for the
        // dialog arrives unchanged; setup runs the host to resumed and idling lets the dialog
        // fragment be shown.
        TransparentDialogActivity activity = Robolectric.buildActivity(TransparentDialogActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // A wrong tag yields null here and fails with a NullPointerException on the next line.
        SimpleDialogFragment dialog = (SimpleDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BlockingDialogFragmentTag");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(activity.getString(com.garnolor.android.R.string.Dialog_Error_Device_Rooted_Message),
                ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
        // The host must stay open while the dialog is up; only the dismissal may end it.
        assertFalse(activity.isFinishing());

        // The click and the idle after it deliver the dismissal that finishes the host.
        dialog.getDialog().findViewById(R.id.dialog_button_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
