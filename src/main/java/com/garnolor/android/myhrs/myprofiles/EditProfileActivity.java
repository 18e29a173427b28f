/*
 * Hosts the profile edit screen: it sets up a toolbar with an up arrow, then attaches the edit
 * fragment and three fragments without views for saving, deleting and updating, each pointed at
 * the edit fragment. Every fragment is looked up by tag first, so instances the fragment manager
 * has restored are reused instead of added again. navigateBack ends the screen with a result built
 * from the profile id, and back presses go to the edit fragment first.
 */
package com.garnolor.android.myhrs.myprofiles;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;
import androidx.fragment.app.FragmentTransaction;

public class EditProfileActivity extends HrsBaseFragmentActivity implements MyProfilesEditFragment.NavigationListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the dependencies are in place while the base
        // activity initialises.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profiles_edit_activity);

        Toolbar toolbar = findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.edit_profile_title);
        }

        MyProfilesEditFragment editFragment = (MyProfilesEditFragment) getSupportFragmentManager().findFragmentByTag("MyHrsProfilesFragment");

        if (editFragment == null) {
            int profileId;
            // A missing intent and a missing extra both give -1, which the edit fragment receives
            // as its profile id.
            if (getIntent() != null) {
                profileId = getIntent().getIntExtra("profile_id", -1);
            } else {
                profileId = -1;
            }

            MyProfilesEditFragment.FragmentBuilder frBuilder = new MyProfilesEditFragment.FragmentBuilder();
            frBuilder.setProfileId(profileId);
            editFragment = frBuilder.build();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.overview_fragment, editFragment, "MyHrsProfilesFragment");
            transaction.commit();
        }

        MyProfilesSaveWorkerFragment saveWorkerFragment = (MyProfilesSaveWorkerFragment)getSupportFragmentManager().findFragmentByTag("saveWorker");
        if (saveWorkerFragment == null) {
            saveWorkerFragment = new MyProfilesSaveWorkerFragment();
            // Only a newly created worker gets the target here; a worker found by tag is reused as
            // found.
            saveWorkerFragment.setTargetFragment(editFragment, 0);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The worker is added with a tag but no container, so it has no view.
            transaction.add(saveWorkerFragment, "saveWorker");
            transaction.commit();
        }

        MyProfilesDeleteWorkerFragment deleteWorkerFragment = (MyProfilesDeleteWorkerFragment)getSupportFragmentManager().findFragmentByTag("deleteWorker");
        if (deleteWorkerFragment == null) {
            deleteWorkerFragment = new MyProfilesDeleteWorkerFragment();
            deleteWorkerFragment.setTargetFragment(editFragment, 0);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(deleteWorkerFragment, "deleteWorker");
            transaction.commit();
        }

        MyProfilesUpdateWorkerFragment updateWorkerFragment = (MyProfilesUpdateWorkerFragment)getSupportFragmentManager().findFragmentByTag("updateWorker");
        if (updateWorkerFragment == null) {
            updateWorkerFragment = new MyProfilesUpdateWorkerFragment();
            updateWorkerFragment.setTargetFragment(editFragment, 0);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(updateWorkerFragment, "updateWorker");
            transaction.commit();
        }
    }

    @Override
    public void navigateBack(int result) {
        // The id comes from the starting intent, not from the result argument, and is -1 when the
        // extra is absent.
        int profileId = getIntent().getIntExtra("profile_id", -1);

        Intent resultData = new Intent();
        resultData.putExtra("profile_id", profileId);

        // Any result other than -1 finishes with result code 1 and the profile id as data. A
        // result of -1 finishes with RESULT_OK and no data, since RESULT_OK is -1 in Android. For
        // example, back(5) gives code 1 with "profile_id", and back(-1) gives RESULT_OK.
        if (result != -1) {
            setResult(1, resultData);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        MyProfilesEditFragment f = (MyProfilesEditFragment) getSupportFragmentManager().findFragmentByTag("MyHrsProfilesFragment");

        // The edit fragment can consume the press; default back handling runs only when the
        // fragment is found and reports that it did not handle it.
        if (f != null && !f.onHandleBackPressed()) {
            super.onBackPressed();
        }
    }
}
