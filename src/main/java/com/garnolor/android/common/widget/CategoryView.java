/*
 * Draws up to five star bitmaps in a row followed by a text label, and sizes itself to exactly
 * that content. setType chooses the star bitmap, and setCategory sets the star count and asks for
 * a new measure and draw. onMeasure and onSizeChanged derive the size and vertical offset from the
 * bitmap and from text bounds measured once in init, and onDraw paints the stars left to right and
 * then the label. With no stars the view measures to zero width, and to zero height too unless
 * placeholder height is set.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garnolor.android.common_ui.R;

import unnamed.ColorResolver;

public class CategoryView extends AppCompatImageView {

    /**
     * Kept between 0 and 5 by setCategory; 0 draws nothing and measures zero width.
     */
    public int starCount = 0;
    public Bitmap starBitmap;
    /**
     * Measured once in init from the label string and reused by measure and draw.
     */
    public Rect textBounds;
    public Paint textPaint;
    public int starTop;
    /**
     * Keeps the row's height while no stars are shown; setCategory turns it off.
     */
    public boolean usePlaceholderHeight;

    public CategoryView(final Context context) {
        super(context);
        init(null);
    }

    public CategoryView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    public CategoryView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        init(attributeSet);
    }

    public final void init(final AttributeSet attributeSet) {
        // Loads the default bitmap first so starBitmap is never null, since measure and
        // onSizeChanged read it unconditionally.
        setType(0);

        if (attributeSet != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.CategoryView);
            setType(typedArray.getInteger(R.styleable.CategoryView_categoryAppearance, 0));
            usePlaceholderHeight = typedArray.getBoolean(R.styleable.CategoryView_usePlaceholderHeight, false);

            typedArray.recycle();
        }

        if (isInEditMode()) {
            // The layout editor preview shows four stars.
            starCount = 4;
        }

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_small));
        textPaint.setAntiAlias(true);
        textPaint.setColor(ColorResolver.getColor(getContext(), R.color.hrs_blue));

        textBounds = new Rect();
        String measureText = getContext().getString(R.string.Hotel_HRS_Stars);
        textPaint.getTextBounds(measureText, 0, measureText.length(), textBounds);

        // A bottom padding is supplied only when none was set, so an explicit nonzero value wins.
        if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.micro_half));
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (starCount == 0) {
            return;
        }

        int left = getPaddingLeft();

        for (int i = 0; i < starCount; i++) {
            // With 20 px wide stars and left padding 4, stars are drawn at x = 4, 24, 44 and so
            // on.
            canvas.drawBitmap(starBitmap, left + (starBitmap.getWidth() * i), starTop, null);
        }

        left += (starCount * starBitmap.getWidth());
        // The baseline is the text height minus its descent; bounds top -12, bottom 3 give
        // baseline 12, putting the text top at y 0 regardless of padding.
        canvas.drawText(getContext().getString(R.string.Hotel_HRS_Stars), left, textBounds.height() - textBounds.bottom, textPaint);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // For padding 4 and 4, three 20 px stars and text width 40 with left 1: 4 + 60 + 4 + 40 +
        // 1 = 109.
        final int width = starCount > 0 ? getPaddingLeft() + (starBitmap.getWidth() * starCount) + getPaddingRight() + textBounds.width() + textBounds.left : 0;
        // The taller of the star or the text, plus vertical padding; the measure specs from the
        // parent are not consulted.
        final int height =
                starCount > 0 || usePlaceholderHeight ? Math.max(getPaddingTop() + starBitmap.getHeight() + getPaddingBottom(), getPaddingTop() + textBounds.height() + getPaddingBottom()) : 0;

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        int starImageHeight = Math.max(starBitmap.getHeight(), textBounds.height());
        // Centers the taller of star and text: height 30, padding 0 and 4, content 20 gives (30 -
        // 4 - 20) / 2 = 3.
        starTop = (height - getPaddingTop() - getPaddingBottom() - starImageHeight) / 2;

        if (starTop < 0) {
            starTop = 0;
        }
    }

    public void setCategory(final int category) {
        usePlaceholderHeight = false;

        // Clamps the count: -1 becomes 0 and 7 becomes 5.
        starCount = category < 0 ? 0 : category > 5 ? 5 : category;

        // A new layout is needed because width depends on the star count, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void setType(final int type) {
        // Types 1 and 2 pick other star images; any other value uses the default.
        switch (type) {
            case 1:
                starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_light);
                break;

            case 2:
                starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star);
                break;

            default:
                starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star);
        }
    }
}
