/*
 * Hosts a drill-down list of company office locations and returns the chosen location to the
 * activity that started it. onCreate injects dependencies, sets up the layout and toolbar, then
 * adds the root list fragment unless one already exists. Each tap arrives through the fragment
 * callback. When the child-node check reports empty, the location goes into the result intent and
 * the activity finishes. Otherwise a new list fragment for the next level is pushed onto the back
 * stack, so Back walks up one level at a time.
 */
package com.garnolor.android.search.companylocations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.corporate.dao.CorporateLocations;

import java.util.ArrayDeque;

import unnamed.AppComponentProvider;
import unnamed.BackStackNameHelper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import unnamed.StringUtils;

public final class CompanyLocationsActivity extends HrsBaseFragmentActivity implements CompanyLocationsFragment.CompanyLocationsCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the members are in place before the base
        // activity's own onCreate runs.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_locations);
        setupToolbar();
        setActionBarTitleRes(R.string.Office_Location);
        addRootFragment();
    }

    public final void addRootFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag lookup matters after recreation: the fragment manager restores the old root
        // itself, and without this check a second root list would replace it.
        final Fragment rootFragment = fragmentManager.findFragmentByTag("root_fragment_tag");
        if (rootFragment == null) {
            // the root fragment is created with its default breadcrumbs
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container,
                            CompanyLocationsFragment.Companion.newInstance(null),
                            "root_fragment_tag")
                    .commit();
        }
    }

    @Override
    public void onLocationSelected(CorporateLocations selectedLocation,
                                   ArrayDeque<Integer> positionsBreadCrumbs) {
        // a location without sub-locations is returned to the caller, otherwise its children are shown
        if (StringUtils.isEmpty(selectedLocation.getChildCompanyLocationNodes())) {
            Intent resultIntent = new Intent();
            // The caller reads the selected location from the result intent under this extra key.
            resultIntent.putExtra("extra_selected_location", selectedLocation);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            showLocationsFragment(positionsBreadCrumbs);
        }
    }

    public final void showLocationsFragment(ArrayDeque<Integer> positionsBreadCrumbs) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // These are the enter, exit, pop-enter and pop-exit animations. A deeper level slides in
        // from the right, and going back slides it out to the right.
        transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        transaction.replace(R.id.fragment_container, CompanyLocationsFragment.Companion.newInstance(positionsBreadCrumbs));
        // Only deeper levels go on the back stack. The root is committed without it, so popping
        // stops at the root list.
        transaction.addToBackStack(BackStackNameHelper.getName(CompanyLocationsFragment.Companion));
        transaction.commit();
    }

}
