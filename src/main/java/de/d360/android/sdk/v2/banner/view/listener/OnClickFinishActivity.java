/*
 * A click listener that closes the activity it was given. For D360BannerActivity, closing also
 * reports the banner as CLOSED from onDestroy.
 */
package de.d360.android.sdk.v2.banner.view.listener;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/** Closes the banner's activity. */
public class OnClickFinishActivity implements OnClickListener {

    private final Activity activity;

    public OnClickFinishActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
