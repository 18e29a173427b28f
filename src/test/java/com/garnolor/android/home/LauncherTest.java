package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ProviderInfo;

import com.garnolor.android.HRSAppInitContentProvider;
import com.garnolor.android.R;
import com.garnolor.android.search.SearchMaskFragment;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.DrawerItem;
import unnamed.OnboardingHelper;

/** The launcher, started after the init provider as at a user's start, shows the search mask and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheSearchMask() {
        FirebaseApp.clearInstancesForTest();
        AppContextHolder.context = null;
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.garnolor.android.init";
        new HRSAppInitContentProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
        // a returning user: the introduction screens were left once
        AppComponentProvider.instance.getComponent().get(OnboardingHelper.class).finishOnboarding();

        SideMenuActivity activity = Robolectric.buildActivity(SideMenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof SearchMaskFragment);
        // the side menu lists the sections, hotel search first
        assertEquals(R.string.Menu_HotelSearch, ((DrawerItem) activity.drawerList.getAdapter().getItem(0)).getTitle());
    }
}
