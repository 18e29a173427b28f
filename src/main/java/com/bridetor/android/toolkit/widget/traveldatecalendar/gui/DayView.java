/*
 * Draws one calendar day cell by hand. Each draw fills the cell white, applies the style's
 * background color, then, depending on type and state, draws a background bitmap, the day text
 * centered vertically with a StaticLayout, or both. The text comes from the DayTextAdapter when
 * one is set, and otherwise from the day-of-month number. Every setState and updateDayText call
 * rebuilds the content description, a yyyy-MM-dd string with suffixes for some states and for
 * custom-colored text. Text size starts from the style's dimension and is replaced in onMeasure
 * whenever TextSizeCalculator returns something other than -1.
 */
package com.bridetor.android.toolkit.widget.traveldatecalendar.gui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bridetor.android.toolkit.widget.traveldatecalendar.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.CalendarStyle;
import unnamed.ColorResolver;
import unnamed.TextSizeCalculator;

/**
 * View-representation of a day-of-month. Contains day of month number.
 */
@SuppressLint("ViewConstructor")
public class DayView extends View {

    /**
     * May be null; text update, content description and isSameDate each check for that.
     */
    public Calendar date;
    /**
     * Picks the drawing branch in drawDay: 0, 1 and 2 are handled, and other values draw only the
     * background.
     */
    public int type;
    /**
     * Starts at 10. For type 1 only 14 and 10 are stored; other types store any value.
     */
    public int state;

    public CharSequence dayText;

    public TextPaint textPaint;

    /**
     * Rebuilt on every draw so it matches the current width and height.
     */
    public Rect bounds;

    /**
     * Scaled to the full cell when drawn, so they must be set through setDayViewBackground before
     * the view draws in states 11 to 14.
     */
    public Bitmap startBitmap, endBitmap, rangeBitmap, selectedBitmap;

    /**
     * Shared by all DayViews. -1 marks it as not yet resolved, so the first constructor loads it
     * once and later instances reuse it.
     */
    public static int greyColor = -1;

    // this view style
    public CalendarStyle.DayStyle dayStyle;

    public CalendarLayout.DayTextAdapter dayTextAdapter;

    /**
     * -1 until a DayTextAdapter provides a factor, and it is passed unchanged to
     * TextSizeCalculator.
     */
    public float bestFitTextSizeFactor = -1;

    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public DayView(Context context, Calendar date, CalendarStyle.DayStyle style, int type) {
        super(context);
        // Writes the shared static from an instance, which is what the FindBugs suppression above
        // covers.
        if (greyColor == -1) {
            greyColor = ColorResolver.resolveColor(getContext(), R.color.grey);
        }
        // Must come before initPaint, which reads the text size from dayStyle; a null style fails
        // there.
        setStyle(style);
        this.date = date;
        this.type = type;
        state = 10;

        initPaint();

        // Runs the setter, not a plain assignment, so the content description is built and a
        // redraw is queued. For type 1, 10 is an accepted state.
        setState(state);
    }

    public final void setStyle(CalendarStyle.DayStyle style) {
        dayStyle = style;
    }

    public final void initPaint() {
        // No adapter exists yet at construction, so this sets the plain day-of-month number.
        updateDayText();

        // Setup paint
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Only an initial value; drawDay sets the color again before each text draw.
        textPaint.setColor(getResources().getColor(R.color.grey));

        float textSize;
        // 1 means the style has no text size, so the large default dimension is used.
        if (dayStyle.getTextSizeResId() != 1) {

            textSize = getResources().getDimension(dayStyle.getTextSizeResId());

        } else {

            textSize = getResources().getDimension(R.dimen.cal_day_text_big);
        }

        textPaint.setTextSize(textSize);
        textPaint.setLinearText(true);
    }

    public boolean isHighlighted() {
        return type == 2 || type == 1;
    }

    /**
     * Builds the accessibility text, and a trailing "*" marks days the adapter colored differently
     * from grey.
     */
    public final void updateContentDescription() {

        if (date == null) {
            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formats in the calendar's own time zone, so the string shows the same day as the
        // Calendar fields.
        format.setTimeZone(date.getTimeZone());
        String contentDescription = format.format(date.getTime());

        switch (state) {
            // States 12 and 11 both get "_start", 13 gets "_end", and every other state adds no
            // suffix.
            case 12:
            case 11:
                contentDescription = contentDescription + "_start";
                break;

            case 13:
                contentDescription = contentDescription + "_end";
                break;
        }

        // mark days whose formatted text has a custom color
        if (dayTextAdapter != null) {
            // The cast means formatDay must return a SpannableString whenever an adapter is set.
            SpannableString formattedDate = (SpannableString) dayTextAdapter.formatDay(date, isHighlighted());
            ForegroundColorSpan[] foregroundColorSpans = formattedDate.getSpans(0, formattedDate.length(), ForegroundColorSpan.class);
            if (foregroundColorSpans.length > 0) {
                // Only the first color span is compared, against the shared greyColor.
                if (foregroundColorSpans[0].getForegroundColor() != greyColor) {
                    contentDescription = contentDescription + "*";
                }
            }
        }

        setContentDescription(contentDescription);
    }

    /**
     * Return the date of the view.
     *
     * @return date
     */
    public Calendar getDate() {
        return date;
    }

    /**
     * Return the day text drawn by this view.
     *
     * @return the days
     */
    public CharSequence getDay() {
        return dayText;
    }

    /**
     * Return state of the dayview. See {@link #setState(int)}
     *
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * Return the type of this view.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDay(canvas);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width passed is the cell width times seven, e.g. a 60 px cell gives 420.
        int textSize = TextSizeCalculator.calculateTextSize(getResources(),
                (getMeasuredWidth() * 7),
                bestFitTextSizeFactor);

        // -1 means no size was computed, so the size from initPaint stays.
        if (textSize != -1) {
            textPaint.setTextSize(textSize);
        }
    }

    public void setDay(String day) {
        dayText = day;
    }


    public void setDayTextAdapter(CalendarLayout.DayTextAdapter dayTextAdapter) {
        this.dayTextAdapter = dayTextAdapter;
        if (dayTextAdapter != null) {
            // A null adapter leaves the previous factor, but the day text still goes back to the
            // plain number below.
            bestFitTextSizeFactor = dayTextAdapter.getBestFitTextSizeFactor();
        }
        updateDayText();
    }

    public void setDayViewBackground(Bitmap startBitmap, Bitmap endBitmap,Bitmap rangeBitmap,Bitmap selectedBitmap) {
        this.startBitmap = startBitmap;
        this.endBitmap = endBitmap;
        this.rangeBitmap = rangeBitmap;
        this.selectedBitmap = selectedBitmap;
    }

    /**
     * Set state for this view.
     *
     * @param state to set
     */
    public void setState(int state) {

        // views of type 1 only accept the states 14 and 10
        if (type == 1) {
            // Rejected states still fall through to the content description refresh and the
            // invalidate below.
            if (state == 14 || state == 10) {
                this.state = state;
            }
        } else {
            this.state = state;
        }

        updateContentDescription();
        invalidate();
    }

    @Override
    public String toString() {
        // Used for display or debugging; "<null>" shows when no text was ever set.
        if (dayText != null) {
            return dayText.toString();
        } else {
            return "<null>";
        }
    }

    public final void updateDayText() {

        // With a null date the previous dayText is kept unchanged.
        if (date != null) {
            if (dayTextAdapter != null) {

                // The highlighted flag is true for types 1 and 2, so the adapter can format those
                // days differently.
                dayText = dayTextAdapter.formatDay(date, isHighlighted());

            } else {
                dayText = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
            }
        }

        updateContentDescription();
    }

    /**
     * Compares only day, month and year, ignoring time of day. day must not be null.
     */
    public boolean isSameDate(Calendar day) {
        // Time of day is ignored, so the same day at 08:00 and at 23:00 compares equal. A null
        // date never matches.
        if (date == null) {
            return false;
        } else
            return date.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH) &&
                    date.get(Calendar.MONTH) == day.get(Calendar.MONTH) &&
                    date.get(Calendar.YEAR) == day.get(Calendar.YEAR);
    }

    /**
     * Draw the blank background and appearance from style.
     *
     * @param canvas the canvas
     */
    public final void drawBackground(Canvas canvas) {
        // The color -1 is opaque white; SCREEN with white always gives white, so every draw starts
        // from a white cell.
        canvas.drawColor(-1, PorterDuff.Mode.SCREEN);

        // 1 means no style background, leaving the cell white.
        if (dayStyle != null && dayStyle.getBackgroundColor() != 1) {
            canvas.drawColor(dayStyle.getBackgroundColor());
        }
    }

    /**
     * Draw calendar-day
     *
     * @param canvas the canvas
     */
    public final void drawDay(Canvas canvas) {
        drawBackground(canvas);

        int dstWidth = getWidth();
        int dstHeight = getHeight();

        int left = 0;
        int top = 0;
        int right = dstWidth;
        int bottom = dstHeight;

        bounds = new Rect(left, top, right, bottom);

        if (type == 0) {
            if (state == 10) {
                // draw day text, disabled (=> outside range)
                if (!TextUtils.isEmpty(dayText)) {

                    // 1 means no style text color, so black is used.
                    if (dayStyle.getTextColor() != 1) {
                        textPaint.setColor(dayStyle.getTextColor());
                    } else {
                        textPaint.setColor(getResources().getColor(android.R.color.black));
                    }

                    drawText(canvas, dayText, textPaint);
                }
            } else {
                // define the backgrounds
                if (state == 12) {
                    // A null source rect draws the whole bitmap, stretched into bounds.
                    canvas.drawBitmap(startBitmap, null, bounds, null);
                } else if (state == 13) {
                    canvas.drawBitmap(endBitmap, null, bounds, null);
                } else if (state == 11) {
                    canvas.drawBitmap(rangeBitmap, null, bounds, null);
                } else if (state == 14) {
                    // Any other state draws no bitmap, only the text.
                    canvas.drawBitmap(selectedBitmap, null, bounds, null);
                }

                // draw day text, enabled (=> inside range)
                if (!TextUtils.isEmpty(dayText)) {

                    // White text is drawn over the state bitmap.
                    textPaint.setColor(-1);

                    // The copy keeps its own spans, so removing color spans leaves dayText alone.
                    // Without the removal, adapter colors would override the white paint.
                    SpannableString formattedDate = new SpannableString(dayText);
                    ForegroundColorSpan[] foregroundColorSpans = formattedDate.getSpans(0, formattedDate.length(),
                            ForegroundColorSpan.class);

                    if (foregroundColorSpans != null) {
                        for (ForegroundColorSpan span : foregroundColorSpans) {
                            formattedDate.removeSpan(span);
                        }
                    }

                    drawText(canvas, formattedDate, textPaint);
                }
            }
        } else if (type == 1) {
            // Type 1 draws no text, only the selection bitmap when its state is 14.
            if (state == 14) {
                canvas.drawBitmap(selectedBitmap, null, bounds, null);
            }

        } else if (type == 2) {

            if (!TextUtils.isEmpty(dayText)) {

                // 1 means no style color, so btn_grey is used.
                if (dayStyle.getOutsideTextColor() != 1) {
                    textPaint.setColor(dayStyle.getOutsideTextColor());
                } else {
                    textPaint.setColor(getResources().getColor(R.color.btn_grey));
                }

                drawText(canvas, dayText, textPaint);
            }
        }
    }

    public final void drawText(Canvas canvas, CharSequence text, TextPaint paint) {
        // Text is wrapped and centered to the view width, with line spacing factor 1 and 1 px
        // extra.
        StaticLayout staticLayout = new StaticLayout(text, paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 1, true);

        // Assumes equal line heights: two lines with a first-line bottom of 30 give 60.
        int textHeight = staticLayout.getLineCount() * staticLayout.getLineBottom(0);
        // With height 100 and text height 60, the text starts at 50 - 30 = 20, which centers it.
        int topPos = (getHeight() / 2) - (textHeight / 2);
        // save and restore undo the translate, so later drawing on this canvas is not shifted.
        canvas.save();
        canvas.translate(0, topPos);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
