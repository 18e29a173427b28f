/*
 * Robolectric tests of the started application: the main process may run and is not the Accengage
 * process, and a refreshed push token travels through to the SDK and the settings screen. The
 * token test starts the launcher and runs the registration service, which must enqueue the unique
 * registration work. It then runs that worker directly with hand-built WorkerParameters and
 * expects the Firebase instance-id token to reach both A4S and the settings preference.
 * restoreDevice resets the build tags, process name and context holder afterwards.
 */
package com.garnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.os.Build;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.ad4screen.sdk.A4S;
import com.garnolor.android.common.push.FcmInstanceIdRegistrationService;
import com.garnolor.android.common.push.PushTokenRegistrationWorker;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.home.SideMenuActivity;
import com.garnolor.android.settings.SettingsActivity;
import com.garnolor.android.settings.SettingsFragment;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import unnamed.AppContextHolder;
import unnamed.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final HRSAppImpl app = (HRSAppImpl) RuntimeEnvironment.getApplication();
    private final String tags = Build.TAGS;
    private final Context context = AppContextHolder.context;

    @After
    public void restoreDevice() {
        AppContextHolder.context = context;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        ShadowApplication.setProcessName(app.getPackageName());
    }

    private int launchCount() {
        return AppPreferences.getInstance(app).launchCount;
    }

    @Test
    public void applicationStartsAndMayRun() {
        assertTrue(app.isAppRunnable());
        assertFalse(com.ad4screen.sdk.A4S.isInAccengageProcess(app));
    }

    @Test
    public void tokenRefreshRegistersTheTokenWithAccengageAndShowsIt() throws Exception {
        // The app is marked debuggable for this test only; the finally block clears the bit again.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            SideMenuActivity launcher = FromLauncher.start();
            // startCommand with flags 0 and start id 1, as a started service receives it.
            Robolectric.buildService(FcmInstanceIdRegistrationService.class).create().startCommand(0, 1);
            assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(PushTokenRegistrationWorker.WORK_NAME).get().isEmpty());

            // the work as WorkManager runs it once the device is online
            WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                    new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
            FutureTask<ListenableWorker.Result> work = new FutureTask<>(new PushTokenRegistrationWorker(app, parameters)::doWork);
            // doWork runs on its own thread, and work.get() blocks until it returns a result.
            new Thread(work).start();
            assertEquals(ListenableWorker.Result.success(), work.get());
            // The token of the Firebase app named "firebase_push_messaging_project"; both the SDK
            // and the settings preference must show this same value.
            String token = FirebaseInstanceId.getInstance(FirebaseApp.getInstance("firebase_push_messaging_project"))
                    .getInstanceId().getResult().getToken();
            assertEquals(token, A4S.get(app).getPushToken());

            SettingsActivity settings = FromLauncher.open(launcher, R.string.Menu_Settings, SettingsActivity.class);
            SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("fgmt_settings");
            assertEquals(token, fragment.accengagePushTokenPreference.getSummary().toString());
        } finally {
            // AND with the inverted flag clears only the debuggable bit and leaves the others as
            // they were.
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }
}
