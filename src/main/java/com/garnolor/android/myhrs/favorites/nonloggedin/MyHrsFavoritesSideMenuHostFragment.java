/*
 * Gives the base side-menu host its two fragments, the favorites fragment for the logged-in case
 * and the non-logged-in favorites fragment, plus the Favorites action-bar title.
 */
package com.garnolor.android.myhrs.favorites.nonloggedin;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragmentHostForSideMenuFragment;
import com.garnolor.android.myhrs.favorites.MyHrsFavoritesFragment;

public class MyHrsFavoritesSideMenuHostFragment extends BasicNonLoggedInFragmentHostForSideMenuFragment {

    public static MyHrsFavoritesSideMenuHostFragment newInstance() {
        // The host takes no arguments; all of its content comes from the factory methods below.
        return new MyHrsFavoritesSideMenuHostFragment();
    }

    @Override
    public Fragment createNonLoggedInFragment() {
        return FavoriteNonLoggedInFragment.newInstance();
    }

    @Override
    public Fragment createLoggedInFragment() {
        return MyHrsFavoritesFragment.newInstance();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.Menu_Favorites;
    }
}
