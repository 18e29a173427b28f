/*
 * Base for adapters that draw a banner into a given layout of an activity. Their display may throw
 * CampaignNotConfiguredException, which ImageStep turns into an ERROR event.
 */
package de.d360.android.sdk.v2.banner.view.adapter;

import android.app.Activity;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;

/** Draws a banner into a layout of an activity. */
public abstract class AbstractBannerAdapter {

    private final Activity contextActivity;
    private final RelativeLayout layout;

    public AbstractBannerAdapter(Activity contextActivity, RelativeLayout layout) {
        this.contextActivity = contextActivity;
        this.layout = layout;
    }

    public Activity getContextActivity() {
        return contextActivity;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    /**
     * Subclasses throw when the banner lacks what it needs to be drawn.
     */
    public abstract void display(Banner banner) throws CampaignNotConfiguredException;
}
