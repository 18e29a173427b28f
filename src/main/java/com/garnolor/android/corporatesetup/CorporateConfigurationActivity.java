/*
 * Hosts CorporateConfigurationFragment under a toolbar with an up arrow and controls where the
 * user lands on leaving. onCreate injects dependencies before super.onCreate. It adds the fragment
 * only on a fresh start, so a recreated activity keeps the restored fragment instead of stacking a
 * second one. finish is overridden, so the up button and any other finish call go through
 * finishOrOpenSideMenu, which reads the launching intent's extras.
 */
package com.garnolor.android.corporatesetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.home.SideMenuActivity;

import unnamed.AppComponentProvider;
import androidx.fragment.app.FragmentTransaction;

public class CorporateConfigurationActivity extends HrsBaseFragmentActivity {

    public final void addConfigurationFragment() {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_wrapper, new CorporateConfigurationFragment(), CorporateConfigurationFragment.TAG);
        transaction.commit();
    }

    // After login or a skipped verification there is nothing to go back to, so the side menu is opened instead
    public final void finishOrOpenSideMenu() {
        // Both extras default to false when absent. For example, the reminder dialog sets
        // "ciAfterLogin" true, so leaving opens the side menu. The dialog never sets
        // "ciSkipVerify".
        boolean isAfterLogin = getIntent().getBooleanExtra("ciAfterLogin", false);
        boolean isSkipVerify = getIntent().getBooleanExtra("ciSkipVerify", false);
        if (isAfterLogin || isSkipVerify) {
            Intent intent = new Intent(this, SideMenuActivity.class);
            // With CLEAR_TOP, if a SideMenuActivity is already in the task, the activities above
            // it, including this one, are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // This calls super.finish because calling this.finish would re-enter the override and
            // loop forever.
            super.finish();
        }
    }

    @Override public void finish() {
        finishOrOpenSideMenu();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        this.inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) addConfigurationFragment();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and goes through the overridden
        // finish.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
