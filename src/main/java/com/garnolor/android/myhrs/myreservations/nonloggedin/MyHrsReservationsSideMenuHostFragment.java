/*
 * Supplies the two screens a side-menu host switches between: the reservations list through
 * createLoggedInFragment and the login prompt through createNonLoggedInFragment. Each call builds
 * a new instance.
 */
package com.garnolor.android.myhrs.myreservations.nonloggedin;

import androidx.fragment.app.Fragment;

import com.garnolor.android.home.nonloggedinstate.BasicNonLoggedInFragmentHostForSideMenuFragment;
import com.garnolor.android.myhrs.myreservations.MyHrsReservationsFragment;

public class MyHrsReservationsSideMenuHostFragment extends BasicNonLoggedInFragmentHostForSideMenuFragment {
    public MyHrsReservationsSideMenuHostFragment() {
    }

    public static MyHrsReservationsSideMenuHostFragment newInstance() {
        return new MyHrsReservationsSideMenuHostFragment();
    }

    @Override
    public Fragment createLoggedInFragment() {
        return MyHrsReservationsFragment.newInstance();
    }

    @Override
    public Fragment createNonLoggedInFragment() {
        return MyHrsReservationNonLoggedInFragment.newInstance();
    }
}
