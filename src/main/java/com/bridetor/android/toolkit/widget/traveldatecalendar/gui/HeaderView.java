/*
 * Header strip showing arrival, departure and selected-nights texts. It implements HeaderViewStyle
 * so style values can be pushed into it. Child views are looked up in onFinishInflate, so every
 * setter that touches a child needs inflation to be finished first. The style setters ignore the
 * value 1, which keeps the look the layout XML already gives.
 */
package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import unnamed.HeaderViewStyle;

public class HeaderView extends LinearLayout implements HeaderViewStyle {

    public TextView arrivalView;

    public TextView departureView;

    public TextView selectedNightsView;

    public View separatorView;

    /**
     * Gets the same background color as the header itself in setHeaderBackgroundColor.
     */
    public View selectionHeaderView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * {@inheritDoc}
     */
    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each field is null if the inflated layout lacks that id, and the matching setter then fails.
     */
    public final void findViews() {
        selectionHeaderView = findViewById(R.id.calendar_selection_header);
        separatorView = findViewById(R.id.seperator_header);
        arrivalView = findViewById(R.id.arrival);
        departureView = findViewById(R.id.departure);
        selectedNightsView = findViewById(R.id.selected_nights);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        // GONE also removes the header's space from the layout, unlike INVISIBLE.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSeparatorVisible(boolean visible) {
        separatorView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setArrivalText(String text) {
        arrivalView.setText(text);
    }

    @Override
    public void setArrivalTextAppearance(int appearance) {
        // 1 means no appearance was configured, so the XML text appearance stays.
        if (appearance != 1) {
            arrivalView.setTextAppearance(getContext(), appearance);
        }
    }

    public void setDepartureText(String text) {
        departureView.setText(text);
    }

    @Override
    public void setDepartureTextAppearance(int appearance) {
        if (appearance != 1) {
            departureView.setTextAppearance(getContext(), appearance);
        }
    }

    @Override
    public void setHeaderBackgroundColor(int backgroundColor) {
        // Both the header and the selection header are painted, so the two never show different
        // colors.
        if (backgroundColor != 1) {
            setBackgroundColor(backgroundColor);
            selectionHeaderView.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void setSelectedNightsVisible(boolean visible) {
        selectedNightsView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSelectedNightsText(String text) {
        selectedNightsView.setText(text);
    }

    @Override
    public void setSelectedNightsTextAppearance(int appearance) {
        if (appearance != 1) {
            selectedNightsView.setTextAppearance(getContext(), appearance);
        }
    }

    @Override
    public void setSeperatorBackgroundColor(int backgroundColor) {
        // Like the other style setters, 1 leaves the XML background in place.
        if (backgroundColor != 1) {
            separatorView.setBackgroundColor(backgroundColor);
        }
    }

}
