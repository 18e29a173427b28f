package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Build;

import androidx.fragment.app.DialogFragment;

import com.garnolor.android.HRSAppInitContentProvider;
import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.TransparentDialogActivity;
import com.garnolor.android.onboarding.OnboardingActivity;
import com.garnolor.android.search.SearchMaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppContextHolder;
import unnamed.DrawerItem;

/** The launcher, started after the init provider as at a user's start, shows the search mask and the side menu (at the first start after the introduction). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheSearchMask() {
        SideMenuActivity activity = FromLauncher.start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof SearchMaskFragment);
        // the side menu lists the sections, hotel search first
        assertEquals(R.string.Menu_HotelSearch, ((DrawerItem) activity.drawerList.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void firstStartShowsTheIntroductionUntilItIsSkipped() {
        FromLauncher.startApp();
        // a new user, who never left the introduction
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit().clear().commit();
        ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).create();
        OnboardingActivity intro = FromLauncher.next(launcher.get(), OnboardingActivity.class);
        intro.findViewById(R.id.onboarding_skip).performClick();
        SideMenuActivity home = FromLauncher.next(intro, SideMenuActivity.class);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof SearchMaskFragment);
    }

    @Test
    public void consentGivenLaterReachesTheAnalytics() throws Exception {
        FromLauncher.start();
        Context app = RuntimeEnvironment.getApplication();
        // the consent screen stores the consent to marketing cookies (the targeting group C0003) and says so
        app.getSharedPreferences("onetrust_consents", Context.MODE_PRIVATE).edit().putInt("C0003", 1).commit();
        app.sendBroadcast(new Intent("C0003"));
        FromLauncher.waitFor(() -> app.getSharedPreferences("analytics", Context.MODE_PRIVATE).getBoolean("tracking_state", false));
    }

    @Test
    public void rootedDeviceShowsTheRootedDialogAndCloses() {
        String tags = Build.TAGS;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        Context context = AppContextHolder.context;
        try {
            // the app's start on a rooted device: the init provider stops before it sets anything up
            FromLauncher.endLoads(); // no earlier test's load reaches the emptied context
            AppContextHolder.context = null;
            ProviderInfo info = new ProviderInfo();
            info.authority = "com.garnolor.android.init";
            new HRSAppInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
            ActivityController<SideMenuActivity> launcher = Robolectric.buildActivity(SideMenuActivity.class).create();
            assertTrue(launcher.get().isFinishing());

            TransparentDialogActivity host = FromLauncher.next(launcher.get(), TransparentDialogActivity.class);
            ShadowLooper.idleMainLooper();
            DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BlockingDialogFragmentTag");
            assertTrue(dialog.getDialog().isShowing());
            host.finish();
            launcher.destroy();
        } finally {
            AppContextHolder.context = context;
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }
}
