/*
 * Hosts the add or edit credit card screen by showing a single details fragment inside this
 * activity. The static factories build the launching intent with an operation type and, for an
 * existing card, its id. On creation the activity calls inject2, sets the layout and toolbar, then
 * attaches the fragment once, copying the intent extras into fragment arguments under different
 * keys. Back presses go to the fragment first. Screen and action tracking pick their label by
 * whether VelsarelCreateAccountActivity is in the activity stack.
 */
package com.garnolor.android.velsarel.payment;

import com.garnolor.android.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;

import unnamed.ActivityUtils;
import unnamed.AppComponentProvider;
import unnamed.TrackingManager;

/**
 * The activity that represents the add/edit Velsarel Credit Card screen.
 * When an existing card is edited, its credit card id has to be passed as extra.
 */
public class VelsarelCreditCardDetailsActivity extends HrsBaseFragmentActivity {
    /**
     * Used without a null check in trackScreen and trackAction, so it must be set before the first
     * onResume or back press.
     */
    public TrackingManager tracker;

    /**
     * Builds the edit-mode intent; showDetailsFragment forwards the id extra to the fragment under
     * arg_key_velsarel_credit_card_id.
     */
    public static Intent createIntentWithId(Context context, int operationType, String cardId) {
        Intent intent = new Intent(context, VelsarelCreditCardDetailsActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("extra_velsarel_credit_card_type", operationType);
        extras.putString("extra_velsarel_credit_card_id", cardId);
        intent.putExtras(extras);

        return intent;
    }

    /**
     * Builds an intent with no id extra, so the fragment gets no card id argument.
     */
    public static Intent createIntent(Context context, int operationType) {
        Intent intent = new Intent(context, VelsarelCreditCardDetailsActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("extra_velsarel_credit_card_type", operationType);

        intent.putExtras(extras);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // inject2 runs before super.onCreate, so the injected component is applied before any
        // base-class setup.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_credit_card_details_activity);

        setupToolbar();
        // Must follow setContentView, because the fragment transaction targets a container view
        // that the layout provides.
        showDetailsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    public void setupToolbar() {
        this.setSupportActionBar((Toolbar) findViewById(R.id.hrs_toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.velsarel_hrs);
        }
    }

    private void showDetailsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment under this tag,
        // so a non-null result skips creating and adding a second copy.
        VelsarelCreditCardDetailsFragment fragment = (VelsarelCreditCardDetailsFragment) fragmentManager.findFragmentByTag("velsarel_credit_card_details_fragment_tag");
        if (fragment == null) {
            Bundle fragmentArguments = new Bundle();
            if (getIntent().getExtras() != null) {
                Bundle intentExtras = getIntent().getExtras();
                // Each extra is copied only if present and is renamed from the extra_ key to the
                // arg_key_ key. An intent from createIntent therefore yields arguments with a type
                // but no id.
                if (intentExtras.containsKey("extra_velsarel_credit_card_type")) {
                    fragmentArguments.putInt("arg_key_velsarel_credit_card_type", intentExtras.getInt("extra_velsarel_credit_card_type"));
                }
                if (intentExtras.containsKey("extra_velsarel_credit_card_id")) {
                    fragmentArguments.putString("arg_key_velsarel_credit_card_id", intentExtras.getString("extra_velsarel_credit_card_id"));
                }
            }

            fragment = VelsarelCreditCardDetailsFragment.newInstance(fragmentArguments);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.velsarel_credit_card_details_fragment_position_id, fragment, "velsarel_credit_card_details_fragment_tag");
            // commit schedules the replace, so the fragment is attached after this method returns,
            // not at once.
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // This activity just shows a fragment. Delegate the back-pressed behavior to the fragment being attached.
        FragmentManager fragmentManager = getSupportFragmentManager();
        VelsarelCreditCardDetailsFragment fragment = (VelsarelCreditCardDetailsFragment) fragmentManager.findFragmentByTag("velsarel_credit_card_details_fragment_tag");

        if (fragment != null) {
            // Logged before the fragment decides, so the Back event is tracked even when the
            // fragment handles the press itself.
            trackAction("Back");
            boolean handledBackPressed = fragment.onHandleBackPressed();

            // The default back handling runs only when the fragment reports it did not handle the
            // press. With no tagged fragment found, nothing happens at all.
            if (!handledBackPressed) {
                super.onBackPressed();
            }
            // else is handled
        }
        // else we are not correctly attached anymore.
    }

    private void trackScreen() {
        tracker.trackState(getTrackingScreenName(), "CO:Credit Card Edit");
        tracker.trackPageView("Velsarel Credit Card Edit", this);
    }

    void trackAction(String action) {
        tracker.trackEvent(getTrackingScreenName(), "CO:Credit Card Edit", action);
    }

    /**
     * The screen name depends on whether VelsarelCreateAccountActivity is in the stack, as reported
     * by ActivityUtils.containsActivity.
     */
    private String getTrackingScreenName() {
        // The label is "booking process" when containsActivity finds VelsarelCreateAccountActivity
        // in the stack, otherwise "my travelhub".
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
