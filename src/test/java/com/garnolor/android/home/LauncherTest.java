package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garnolor.android.R;
import com.garnolor.android.search.SearchMaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DrawerItem;

/** The launcher, started after the init provider as at a user's start, shows the search mask and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheSearchMask() {
        SideMenuActivity activity = FromLauncher.start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof SearchMaskFragment);
        // the side menu lists the sections, hotel search first
        assertEquals(R.string.Menu_HotelSearch, ((DrawerItem) activity.drawerList.getAdapter().getItem(0)).getTitle());
    }
}
