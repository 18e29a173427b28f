/*
 * Month title bar: a FrameLayout with one left-aligned TextView whose height is the text size plus
 * 14 dp of padding. init sets a default text size, height and background. onMeasure may replace
 * the text size using TextSizeCalculator with the full measured width and the best-fit factor.
 * When it does, it measures again and fixes both the view's and the text view's layout heights to
 * the new text height.
 */
package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import unnamed.CalendarUtils;
import unnamed.MonthViewStyle;
import unnamed.TextSizeCalculator;

public class MonthView extends FrameLayout implements MonthViewStyle {

    public TextView textView;

    public int textHeight;

    /**
     * -1 until setBestFitTextSizeFactor is called, and passed as is to TextSizeCalculator.
     */
    public float bestFitTextSizeFactor = -1;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("NewApi")
    public final void init(Context context) {

        setBackgroundColor(getResources().getColor(R.color.cal_header));

        // The side padding is the display density times 12, so it is 12 dp expressed in pixels.
        int sidePadding = CalendarUtils.round(getResources().getDisplayMetrics().density * 12.0F);

        textView = new TextView(getContext());

        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextAppearance(getContext(), R.style.Calendar_TextAppearance_Medium_Fixed_Grey);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cal_day_text_big));
        textHeight = (int) getResources().getDimension(R.dimen.cal_day_text_big);
        // Starts from the default dimension; onMeasure replaces it when a best-fit size is
        // computed.
        textHeight = addHeightPadding(textHeight);

        LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setPadding(sidePadding, 0, sidePadding, 0);

        addView(textView, fl);
    }

    public TextView getText() {
        return textView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height becomes an upper limit, so the frame can be shorter than its parent
        // offers.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Unlike DayView and WeekDayView, the full width is passed here, not the width times
        // seven.
        int textSize = TextSizeCalculator.calculateTextSize(getResources(),
                getMeasuredWidth(),
                bestFitTextSizeFactor);

        if (textSize != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // A second measure is needed because the new text size changes the text view's
            // measured height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // A computed size of 40 px gives a height of 40 plus 14 dp in pixels, set on both the
            // frame and its text view.
            this.textHeight = addHeightPadding(textSize);
            this.getLayoutParams().height = this.textHeight;
            this.textView.getLayoutParams().height = this.textHeight;
        }
    }

    public void setBestFitTextSizeFactor(float bestFitTextSizeFactor) {
        // There is no layout request here, so the new factor takes effect at the next measure
        // pass.
        this.bestFitTextSizeFactor = bestFitTextSizeFactor;
    }

    @SuppressLint({"DefaultLocale", "NewApi"})
    public void setMonthText(CharSequence monthText, boolean allCaps) {
        if (textView != null) {
            textView.setAllCaps(allCaps);
            textView.setText(monthText);
        }
    }

    @Override
    public void setMonthViewAppearance(int appearance) {
        // 1 means unset and keeps the default grey medium appearance.
        if (appearance != 1) {
            textView.setTextAppearance(getContext(), appearance);

            invalidate();
        }
    }

    @Override
    public void setMonthViewBackground(int backgroundColor) {
        // 1 keeps the cal_header background set in init.
        if (backgroundColor != 1) {
            setBackgroundColor(backgroundColor);

            invalidate();
        }
    }

    public final int addHeightPadding(int textSize) {
        return textSize + CalendarUtils.dpToPx(getContext(), 14);
    }

}
