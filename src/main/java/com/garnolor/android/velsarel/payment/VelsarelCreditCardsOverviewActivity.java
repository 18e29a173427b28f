package com.garnolor.android.velsarel.payment;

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
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;
import com.garnolor.android.velsarel.settings.VelsarelSettingsActivity;

import unnamed.ActivityNavigator;
import unnamed.ActivityUtils;
import unnamed.AppComponentProvider;
import unnamed.TrackingManager;

/**
 * Activity to show the Credit-Cards (plus address data) which are available to a Velsarel user.
 * If the switch <code>isInVelsarelFlow</code> is <code>true</code> we will give the user the way through the whole Velsarel flow.
 * The <code>isInVelsarelFlow</code> switch could be passed through an Intent bundle extra.
 */
public class VelsarelCreditCardsOverviewActivity extends HrsBaseFragmentActivity {
    public TrackingManager tracker;
    private boolean inVelsarelFlow; // switch to check in this activity if we are in Velsarel booking process (or only in the main app)

    /**
     * The flag is forwarded to the fragment and also controls the skip menu.
     */
    public static Intent createIntent(Context context, boolean isInVelsarelFlow) {
        Intent goToCreditCardsOverview = new Intent(context, VelsarelCreditCardsOverviewActivity.class);
        Bundle intentArguments = new Bundle();
        intentArguments.putBoolean("extra_is_in_velsarel_flow", isInVelsarelFlow);
        goToCreditCardsOverview.putExtras(intentArguments);
        return goToCreditCardsOverview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_credit_cards_overview_activity);

        // getBooleanExtra defaults to false, and the null check keeps false when no extras are
        // given.
        if (getIntent().getExtras() != null) {
            inVelsarelFlow = getIntent().getBooleanExtra("extra_is_in_velsarel_flow", false);
        }

        setupToolbar();
        showOverviewFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 452 is the request code of the settings screen started by "skip"
        if (requestCode == 452 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void setupToolbar() {
        this.setSupportActionBar((Toolbar) findViewById(R.id.hrs_toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.velsarel_hrs);
        }
    }

    private void showOverviewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the tagged fragment is restored, so a new one is created
        // only when none exists.
        VelsarelCreditCardsOverviewFragment fragment = (VelsarelCreditCardsOverviewFragment) fragmentManager.findFragmentByTag("velsarel_credit_cards_overview_fragment_tag");
        if (fragment == null) {
            Bundle fragmentArguments = new Bundle();
            fragmentArguments.putBoolean("arg_is_in_velsarel_flow", inVelsarelFlow);

            fragment = VelsarelCreditCardsOverviewFragment.newInstance(fragmentArguments);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.velsarel_credit_cards_overview_fragment_position_id, fragment, "velsarel_credit_cards_overview_fragment_tag");
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation goes through onBackPressed, so it is tracked as "Back" as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.skip) {
            trackAction("Skip");
            // Request code 452 must match the check in onActivityResult.
            ActivityNavigator.startActivityForResult(this, VelsarelSettingsActivity.createIntent(this, true), 452);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip item exists only in the Velsarel flow. Returning false shows no menu at all.
        if (inVelsarelFlow) {
            getMenuInflater().inflate(R.menu.menu_skip, menu);
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        trackAction("Back");
        super.onBackPressed();
    }

    private void trackScreen() {
        tracker.trackState(getTrackingScreenName(), "CO:Credit Card");
        tracker.trackPageView("Velsarel Credit Card", this);
    }

    private void trackAction(String action) {
        tracker.trackEvent(getTrackingScreenName(), "CO:Credit Card", action);
    }

    /**
     * The screen name depends on whether VelsarelCreateAccountActivity is in the stack, as reported
     * by ActivityUtils.containsActivity.
     */
    private String getTrackingScreenName() {
        if (isInBookingProcess()) {
            return "booking process";
        } else {
            return "my travelhub";
        }
    }

    private boolean isInBookingProcess() {
        return ActivityUtils.containsActivity(this, VelsarelCreateAccountActivity.class);
    }
}
