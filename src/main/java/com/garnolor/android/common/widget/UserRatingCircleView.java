/*
 * Draws a rating out of 10 as a ring: a progress arc whose sweep grows with the value, a
 * background arc covering the rest, and the formatted value as bold text in the middle.
 * initFromAttributes picks a SizeConfig from the styleable dimension attribute and derives the
 * pixel sizes, paints, center and arc rectangle once. setRatingValue then fills in the text,
 * angles and text position that onDraw reads. Until setRatingValue has produced text, onDraw draws
 * nothing. The measured size is set by the chosen SizeConfig plus one stroke width, whatever the
 * parent asks for.
 */
package com.garnolor.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnolor.android.common_ui.R;

import java.text.DecimalFormat;

import unnamed.ColorResolver;
import unnamed.DimensionConverter;

public class UserRatingCircleView extends View {

    public RectF arcBounds;

    public Paint fillPaint;

    public Paint textPaint;

    public Paint bgPaint;

    public Paint progressPaint;

    public String ratingText;

    public double ratingValue;

    /**
     * Degrees of the progress arc, from 0 at a rating of 0 to 360 at a rating of 10; overwritten
     * on every frame while an animation runs.
     */
    public int sweepAngle;

    /**
     * Degrees left for the background arc, kept equal to 360 minus sweepAngle.
     */
    public int remainingAngle;

    public int viewWidth;

    public int viewHeight;

    public int strokeWidth;

    public int strokeHalf;

    public int centerX;

    public int centerY;

    public int textX;

    public int textY;

    public UserRatingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    public UserRatingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public UserRatingCircleView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public final void initFromAttributes(final AttributeSet attrs) {
        int dim = 0;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UserRatingCircleView);
            // A missing attribute, or no attribute set at all, leaves 0 and so selects the smaller
            // size set.
            dim = typedArray.getInteger(R.styleable.UserRatingCircleView_dimension, 0);
            typedArray.recycle();
        }

        SizeConfig sizes = createSizeConfig(dim);

        this.viewWidth = sizes.getWidth(getContext());
        this.viewHeight = sizes.getHeight(getContext());
        this.strokeWidth = sizes.getStrokeWidth(getContext());
        // Integer division, so an odd stroke of 3 px gives a half of 1.
        this.strokeHalf = strokeWidth / 2;

        bgPaint = new Paint();
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(ColorResolver.getColor(getContext(), R.color.jolo_blue_rating_bg));
        bgPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(ColorResolver.getColor(getContext(), R.color.jolo_blue_rating));
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.TRANSPARENT);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(ColorResolver.getColor(getContext(), R.color.jolo_blue_rating));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(sizes.getTextSize(getContext()));

        centerX = viewWidth / 2 + strokeHalf;
        centerY = viewHeight / 2 - strokeHalf;
        // The rectangle is inset by half a stroke on the left and top. The measured size adds a
        // full stroke, so the half of each arc stroke that falls outside this rectangle still fits
        // inside the view.
        arcBounds = new RectF(strokeHalf + 1, strokeHalf + 1, viewWidth - 1, viewHeight - 1);

        // Layout params are only replaced when the view already has a LinearLayout or
        // RelativeLayout parent at this point; otherwise the view keeps the params it has.
        if (getParent() instanceof LinearLayout) {
            setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
        } else if (getParent() instanceof RelativeLayout) {
            setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Empty or null text means no value has been set yet.
        if (TextUtils.isEmpty(ratingText)) {
            return;
        }

        canvas.drawCircle(centerX, centerX, centerY, fillPaint);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        // Drawn backwards from the top by the remaining angle, so it covers exactly the gap the
        // progress arc leaves. With a sweep of 270, the progress arc ends at 180 degrees, and this
        // arc runs from -90 back to -180, which is the same point.
        canvas.drawArc(arcBounds, -90, -remainingAngle, false, bgPaint);
        canvas.drawText(ratingText, textX, textY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored.
        setMeasuredDimension(viewWidth + strokeWidth, viewHeight + strokeWidth);
    }

    public void setRatingValue(double value) {
        setRatingValue(value, false);
    }

    public void setRatingValue(double value, boolean animated) {
        // The null check makes the first call format and place the text even when the value equals
        // the default 0.0.
        if (ratingValue != value || ratingText == null) {
            this.ratingValue = value;
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            // Values of 10 or more drop a trailing ".0": 10 prints "10" rather than "10.0", while
            // 7 still prints "7.0".
            if (ratingValue >= 10) {
                decimalFormat = new DecimalFormat("#0.#");
            }
            ratingText = decimalFormat.format(ratingValue);

            // The cast truncates: 7.5 gives 270, and 3.33 gives 119.88, which is stored as 119.
            sweepAngle = (int) (ratingValue / 10 * 360);
            remainingAngle = 360 - sweepAngle;

            float textWidth = textPaint.measureText(ratingText);
            // Centers the text on its measured width, shifted by half a stroke.
            textX = (int) (viewHeight / 2.0f - textWidth / 2 + strokeHalf);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // until the glyphs sit centered on the middle line.
            textY = (int) (viewHeight / 2.0f - (textPaint.descent() + textPaint.ascent()) / 2 + strokeHalf);

            if (animated) {
                // The fields already hold the final angles. The animator restarts the sweep from
                // 0, and each update rewrites both angles and redraws, ending at the same values;
                // the duration is the platform's long animation time.
                ValueAnimator animator = ValueAnimator.ofInt(0, sweepAngle);
                animator.setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
                animator.addUpdateListener(animation -> {
                    sweepAngle = (Integer) animation.getAnimatedValue();
                    remainingAngle = 360 - sweepAngle;

                    invalidate();
                });

                animator.start();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Any value other than 1, including unknown ones, falls back to the smaller config.
     */
    public final SizeConfig createSizeConfig(int dim) {
        switch (dim) {
            case 1:
                return new SizeConfig(60, 60, 4, 23);
            case 0:
            default:
                return new SizeConfig(34, 34, 2, 15);
        }
    }

    /**
     * Raw size numbers for one size option. Each getter converts its number to pixels through
     * DimensionConverter with the given context, so results depend on that context. The
     * constructor takes height before width.
     */
    public static class SizeConfig {
        public int height;
        public int width;
        public int strokeWidth;
        public int textSize;

        public SizeConfig(int height, int width, int strokeWidth, int textSize) {
            this.height = height;
            this.width = width;
            this.strokeWidth = strokeWidth;
            this.textSize = textSize;
        }

        public int getWidth(Context ctx) {
            return DimensionConverter.toPixels(ctx, width);
        }

        public int getStrokeWidth(Context ctx) {
            return DimensionConverter.toPixels(ctx, strokeWidth);
        }

        public int getTextSize(Context ctx) {
            return DimensionConverter.toPixels(ctx, textSize);
        }

        public int getHeight(Context ctx) {
            return DimensionConverter.toPixels(ctx, height);
        }
    }
}
