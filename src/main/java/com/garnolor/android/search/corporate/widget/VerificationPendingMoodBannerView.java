/*
 * Banner that inflates its layout as the single child of a FrameLayout and shows a message
 * supplied by the caller.
 */
package com.garnolor.android.search.corporate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garnolor.android.R;

public class VerificationPendingMoodBannerView extends FrameLayout {

    public VerificationPendingMoodBannerView(Context context) {
        this(context, null);
    }

    public VerificationPendingMoodBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.verification_pending_mood_banner, this, false));
    }

    /**
     * The text is set exactly as given, with no HTML parsing, unlike the corporate banner's
     * header. The lookup expects the inflated layout to contain this TextView.
     */
    public void setMoodBannerHeaderText(final String bannerText) {
        ((TextView) findViewById(R.id.moodBannerText)).setText(bannerText);
    }

}
