/*
 * Robolectric tests of the app's init content provider, attached by hand the way Android attaches
 * it at process start. Each test notes the launch count, attaches a fresh provider and checks
 * whether start-up ran. On a normal device the start counts one launch, puts the application in
 * AppContextHolder and enqueues the push-token registration work. With test-keys in the build
 * tags, or in a process other than the package's main one, the count, the holder and the
 * provider's context stay empty. restoreDevice puts back the tags, the process name and the holder
 * afterwards.
 */
package com.garnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;

import androidx.work.WorkManager;

import com.garnolor.android.common.push.FcmInstanceIdRegistrationService;
import com.garnolor.android.common.push.PushTokenRegistrationWorker;
import com.garnolor.android.home.FromLauncher;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppContextHolder;
import unnamed.AppPreferences;
import unnamed.ModuleInitializer;

@RunWith(RobolectricTestRunner.class)
public class AppInitProviderTest {

    private final HRSAppImpl app = (HRSAppImpl) RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes them, so restoreDevice can
     * put them back.
     */
    private final String tags = Build.TAGS;
    private final Context context = AppContextHolder.context;

    @After
    public void restoreDevice() {
        AppContextHolder.context = context;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        ShadowApplication.setProcessName(app.getPackageName());
    }

    /** A new init provider attached to the app, as Android attaches it at start. */
    private ContentProvider attachInitProvider() {
        // one process starts once: forget what an earlier start in this JVM set up
        FirebaseApp.clearInstancesForTest();
        FromLauncher.endLoads(); // no earlier test's load reaches the emptied context
        // Emptied so that each test can see whether the start filled the holder again.
        AppContextHolder.context = null;
        ContentProvider provider = new HRSAppInitContentProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.garnolor.android.init";
        // attachInfo runs the provider's onCreate, which is where the start happens.
        provider.attachInfo(app, info);
        return provider;
    }

    private int launchCount() {
        return AppPreferences.getInstance(app).launchCount;
    }

    @Test
    public void initProviderSetsUpTheApp() throws Exception {
        int launches = launchCount();
        FromLauncher.newWorkManager();
        ContentProvider provider = attachInitProvider();
        // One start adds exactly one launch.
        assertEquals(launches + 1, launchCount());
        assertSame(app, AppContextHolder.context);
        assertSame(app, provider.getContext());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(PushTokenRegistrationWorker.WORK_NAME).get().isEmpty());
    }

    @Test
    public void rootedDeviceStopsTheStart() throws Exception {
        // Build tags that include test-keys are expected to make isAppRunnable return false.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        assertFalse(app.isAppRunnable());
        int launches = launchCount();
        ContentProvider provider = attachInitProvider();
        assertEquals(launches, launchCount());
        assertNull(AppContextHolder.context);
        assertNull(provider.getContext());
    }

    @Test
    public void startInAnotherProcessStopsBeforeTheLaunchCount() throws Exception {
        // The ":remote" suffix names a process other than the package's main one.
        ShadowApplication.setProcessName(app.getPackageName() + ":remote");
        assertFalse(app.isAppRunnable());
        int launches = launchCount();
        ContentProvider provider = attachInitProvider();
        assertEquals(launches, launchCount());
        assertNull(AppContextHolder.context);
        assertNull(provider.getContext());
    }

}
