package com.garnolor.android.common.appcenter;

import static com.garnolor.android.home.FromLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.R;
import com.garnolor.android.home.SideMenuActivity;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.utils.ErrorLogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.CrashAttachmentFiles;

/** After a crash, the next start asks on the launcher whether to send the report; "don't send" drops it. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterSendCrashesDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: App Center starts afresh too. */
    private void startApp() {
        ReflectionHelpers.callStaticMethod(AppCenter.class, "unsetInstance");
        ReflectionHelpers.callStaticMethod(Crashes.class, "unsetInstance");
        FromLauncher.startApp();
    }

    @Test
    public void dontSendDropsTheReportAndItsAttachment() throws Exception {
        startApp();
        Crashes.isEnabled().get(); // App Center has started
        // the app crashes: what App Center's uncaught-exception handler saves
        Crashes.getInstance().saveUncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        File attachment = CrashAttachmentFiles.INSTANCE.getAttachmentFile(app);
        assertTrue(attachment.createNewFile());

        // the next process: App Center finds the report
        startApp();
        SideMenuActivity activity = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sendCrashes") != null);
        assertTrue(Crashes.hasCrashedInLastSession().get());

        AppCenterSendCrashesDialog dialog = (AppCenterSendCrashesDialog) activity.getSupportFragmentManager().findFragmentByTag("sendCrashes");
        // send, don't send and always send
        assertEquals(3, ((ViewGroup) dialog.getView().findViewById(R.id.button_bar)).getChildCount());
        dialog.getView().findViewById(R.id.dialog_button_negative).performClick();

        // App Center drops the report, the app its attachment, and the dialog closes
        waitFor(() -> !dialog.isAdded() && !attachment.exists() && ErrorLogHelper.getStoredErrorLogFiles().length == 0);
    }
}
