package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import unnamed.CalendarStyle;

/**
 * Key cap view showing a day text over a background.
 */
public class KeyCapView extends LinearLayout {

    /**
     * Null until initDayTextView has run. setDayText requires that call first.
     */
    public TextView dayTextView;

    /**
     * Contructor.
     *
     * @param context  Android context
     * @param attrs    attributes. Set in xml layout file.
     * @param defStyle defStyle
     */
    @SuppressLint("NewApi")
    public KeyCapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    public KeyCapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    public KeyCapView(Context context) {
        super(context);
    }

    /**
     * Test if custom style exists.
     *
     * @param styleConfig the style configuration
     * @return true if a key cap style is configured
     */
    public final boolean hasOverlayStyle(CalendarStyle styleConfig) {
        // Both levels are checked, because either the overlay style or its key-cap style may be
        // absent.
        return styleConfig.getOverlayStyle() != null && styleConfig.getOverlayStyle().getKeyCapStyle() != null;
    }

    /**
     * Initialize the view that paints the 'day' and sets its background and text appearance.
     *
     * @param styleConfig styleconfig
     */
    @SuppressLint("NewApi")
    public void initDayTextView(CalendarStyle styleConfig) {
        // Only the first call builds the view. Later calls do nothing, even with a different
        // styleConfig.
        if (dayTextView == null) {

            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            // create a textview for 'dayOfMonth'
            dayTextView = new TextView(getContext());
            dayTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (hasOverlayStyle(styleConfig) && styleConfig.getOverlayStyle().getKeyCapStyle().getBackground() != null) {
                dayTextView.setBackground(styleConfig.getOverlayStyle().getKeyCapStyle().getBackground());
            } else {
                dayTextView.setBackgroundResource(R.drawable.cal_overlay_top);
            }
            // The width is fixed at two ems whatever the text.
            dayTextView.setEms(2);
            dayTextView.setGravity(Gravity.CENTER);
            // A text appearance of 1 means "not set" and falls back to the fixed white XLarge
            // style.
            if (hasOverlayStyle(styleConfig) && styleConfig.getOverlayStyle().getKeyCapStyle().getTextAppearance() != 1) {
                dayTextView
                        .setTextAppearance(getContext(), styleConfig.getOverlayStyle().getKeyCapStyle().getTextAppearance());
            } else {
                dayTextView.setTextAppearance(getContext(), R.style.Calendar_TextAppearance_XLarge_Fixed_White);
            }

            addView(dayTextView);
        }
    }

    public void setDayText(String dayText) {
        dayTextView.setText(dayText);
    }
}
