package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garnolor.android.HRSAppInitContentProvider;
import com.garnolor.android.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.DrawerItem;
import unnamed.OnboardingHelper;

/** The app's start as LauncherTest makes it (init provider, a returning user), and the side menu's entries. */
public final class FromLauncher {

    private FromLauncher() {
    }

    public static SideMenuActivity start() {
        return launch().get();
    }

    /** The app's start in a new process: the init provider, and a returning user who left the introduction once. */
    public static void startApp() {
        // a new process has its own local broadcasts (screens an earlier test left open receive none), no last tap and no job queue
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.ClickListenerFactory.class, "lastClick", -600L);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer").clear();
        FirebaseApp.clearInstancesForTest();
        newWorkManager();
        endLoads(); // an earlier test's loads end before the app context is emptied under them
        AppContextHolder.context = null;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.garnolor.android.init";
        new HRSAppInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        AppComponentProvider.instance.getComponent().get(OnboardingHelper.class).finishOnboarding();
    }

    /** A new process schedules no work of an earlier one: the next ModuleInitializer.init sets WorkManager up afresh. */
    public static void newWorkManager() {
        ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(unnamed.ModuleInitializer.class, "initialized", false);
    }

    /**
     * Gives the device Play services and the Play Store as a phone has them. The Play services library
     * (GooglePlayServicesUtilLight) finds both packages, each signed with one of Google's certificates that
     * it holds and the two signed alike, Play services of its own version or newer, and enabled.
     */
    public static void installPlayServices() {
        Object[] googleCertificates = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                FromLauncher.class.getClassLoader(), "com.google.android.gms.common.zzh"), "zzx");
        Signature google = new Signature(ReflectionHelpers.<byte[]>callInstanceMethod(googleCertificates[0], "getBytes"));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The launcher's controller, to move it through its lifecycle. */
    public static ActivityController<SideMenuActivity> launch() {
        startApp();
        ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Opens the side menu, taps the entry with the title and returns the screen it opens, created and shown. */
    public static <T extends Activity> T open(SideMenuActivity launcher, int title, Class<T> type) {
        select(launcher, title);
        return next(launcher, type);
    }

    /** Opens the side menu and taps the entry with the title. */
    public static void select(SideMenuActivity launcher, int title) {
        View drawer = launcher.findViewById(R.id.drawer_list_container);
        launcher.drawerLayout.openDrawer(drawer, false);
        ListView list = launcher.drawerList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DrawerItem) list.getAdapter().getItem(i)).getTitle() == title) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // the tap closes the drawer; Robolectric draws no frames, so its closing animation is ended here
        launcher.drawerLayout.closeDrawer(drawer, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing the text, as a user does (clicks count once in 600 ms). */
    public static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the stand-in servers answer in the background), 30 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As await, and the condition must hold then. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        await(condition);
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the loaders' background loads have ended (30 s at most), so that none reaches into the next test. */
    public static void endLoads() {
        ThreadPoolExecutor loads = ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                FromLauncher.class.getClassLoader(), "androidx.loader.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR");
        // idle at two looks in a row: a load taken from the queue counts as active a moment later
        for (int i = 0, idle = 0; i < 1200 && idle < 2; i++) {
            idle = loads.getActiveCount() == 0 && loads.getQueue().isEmpty() ? idle + 1 : 0;
            LockSupport.parkNanos(25_000_000L);
        }
    }

    /** Runs the main looper's clock on by the time given. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
