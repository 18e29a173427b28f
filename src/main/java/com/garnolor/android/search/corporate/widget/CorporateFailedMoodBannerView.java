/*
 * Banner that inflates its layout into itself and lets the host attach a click listener to its
 * retry view.
 */
package com.garnolor.android.search.corporate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garnolor.android.R;

public final class CorporateFailedMoodBannerView extends LinearLayout {

    public CorporateFailedMoodBannerView(Context context) {
        this(context, null);
    }

    public CorporateFailedMoodBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CorporateFailedMoodBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as the root attaches the layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.company_profile_failed_banner, this);
    }

    public final void setTryAgainClickListener(OnClickListener listener) {
        // The null check turns the call into a no-op when the inflated layout has no retry view.
        View clickTarget = findViewById(R.id.corporate_profile_load_try_again);
        if (clickTarget != null) {
            clickTarget.setOnClickListener(listener);
        }
    }

}
