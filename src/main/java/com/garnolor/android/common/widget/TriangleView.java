/*
 * View that fills a right triangle spanning its bounds in a color read from attributes. The
 * triangleDirection value, read once, selects which three corners form the path. The path is
 * rebuilt only in onSizeChanged, so onDraw draws nothing before the first size change and a later
 * change to direction shows only after the size changes again.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garnolor.android.common_ui.R;

public class TriangleView extends View {

    /**
     * Values expected from the triangleDirection attribute; any other value falls to the default
     * case, which builds the same path as TOP_LEFT.
     */
    public static final int TOP_LEFT = 0;
    public static final int TOP_RIGHT = 1;
    public static final int BOTTOM_LEFT = 2;
    public static final int BOTTOM_RIGHT = 3;

    public Paint paint;
    public Path path;
    public int direction;
    public int color;

    public TriangleView(Context context) {
        super(context);
        // With no attributes, direction stays TOP_LEFT and color stays 0, which is fully
        // transparent.
        paint = new Paint();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        loadAttributes(attrs, defStyleAttr);
    }


    public final void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleView, defStyleAttr, 0);
        try {
            // Missing attributes give TOP_LEFT and black.
            direction = typedArray.getInteger(R.styleable.TriangleView_triangleDirection, TOP_LEFT);
            color = typedArray.getColor(R.styleable.TriangleView_triangleColor, Color.BLACK);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (path != null) {
            // Color is applied at draw time, so a new value in the color field shows on the next
            // redraw.
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        switch (direction) {
            case TOP_LEFT:
                path = new Path();
                // Corners (0,0), (w,0) and (w,h).
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                path.lineTo(0, 0);
                break;
            case TOP_RIGHT:
                path = new Path();
                // Corners (w,0), (w,h) and (0,h).
                path.moveTo(w, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
                path.lineTo(w, 0);
                break;
            case BOTTOM_LEFT:
                path = new Path();
                // Corners (0,h), (w,h) and (0,0).
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(0, 0);
                path.lineTo(0, h);
                break;
            case BOTTOM_RIGHT:
                path = new Path();
                // Corners (0,0), (w,0) and (0,h).
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(0, h);
                path.lineTo(0, 0);
                break;
            default:
                path = new Path();
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w, h);
                path.lineTo(0, 0);
                break;
        }
    }
}
