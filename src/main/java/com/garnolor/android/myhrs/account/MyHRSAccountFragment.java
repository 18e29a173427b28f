/*
 * Hosts the account screen of the side menu. It inflates a host layout and reports a page view on
 * each resume. While resumed, it listens for local login-change broadcasts, and one saying the
 * user is no longer logged in makes the hosting SideMenuActivity show hotel search instead of this
 * screen.
 */
package com.garnolor.android.myhrs.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;
import com.garnolor.android.home.SideMenuActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.TrackingManager;

public class MyHRSAccountFragment extends BaseSideMenuFragment {

    /**
     * Created in onViewCreated, which runs before onResume, so it exists when onResume registers
     * it; it is registered only from onResume to onPause.
     */
    public LoginLogoutReceiver loginLogoutReceiver;

    public static MyHRSAccountFragment newInstance() {
        return new MyHRSAccountFragment();
    }

    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_hrs_account_fragment_host, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so login broadcasts are handled only while this
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginLogoutReceiver);
    };

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginLogoutReceiver, new IntentFilter("myhrs.loginchanged"));

        TrackingManager.getInstance().trackPage("MyHRS Dashboard", getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginLogoutReceiver = new LoginLogoutReceiver();
    }

    @Override
    public int getActionBarTitle() {
        return R.string.Menu_My_HRS_Account;
    }

    @Override
    public void onClearAddedFragments() {
        // No additional fragments
    }

    private void hideCurrentFragment() {
        // The host activity must be a SideMenuActivity or the cast fails; a null activity, as
        // after detaching, is skipped.
        SideMenuActivity sideMenuActivity = (SideMenuActivity)getActivity();
        if (sideMenuActivity != null) {
            sideMenuActivity.showSearchHotels();
        }
    }

    public class LoginLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as logged out, because the default here is
            // false.
            if (!intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false)) {
                hideCurrentFragment();
            }
        }
    }
}
