/*
 * Hosts the booking-profiles screen. It injects dependencies, sets up a toolbar with up navigation
 * and a title, and places a MyHrsProfilesFragment in the overview container.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;
import androidx.fragment.app.FragmentTransaction;

public class MyProfilesActivity extends HrsBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_profiles_overview_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.menu_bookingprofiles);
        }

        MyHrsProfilesFragment fragment = (MyHrsProfilesFragment) getSupportFragmentManager().findFragmentByTag(MyHrsProfilesFragment.TAG);
        // When the activity is recreated, the fragment manager restores the fragment under its
        // TAG, so a new one is added only on the first creation, which avoids two overlapping
        // fragments.
        if (fragment == null) {
            final MyHrsProfilesFragment myProfilesFragment = MyHrsProfilesFragment.newInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.overview_fragment, myProfilesFragment, MyHrsProfilesFragment.TAG);
            fragmentTransaction.commit();
        }
    }
}
