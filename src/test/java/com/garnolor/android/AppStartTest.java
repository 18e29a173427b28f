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
    public void tokenRefreshEnqueuesThePushTokenRegistration() throws Exception {
        ModuleInitializer.init(app);
        Robolectric.buildService(FcmInstanceIdRegistrationService.class).create().startCommand(0, 1);
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(PushTokenRegistrationWorker.WORK_NAME).get().isEmpty());
    }
}
