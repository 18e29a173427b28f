package de.d360.android.sdk.v2.banner.campaign;

import android.app.Activity;
import android.widget.RelativeLayout;

/** Where a banner is shown: the activity and the layout that holds it. */
public class ExecutionContext {

    private final Activity contextActivity;
    private final RelativeLayout rootViewContainer;

    public ExecutionContext(Activity contextActivity, RelativeLayout rootViewContainer) {
        this.contextActivity = contextActivity;
        this.rootViewContainer = rootViewContainer;
    }

    public Activity getContextActivity() {
        return contextActivity;
    }

    public RelativeLayout getRootViewContainer() {
        return rootViewContainer;
    }

    /** Width of the banner's layout in pixels, null before it is laid out. */
    public Integer getBannerWidthPx() {
        return (rootViewContainer != null && rootViewContainer.getWidth() > 0) ? rootViewContainer.getWidth() : null;
    }

    public Integer getBannerHeightPx() {
        return (rootViewContainer != null && rootViewContainer.getHeight() > 0) ? rootViewContainer.getHeight() : null;
    }
}
