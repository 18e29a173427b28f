/*
 * Hosts the credit card selection fragment under a toolbar and sends tracking for this screen. The
 * deliverables list travels from the intent extra, which createIntent sets, into the fragment's
 * arguments. A page view is tracked on each onCreate. Back clicks, whether from the system or the
 * toolbar up button, are tracked in onBackPressed. The fragment calls trackCheckoutClick when the
 * user continues. Every tracking call is skipped while the TrackingManager is disabled. The
 * hierarchy value depends on whether VelsarelCreateAccountActivity is in the task.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppComponentProvider;
import unnamed.ActivityNavigator;
import unnamed.TrackingManager;
import unnamed.ConichiTrackingDataProvider;

public class VelsarelCheckoutCreditCardSelectionActivity extends HrsBaseFragmentActivity {

    /**
     * Provides the base bundle for the two click events; page views start from an empty bundle
     * instead.
     */
    public ConichiTrackingDataProvider trackingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_checkout_cc_selection_activity);
        setupToolbar();
        addCreditCardFragment();
        // onCreate also runs after recreation, such as rotation, so the page view is sent again
        // then.
        trackPageView();
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.velsarel_minibar_checkout_credit_card_selection_title);
        }
    }

    private void addCreditCardFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment is already restored under this tag, so a new one is added
        // only on first creation and the restored fragment keeps its state.
        VelsarelCheckoutCreditCardSelectionFragment fragment = (VelsarelCheckoutCreditCardSelectionFragment) fragmentManager.findFragmentByTag("velsarel_credit_cards_overview_fragment_tag");
        if (fragment == null) {
            // createIntent always stores an ArrayList under this key, which is why the cast to
            // List holds for intents it builds.
            fragment = VelsarelCheckoutCreditCardSelectionFragment.newInstance((List<VelsarelDeliverableItem>) getIntent().getSerializableExtra("extra_deliverables"));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.velsarel_checkout_credit_card_selection_fragment_position_id, fragment, "velsarel_credit_cards_overview_fragment_tag");
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is routed through onBackPressed so it gets the same back-click
        // tracking as the system Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callers may pass null; for example createIntent(activity, null) stores an empty ArrayList.
     */
    public static Intent createIntent(Activity activity, List<VelsarelDeliverableItem> deliverables) {
        Intent intent = new Intent(activity, VelsarelCheckoutCreditCardSelectionActivity.class);
        if (deliverables == null) {
            deliverables = Collections.emptyList();
        }
        // The list is copied into an ArrayList because putExtra needs a Serializable value, and
        // the List interface alone does not promise that.
        intent.putExtra("extra_deliverables", new ArrayList<>(deliverables));
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Tracking runs before super.onBackPressed because the superclass call may finish the
        // activity.
        trackBackClick();
        super.onBackPressed();
    }

    /**
     * Nothing is sent while the TrackingManager is disabled.
     */
    private void trackPageView() {
        if (TrackingManager.getInstance().isEnabled()) {
            TrackingConstants.PageViewEvent pageViewEvent = TrackingConstants.PageViewEvent.VELSAREL_PAGE_VIEW;
            Bundle trackingBundle = new Bundle();
            trackingBundle.putString("velsarel_item_clicked_hierarchy", getTrackingHierarchy());
            // With the empty prefix the page name is just "CO:Select payment".
            trackingBundle.putString("velsarel_item_clicked_page_name", getPageNamePrefix() + "CO:Select payment");
            TrackingManager.getInstance().trackPageView(pageViewEvent, trackingBundle);
        }
    }

    private void trackBackClick() {
        if (TrackingManager.getInstance().isEnabled()) {
            TrackingConstants.Event clickEvent = TrackingConstants.Event.VELSAREL_ITEM_CLICKED;
            Bundle trackingBundle = trackingData.getBundle();
            trackingBundle.putString("velsarel_item_clicked_hierarchy", getTrackingHierarchy());
            trackingBundle.putString("velsarel_item_clicked_page_name", getPageNamePrefix() + "CO:Select payment");
            trackingBundle.putString("velsarel_item_clicked_object", getPageNamePrefix() + "CO:Select payment - Back");
            trackingBundle.putString("velsarel_item_clicked_position", "0");
            trackingBundle.putString("velsarel_item_clicked_info", "Click on Back Button");
            TrackingManager.getInstance().trackEvent(clickEvent, trackingBundle);
        }
    }

    /**
     * Package-private so the selection fragment can call it from continueWithCheckout when it is
     * hosted by this activity.
     */
    void trackCheckoutClick() {
        if (TrackingManager.getInstance().isEnabled()) {
            TrackingConstants.Event clickEvent = TrackingConstants.Event.VELSAREL_ITEM_CLICKED;
            Bundle trackingBundle = trackingData.getBundle();
            trackingBundle.putString("velsarel_item_clicked_hierarchy", getTrackingHierarchy());
            trackingBundle.putString("velsarel_item_clicked_page_name", getPageNamePrefix() + "CO:Select payment");
            trackingBundle.putString("velsarel_item_clicked_object", getPageNamePrefix() + "CO:Select payment - Checkout");
            trackingBundle.putString("velsarel_item_clicked_position", "0");
            trackingBundle.putString("velsarel_item_clicked_info", "Click on Checkout Button");
            TrackingManager.getInstance().trackEvent(clickEvent, trackingBundle);
        }
    }

    /**
     * "booking process" when VelsarelCreateAccountActivity is in the back stack, otherwise "my
     * account".
     */
    private String getTrackingHierarchy() {
        return isFromBookingProcess() ? "booking process" : "my account";
    }

    private boolean isFromBookingProcess() {
        return ActivityUtils.containsActivity(this, VelsarelCreateAccountActivity.class);
    }

    /**
     * Always empty, so every page name and object string built with it starts directly with "CO:".
     */
    private String getPageNamePrefix() {
        return "";
    }
}
