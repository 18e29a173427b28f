/*
 * Shows an expandable section with a description TextView and a title on an IndicatorText. It has
 * two layout modes, 0 with padding and 1 without, and switchToNoPadding swaps from the first to
 * the second at runtime.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.velvalix.jalousie.IndicatedLinearLayoutJalousie;
import com.velvalix.jalousie.indicator.IndicatorText;
import com.garnolor.android.common_ui.R;

public class SimpleTextJalousie extends IndicatedLinearLayoutJalousie {

    public TextView description;

    public SimpleTextJalousie(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(0);
    }

    public SimpleTextJalousie(Context context) {
        super(context);
        inflateLayout(0);
    }

    /**
     * Removes the padded children, inflates mode 1, then runs the inflation-finished hook again so
     * it sees the new children.
     */
    public void switchToNoPadding() {
        removeAllViews();
        inflateLayout(1);
        onFinishInflate();
    }

    /**
     * Any mode other than 0 or 1 throws. description is looked up again each time because the
     * previous views may have been removed.
     */
    public final void inflateLayout(int layoutID) {
        if (layoutID == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.simple_text_jalousie, this);
        } else if (layoutID == 1) {
            LayoutInflater.from(getContext()).inflate(R.layout.simple_text_jalousie_no_padding, this);
        } else
            throw new IllegalArgumentException("View initialized with non defined layout mode");
        this.description = ((TextView)findViewById(R.id.description));
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    /**
     * The same title is used for both the expanded and the collapsed indicator text. Nothing
     * happens if the layout has no indicator_text view.
     */
    public void setTitle(String title) {
        IndicatorText indicatedText = (IndicatorText)findViewById(R.id.indicator_text);
        if (indicatedText != null) {
            indicatedText.setExpandIndicatorText(title);
            indicatedText.setCollapseIndicatorText(title);
        }
    }

    public void setDescription(Spanned description) {
        this.description.setText(description);
    }

    /**
     * As with any TextView, the link mask applies to text set after this call, not to text already
     * shown.
     */
    public void setLinkMask(int linkMask) {
        this.description.setAutoLinkMask(linkMask);
    }
}
