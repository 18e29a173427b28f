package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garnolor.android.HRSAppInitContentProvider;
import com.garnolor.android.R;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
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
        FirebaseApp.clearInstancesForTest();
        AppContextHolder.context = null;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.garnolor.android.init";
        new HRSAppInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        AppComponentProvider.instance.getComponent().get(OnboardingHelper.class).finishOnboarding();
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

    /** Runs the main looper's clock on by the time given. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
