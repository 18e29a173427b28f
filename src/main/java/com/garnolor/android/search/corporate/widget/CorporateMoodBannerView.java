/*
 * Banner for a corporate traveler. It wraps one inflated layout and offers setters that show or
 * hide a partner section, write a bold header with the traveler's name, color the header underline
 * and switch its views to a lighter color theme.
 */
package com.garnolor.android.search.corporate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.R;

import unnamed.ActivityNavigator;
import unnamed.HtmlHelper;

public class CorporateMoodBannerView extends FrameLayout {

    public CorporateMoodBannerView(Context context) {
        this(context, null);
    }

    public CorporateMoodBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with attachToRoot false and then added, so its root becomes the
        // single child of this FrameLayout.
        addView(LayoutInflater.from(context).inflate(R.layout.corporate_business_mood_banner, this, false));
    }

    public void setConcurVisibility(boolean visible) {
        findViewById(R.id.concur_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMoodBannerHeaderText(String traveler) {
        TextView headerText = findViewById(R.id.moodBanner_text_header);
        // The name is trimmed, wrapped in bold tags and followed by the localized title. For
        // example, " X " becomes "<b>X</b> " plus the label. A null name throws on trim.
        headerText.setText(HtmlHelper.fromHtml("<b>" + traveler.trim() + "</b> " + getContext().getString(R.string.Corporate_Label_Title)));
    }

    public void setMoodBannerHeaderUnderLineColor(int color) {
        findViewById(R.id.moodBanner_text_header_underline).setBackgroundColor(color);
    }

    /**
     * Recolors the partner image, text, divider and header for a light background. Call it after
     * construction, since it looks up views that are already inflated.
     */
    public void setWhiteThemeForTablets() {
        ((ImageView) findViewById(R.id.concur_banner_image)).setImageResource(R.drawable.concur_logo);
        ((TextView) findViewById(R.id.concur_banner_text)).setTextColor(getResources().getColor(R.color.jolo_darkgrey));
        ((TextView) findViewById(R.id.moodBanner_text_header)).setTextColor(getResources().getColor(R.color.jolo_darkgrey));
        findViewById(R.id.concur_banner_divider).setBackgroundColor(getResources().getColor(R.color.bright_grey));
        // The outer background is transparent on tablets and white on other devices.
        findViewById(R.id.corporate_banner_layout).setBackgroundColor(getResources().getColor(ActivityNavigator.isTablet(getContext()) ? R.color.transparent : R.color.white));
    }

}
