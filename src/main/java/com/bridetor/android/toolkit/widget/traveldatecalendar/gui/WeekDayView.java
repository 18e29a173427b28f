/*
 * Weekday label cell: a FrameLayout with one centered TextView padded 6 dp top and bottom. When
 * the calendar_dynamic_font_sizes array has entries, init starts the text at size 0; otherwise it
 * uses the cal_day_text_big dimension. onMeasure then sizes the text with TextSizeCalculator from
 * seven times the cell width and the best-fit factor, measuring again when a size comes back.
 * Setters apply text, appearance, a size resource and a background, and treat the value 1 as
 * unset.
 */
package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import unnamed.TextSizeCalculator;

public class WeekDayView extends FrameLayout {

    public TextView textView;
    /**
     * -1 until set, and passed as is to TextSizeCalculator in onMeasure.
     */
    public float bestFitTextSizeFactor = -1;

    public WeekDayView(Context context) {
        this(context, null);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("NewApi")
    public final void init(Context context) {

        setBackgroundColor(getResources().getColor(R.color.cal_header));

        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(getContext(), R.style.Calendar_TextAppearance_Medium_Fixed_Grey);
        TypedArray dynamicFontSizes = getResources().obtainTypedArray(R.array.calendar_dynamic_font_sizes);
        // With dynamic sizes configured the text starts at size 0, so nothing visible is drawn
        // until onMeasure supplies a size.
        if (dynamicFontSizes != null && dynamicFontSizes.length() > 0) {
            textView.setTextSize(0);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cal_day_text_big));
        }
        // The array is recycled whatever branch was taken above.
        if (dynamicFontSizes != null) {
            dynamicFontSizes.recycle();
        }

        LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Resources r = getResources();
        // Converts 6 dp to pixels and truncates, e.g. 12 px at density 2.
        int vPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, r.getDisplayMetrics());

        textView.setPadding(0, vPadding, 0, vPadding);

        addView(textView, fl);
    }

    public TextView getText() {
        return textView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A 50 px wide cell passes 350 as the available width.
        int textSize = TextSizeCalculator.calculateTextSize(getResources(),
                (getMeasuredWidth() * 7),
                bestFitTextSizeFactor);

        if (textSize != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Measures again so the frame height follows the new text size; -1 keeps the earlier
            // size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setBestFitTextSizeFactor(float bestFitTextSizeFactor) {
        this.bestFitTextSizeFactor = bestFitTextSizeFactor;
        // Requests a layout so onMeasure reruns with the new factor.
        requestLayout();
    }

    public void setTextSize(int textSizeResId) {
        // 1 means no size resource, and the current size stays.
        if (textView != null && textSizeResId != 1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
        }
    }

    @SuppressLint({"DefaultLocale", "NewApi"})
    public void setWeekDayText(String weekDayText) {
        if (textView != null) {
            textView.setText(weekDayText);
        }
    }

    public void setWeekDayViewAppearance(int appearance) {
        if (appearance != 1) {
            textView.setTextAppearance(getContext(), appearance);

            invalidate();
        }
    }

    public void setWeekDayViewBackground(int backgroundColor) {
        // Unlike the appearance setter, 1 does not keep the old background but switches it to
        // white.
        if (backgroundColor != 1) {
            setBackgroundColor(backgroundColor);
        } else {
            setBackgroundColor(Color.WHITE);
        }
        invalidate();
    }
}
