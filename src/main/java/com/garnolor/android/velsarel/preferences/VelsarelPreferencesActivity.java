/*
 * Hosts the preferences screen. createIntent stores a flow state in the intent. onCreate injects
 * dependencies, sets up the toolbar and attaches one VelsarelPreferencesFragment built from that
 * flow state. The flow state decides whether a skip menu appears. Back and up go through the
 * fragment, and an OK result for request 452 is passed on to the caller before the activity
 * finishes.
 */
package com.garnolor.android.velsarel.preferences;

import com.garnolor.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;

public class VelsarelPreferencesActivity extends HrsBaseFragmentActivity {

    /**
     * Read from the intent in initFragment; it stays 0 when the intent has no extras.
     */
    private int flowState;

    private VelsarelPreferencesFragment preferencesFragment;

    public static Intent createIntent(Context context, int flowStateToHandle) {
        Intent intent = new Intent(context, VelsarelPreferencesActivity.class);
        intent.putExtra("extra_cnichi_flow_state", flowStateToHandle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected members are already set when the base
        // class and the fragment setup below run.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_preferences_activity);

        setupToolbar();
        initFragment();
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.velsarel_preferences_screen);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns false after it moves the pager back one page. The activity
        // therefore closes only from the first page. preferencesFragment is assigned in
        // initFragment during onCreate.
        if (preferencesFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private void initFragment() {
        if (getIntent().getExtras() != null) {
            flowState = getIntent().getExtras().getInt("extra_cnichi_flow_state", 0);
        }

        // After recreation the fragment manager restores the fragment under this tag. The lookup
        // reuses it instead of adding a second copy.
        preferencesFragment = (VelsarelPreferencesFragment) getSupportFragmentManager().findFragmentByTag("velsarel.preferences.fragment.tag");
        if (preferencesFragment == null) {
            preferencesFragment = VelsarelPreferencesFragment.newInstance(flowState);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, preferencesFragment, "velsarel.preferences.fragment.tag");
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen from any page, unlike back, which steps through the pages
            // first. It is tracked as Cancel.
            preferencesFragment.trackBackClick();
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only flow states 1 and 2 get the skip item; any other value, including the default 0,
        // keeps the base menu.
        if (flowState == 1 ||
                flowState == 2) {
            getMenuInflater().inflate(R.menu.menu_skip, menu);
            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 452 is the request code the fragment uses when it opens the credit card overview through
        // this activity. On RESULT_OK, this activity passes OK to its own caller and closes.
        if (requestCode == 452 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
