/*
 * Hosts the minibar selection screen: it sets the layout, configures a toolbar with an up button
 * and sends tracking events while tracking is enabled. A page view is sent on create and a back
 * click on back or up. The hosted fragment triggers the next click through trackNextClick. All
 * three events share a hierarchy value, which depends on whether VelsarelCreateAccountActivity is
 * in the back stack, and a page name built from getPageName with the "CO:Minibar" suffix.
 */
package com.garnolor.android.velsarel.checkout;

import com.garnolor.android.R;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.velsarel.account.VelsarelCreateAccountActivity;

import unnamed.ActivityNavigator;
import unnamed.ActivityUtils;
import unnamed.AppComponentProvider;
import unnamed.ConichiTrackingDataProvider;
import unnamed.TrackingManager;

@SuppressWarnings("PMD.TooManyMethods")
public class VelsarelMinibarSelectionActivity extends HrsBaseFragmentActivity {

    /**
     * Supplies the base bundle for the two click events. The page view starts from an empty Bundle
     * instead.
     */
    public ConichiTrackingDataProvider trackingDataProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate, so trackingDataProvider is set before any tracking
        // call.
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.velsarel_minibar_activity);
        setupToolbar();
        trackPageView();
    }


    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, in which case the up button and title are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.velsarel_minibar_and_services);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through onBackPressed, so it is tracked the same way as the
        // system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The click is tracked before super.onBackPressed, which may finish the activity.
        trackBackClick();
        super.onBackPressed();
    }

    private void trackPageView() {
        // When tracking is disabled, none of the tracking methods build a bundle.
        if (TrackingManager.getInstance().isEnabled()) {
            TrackingConstants.PageViewEvent pageViewEvent = TrackingConstants.PageViewEvent.VELSAREL_PAGE_VIEW;
            Bundle trackingData = new Bundle();
            trackingData.putString("velsarel_item_clicked_hierarchy", getHierarchy());
            trackingData.putString("velsarel_item_clicked_page_name", getPageName() + "CO:Minibar");
            TrackingManager.getInstance().trackPageView(pageViewEvent, trackingData);
        }
    }

    private void trackBackClick() {
        if (TrackingManager.getInstance().isEnabled()) {
            TrackingConstants.Event btnTapEvent = TrackingConstants.Event.VELSAREL_ITEM_CLICKED;
            // Starts from the provider bundle and adds the click fields. The position is always
            // "0" and the object name ends in " - Back".
            Bundle trackingData = trackingDataProvider.createTrackingData();
            trackingData.putString("velsarel_item_clicked_hierarchy", getHierarchy());
            trackingData.putString("velsarel_item_clicked_page_name", getPageName() + "CO:Minibar");
            trackingData.putString("velsarel_item_clicked_object", getPageName()
                    + "CO:Minibar - Back");
            trackingData.putString("velsarel_item_clicked_position", "0");
            trackingData.putString("velsarel_item_clicked_info", "Click on Back Button");
            TrackingManager.getInstance().trackEvent(btnTapEvent, trackingData);
        }
    }

    /**
     * This method is package-private because VelsarelMinibarSelectionFragment calls it when
     * checkout is pressed.
     */
    void trackNextClick() {
        // Sends the same fields as trackBackClick, but with the object name ending in " - Next"
        // and its own info text.
        if (TrackingManager.getInstance().isEnabled()) {
            TrackingConstants.Event btnTapEvent = TrackingConstants.Event.VELSAREL_ITEM_CLICKED;
            Bundle trackingData = trackingDataProvider.createTrackingData();
            trackingData.putString("velsarel_item_clicked_hierarchy", getHierarchy());
            trackingData.putString("velsarel_item_clicked_page_name", getPageName() + "CO:Minibar");
            trackingData.putString("velsarel_item_clicked_object", getPageName()
                    + "CO:Minibar - Next");
            trackingData.putString("velsarel_item_clicked_position", "0");
            trackingData.putString("velsarel_item_clicked_info", "Click on Next Button");
            TrackingManager.getInstance().trackEvent(btnTapEvent, trackingData);
        }
    }

    private String getHierarchy() {
        // The hierarchy is "booking process" only while VelsarelCreateAccountActivity is in the
        // back stack.
        return isBookingProcess() ? "booking process" : "my hrs";
    }

    private boolean isBookingProcess() {
        return ActivityUtils.containsActivity(this, VelsarelCreateAccountActivity.class);
    }

    /**
     * Prefix shared by every page name and object value sent from this activity.
     */
    private String getPageName() {
        return "";
    }
}
