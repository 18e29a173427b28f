/*
 * Morphs the text of one TextView into another during a transition by cutting both renderings into
 * matching segments and moving each segment as its own overlay drawable. Each view must be tagged
 * with a ReflowData under tag_reflow_data before values are captured; captureValues takes the tag
 * and clears it, so a tag serves one capture. createAnimator lays out both texts with StaticLayout
 * and renders them into bitmaps the size of the views. It then uses buildLineMatches to split the
 * text wherever a line break falls in either layout, and createMorphAnimators adds one
 * ReflowDrawable per visible segment to the end view's overlay, animating its position, size,
 * bitmap swap and alpha. While the set runs, the end view does not draw itself and its parent does
 * not clip; the end listener restores both.
 */
package com.garnolor.android.common.widget.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.garnolor.android.common_ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Transition that morphs text from one text view to another by animating each line segment
 * as a separate bitmap overlay.
 */
public class ReflowTextTransition extends Transition {

    private static final String PROPERTY_TEXT_SIZE = "reflowtext_textsize";
    private static final String PROPERTY_BOUNDS = "reflowtext_bounds";

    /**
     * Only these two keys are reported by getTransitionProperties; the ReflowData stored under
     * "reflowtext_data" is not among them.
     */
    public static final String[] PROPERTY_NAMES = {PROPERTY_TEXT_SIZE, PROPERTY_BOUNDS};


    public ReflowTextTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the reflow data tagged on the target view and stores it, together with the text size
     * and bounds, in the transition values.
     *
     * @param transitionValues The object that the transition TransitionValues will be stored in
     */
    public final void captureValues(TransitionValues transitionValues) {
        // Start and end capture both go through here, each reading the tag from its own view. A
        // view without a tag stores a null data entry and no size or bounds.
        ReflowData tag = takeReflowData(transitionValues.view);
        transitionValues.values.put("reflowtext_data", tag);
        if (tag != null) {
            transitionValues.values.put(PROPERTY_TEXT_SIZE, tag.textSize);
            transitionValues.values.put(PROPERTY_BOUNDS, tag.bounds);
        }
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,
                                   TransitionValues endValues) {
        // Returns null when either side was not captured, so nothing animates.
        if (startValues == null || endValues == null) return null;

        // Overlays go on the end view, and the offsets computed later are measured against it.
        final View view = endValues.view;
        AnimatorSet set = new AnimatorSet();

        final ReflowData startData = (ReflowData) startValues.values.get("reflowtext_data");
        final ReflowData endData = (ReflowData) endValues.values.get("reflowtext_data");

        // Create static layouts for both
        final Layout startLayout = createLayout(startData);
        final Layout endLayout = createLayout(endData);

        // Render both static layouts into bitmaps
        final Bitmap startBitmap = renderBitmap(startData, startLayout);
        final Bitmap endBitmap = renderBitmap(endData, endLayout);
        // A bitmap is null when the view's bounds have zero width or height, for instance before
        // layout; in that case no animation is made.
        if (startBitmap == null || endBitmap == null) {
            return null;
        }

        // Figure out lines (in the bitmap) matching up to lines in the layout
        List<LineMatch> lineMatches = buildLineMatches(startData, startLayout, endData, endLayout);
        // During the morph only the overlays should show. Turning off clipping in the parent lets
        // overlays that travel from the start position draw outside the end view's bounds.
        view.setWillNotDraw(true);
        ((ViewGroup) view.getParent()).setClipChildren(false);
        set.playTogether(createMorphAnimators(view, startData, endData, startBitmap, endBitmap, lineMatches));

        // The end listener restores drawing, clears the overlays and re-enables clipping; it frees
        // both bitmaps when recycleOnEnd is set.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setWillNotDraw(false);
                view.getOverlay().clear();
                ((ViewGroup) view.getParent()).setClipChildren(true);
                // Only the start data's flag decides whether both bitmaps are freed.
                if (startData.recycleOnEnd) {
                    startBitmap.recycle();
                    endBitmap.recycle();
                }
            }
        });
        return set;
    }

    @Override
    public String[] getTransitionProperties() {
        return PROPERTY_NAMES;
    }

    /**
     * Reading the tag also removes it, so a second call for the same view returns null until the
     * view is tagged again.
     */
    public final ReflowData takeReflowData(View view) {
        ReflowData tag = (ReflowData) view.getTag(R.id.tag_reflow_data);
        if (tag != null) {
            view.setTag(R.id.tag_reflow_data, null);
            return tag;
        }
        return null;
    }


    /**
     * This loop finds the specific characters within the text that making up the reflow line segments
     * seen when morphing from one TextView to another
     */
    public final List<LineMatch> buildLineMatches(ReflowData startData, Layout startLayout, ReflowData endData, Layout endLayout) {
        // Walks the character offsets of the end text and looks up the same offsets in the start
        // layout, so the two texts are matched character by character. A segment closes whenever
        // either layout moves to a new line, or at the last character. It spans from the previous
        // break position to the line end found by findLineEnd, and down to the bottom of the
        // previous line. Example: "Hello world" sits on one start line but breaks after "Hello "
        // at the end. At offset 6 the end line changes, giving a segment for "Hello " whose start
        // rect ends at the x of "w" and whose end rect reaches the end line's widest point.
        List<LineMatch> matches = new ArrayList<>(endLayout.getLineCount());

        int startLeft = 0, startTop = 0;
        int endLeft = 0, endTop = 0;
        int lastStartLine = 0, lastEndLine = 0;
        final int last = endLayout.getText().length();
        // Empty text produces no matches.
        for (int i = 0; i < last; i++) {
            int startLine = startLayout.getLineForOffset(i);
            int endLine = endLayout.getLineForOffset(i);

            final boolean isLast = i == last - 1;
            // Line numbers only grow with the offset, so a change means a line break in that
            // layout.
            if (startLine != lastStartLine || endLine != lastEndLine || isLast) {
                int startRight = findLineEnd(startLayout, lastStartLine, i, startLine, isLast);
                int startBottom = startLayout.getLineBottom(lastStartLine);
                int endRight = findLineEnd(endLayout, lastEndLine, i, endLine, isLast);
                int endBottom = endLayout.getLineBottom(lastEndLine);

                final Rect startRect = new Rect(startLeft, startTop, startRight, startBottom);
                // Layout coordinates are shifted by the compound padding to match the bitmap,
                // which draws the layout at the same offset.
                startRect.offset(startData.padding.x, startData.padding.y);

                final Rect endRect = new Rect(endLeft, endTop, endRight, endBottom);
                endRect.offset(endData.padding.x, endData.padding.y);

                // A segment counts as visible only when its line bottom lies within the TextView's
                // text height, so lines cut off below the text area are flagged invisible.
                matches.add(new LineMatch(startRect, startBottom <= startData.textHeight,
                        endRect, endBottom <= endData.textHeight));

                // The next segment begins at the x of the character that triggered the break and
                // at the top of that character's current line.
                startLeft = (int) startLayout.getPrimaryHorizontal(i);
                startTop = startLayout.getLineTop(startLine);
                endLeft = (int) endLayout.getPrimaryHorizontal(i);
                endTop = endLayout.getLineTop(endLine);
                lastStartLine = startLine;
                lastEndLine = endLine;
            }
        }

        return matches;
    }

    /**
     * Returns where a segment ends on prevLine. While the line is unchanged, the segment stops at
     * the x of the breaking character, which is where the next segment starts. When this layout
     * has moved to a new line, or the text ends, the segment extends to the widest point of
     * prevLine so the last characters are included.
     */
    public final int findLineEnd(Layout layout, int prevLine, int index, int line, boolean isLast) {
        int end;
        if (line == prevLine && !isLast) {
            end = (int) layout.getPrimaryHorizontal(index);
        } else {
            end = (int) layout.getLineMax(prevLine);
        }
        return end;
    }

    public final List<Animator> createMorphAnimators(final View view,
                                                     final ReflowData startData, final ReflowData endData,
                                                     final Bitmap startBitmap, final Bitmap endBitmap,
                                                     List<LineMatch> lineMatches) {
        final List<Animator> animators = new ArrayList<>(lineMatches.size());

        // Used to offset the produced StartEndRects into the view
        final int leftOffset = startData.bounds.left - endData.bounds.left;
        // Start bounds are the start view's window coordinates. Subtracting the end view's window
        // position maps start rectangles into the end view, whose overlay hosts the drawables.
        // Example: a start top of 400 and an end top of 100 give a topOffset of 300, so a start
        // rect at top 10 is placed at 310.
        final int topOffset = startData.bounds.top - endData.bounds.top;

        // Determines if the start view lies below the end view
        final boolean reverse = startData.bounds.centerY() > endData.bounds.centerY();

        LinearInterpolator linear = new LinearInterpolator();
        // The direction only changes the order in which overlays and their animators are added. It
        // runs forward from the first segment when the start lies lower, otherwise backward from
        // the last segment.
        int i = reverse ? 0 : lineMatches.size() - 1;
        while ((reverse && i < lineMatches.size()) || (!reverse && i >= 0)) {
            final LineMatch lineMatch = lineMatches.get(i);

            // Segments hidden at both ends get no overlay or animator.
            if (lineMatch.startVisible || lineMatch.endVisible) {
                final ReflowDrawable overlay = new ReflowDrawable(startBitmap, lineMatch.startRect,
                        startData.textSize, endBitmap, lineMatch.endRect, endData.textSize);
                // The initial bounds put the overlay where the segment sat in the start view.
                overlay.setBounds(lineMatch.startRect.left + leftOffset,
                        lineMatch.startRect.top + topOffset,
                        lineMatch.startRect.right + leftOffset,
                        lineMatch.startRect.bottom + topOffset);
                view.getOverlay().add(overlay);

                // Moves the top-left corner along the transition's path motion, from the shifted
                // start corner to the end rect's corner. Width and height animate between the two
                // rect sizes, and progress runs from 0 to 1, which triggers the bitmap swap. The
                // top-left holder is listed first, so each frame sets topLeft before the width and
                // height setters call updateBounds, which reads it.
                Animator animCorners = ObjectAnimator.ofPropertyValuesHolder(overlay,
                        PropertyValuesHolder.ofObject(ReflowDrawable.TOP_LEFT_PROPERTY, null,
                                getPathMotion().getPath(
                                        lineMatch.startRect.left + leftOffset,
                                        lineMatch.startRect.top + topOffset,
                                        lineMatch.endRect.left,
                                        lineMatch.endRect.top)),
                        PropertyValuesHolder.ofInt(ReflowDrawable.WIDTH_PROPERTY,
                                lineMatch.startRect.width(),
                                lineMatch.endRect.width()),
                        PropertyValuesHolder.ofInt(ReflowDrawable.HEIGHT_PROPERTY,
                                lineMatch.startRect.height(),
                                lineMatch.endRect.height()),
                        PropertyValuesHolder.ofFloat(ReflowDrawable.PROGRESS_PROPERTY,
                                0, 1));
                animators.add(animCorners);

                if (lineMatch.startVisible != lineMatch.endVisible) {
                    // Line is only visible in view at a single point (start or end), fading in or out

                    Animator animAlpha = ObjectAnimator.ofInt(overlay, ReflowDrawable.ALPHA_PROPERTY,
                            lineMatch.startVisible ? 255 : 0,
                            lineMatch.endVisible ? 255 : 0);
                    // A segment that only appears at the end starts transparent, so it stays
                    // hidden until its fade-in begins.
                    if (!lineMatch.startVisible)
                        overlay.setAlpha(0);
                    animators.add(animAlpha);
                } else {
                    // Line is visible in view at both start and end, fading opacity
                    Animator animAlpha = ObjectAnimator.ofInt(overlay, ReflowDrawable.ALPHA_PROPERTY,
                            255, 204, 255);
                    // The alpha dips from fully opaque to 204 at the midpoint and back, at a
                    // constant rate.
                    animAlpha.setInterpolator(linear);
                    animators.add(animAlpha);
                }
            }
            i += reverse ? +1 : -1;
        }
        return animators;
    }

    /**
     * Builds a layout that wraps at the TextView's inner text width, using its line spacing. An
     * empty font family falls back to the default bold typeface; otherwise the family is looked up
     * by name in normal style.
     */
    public final Layout createLayout(ReflowData data) {
        final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(data.textSize);
        paint.setColor(data.textColor);
        if (TextUtils.isEmpty(data.fontFamily)) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.create(data.fontFamily, Typeface.NORMAL));
        }
        return new StaticLayout(data.text, paint,
                data.textWidth,
                Layout.Alignment.ALIGN_NORMAL,
                data.lineSpacingMultiplier,
                data.lineSpacingExtra,
                true);
    }

    /**
     * The bitmap covers the whole view including padding, and the text is drawn shifted by the
     * padding. buildLineMatches adds the same offset to its rectangles, so those rectangles
     * address the right pixels.
     */
    public final Bitmap renderBitmap(ReflowData data, Layout layout) {
        if (data.bounds.width() <= 0 || data.bounds.height() <= 0) {
            return null;
        }

        final Bitmap bitmap = Bitmap.createBitmap(data.bounds.width(), data.bounds.height(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.translate(data.padding.x, data.padding.y);
        layout.draw(canvas);
        return bitmap;
    }


    /**
     * Draws one segment: the current source rectangle of the current bitmap, scaled into the
     * drawable's bounds. The static properties let ObjectAnimator drive its corner, size, alpha
     * and progress, and setting the corner, width or height recomputes the bounds.
     */
    public static class ReflowDrawable extends Drawable {

        public static final Property<ReflowDrawable, PointF> TOP_LEFT_PROPERTY = new Property<ReflowDrawable, PointF>(PointF.class, "topLeft") {
            @Override
            public void set(ReflowDrawable object, PointF value) {
                object.setTopLeft(value);
            }

            @Override
            public PointF get(ReflowDrawable object) {
                return object.getTopLeft();
            }
        };

        public static final Property<ReflowDrawable, Integer> WIDTH_PROPERTY = new Property<ReflowDrawable, Integer>(Integer.class, "width") {
            @Override
            public void set(ReflowDrawable object, Integer value) {
                object.setWidth(value);
            }

            @Override
            public Integer get(ReflowDrawable object) {
                return object.getWidth();
            }
        };

        public static final Property<ReflowDrawable, Integer> HEIGHT_PROPERTY = new Property<ReflowDrawable, Integer>(Integer.class, "height") {
            @Override
            public void set(ReflowDrawable object, Integer value) {
                object.setHeight(value);
            }

            @Override
            public Integer get(ReflowDrawable object) {
                return object.getHeight();
            }
        };

        public static final Property<ReflowDrawable, Integer> ALPHA_PROPERTY = new Property<ReflowDrawable, Integer>(Integer.class, "alpha") {
            @Override
            public void set(ReflowDrawable object, Integer value) {
                object.setAlpha(value);
            }

            @Override
            public Integer get(ReflowDrawable object) {
                return object.getAlpha();
            }
        };

        public static final Property<ReflowDrawable, Float> PROGRESS_PROPERTY = new Property<ReflowDrawable, Float>(Float.class, "progress") {
            @Override
            public void set(ReflowDrawable object, Float value) {
                object.setProgress(value);
            }

            // Progress is not stored, so this getter returns 0; createMorphAnimators always
            // supplies explicit 0 and 1 values.
            @Override
            public Float get(ReflowDrawable object) {
                return 0f;
            }
        };

        public Bitmap startBitmap;
        public Rect startRect;
        public final Bitmap endBitmap;
        public final Rect endRect;
        public final Paint paint;

        /**
         * The progress at which the drawable switches to the end bitmap, weighted by the two text
         * sizes.
         */
        public final float switchProgress;
        public boolean swapped = false;

        public PointF topLeft;
        public int width;
        public int height;


        public ReflowDrawable(Bitmap startBackground, Rect startRect,
                              float textSizeStart,
                              Bitmap endBackground, Rect endRect,
                              float textSizeEnd) {
            this.startBitmap = startBackground;
            this.startRect = startRect;
            this.endBitmap = endBackground;
            this.endRect = endRect;
            // Example: a start size of 20 and an end size of 40 give 20/60, so the switch happens
            // a third of the way through; equal sizes switch halfway.
            switchProgress = textSizeStart / (textSizeEnd + textSizeStart);
            paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }

        public void setProgress(float progress) {
            // The swap happens once. After it, startBitmap and startRect point at the end data,
            // and lower progress values do not restore them.
            if (!swapped && progress >= switchProgress) {
                startBitmap = endBitmap;
                //noinspection SuspiciousNameCombination
                startRect = endRect;
                swapped = true;
            }
        }

        public PointF getTopLeft() {
            return topLeft;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Rounds the float corner to whole pixels; topLeft must have been set before this runs.
         */
        public final void updateBounds() {
            int left = Math.round(topLeft.x);
            int top = Math.round(topLeft.y);
            setBounds(left, top, left + width, top + height);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawBitmap(startBitmap, startRect, getBounds(), paint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getAlpha() {
            return paint.getAlpha();
        }

        @Override
        public ColorFilter getColorFilter() {
            return paint.getColorFilter();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        public void setWidth(int w) {
            width = w;
            updateBounds();
        }

        public void setTopLeft(PointF topLeft) {
            this.topLeft = topLeft;
            updateBounds();
        }

        public void setHeight(int height) {
            this.height = height;
            updateBounds();
        }
    }


    // Contains positions for a line within the two drawn text pieces
    public static class LineMatch {
        /**
         * Both rectangles are in their own view's coordinates with padding already added. The
         * flags say whether the segment lies within each view's text height.
         */
        public final Rect startRect;
        public final boolean startVisible;
        public final Rect endRect;
        public final boolean endVisible;

        public LineMatch(Rect startRect, boolean startVisible, Rect endRect, boolean endVisible) {
            this.startRect = startRect;
            this.startVisible = startVisible;
            this.endRect = endRect;
            this.endVisible = endVisible;
        }
    }

    /**
     * Reads the values ReflowData needs from a TextView. Text width and height exclude the
     * compound padding on both sides. getPadding gives the left and top compound padding, which is
     * the offset at which the text starts inside the view.
     */
    public static class TextViewInfo {
        public final TextView textView;

        public TextViewInfo(TextView textView) {
            this.textView = textView;
        }

        public float getLineSpacingExtra() {
            return textView.getLineSpacingExtra();
        }

        public float getLineSpacingMultiplier() {
            return textView.getLineSpacingMultiplier();
        }

        public int getMaxLines() {
            return textView.getMaxLines();
        }

        public String getText() {
            return textView.getText().toString();
        }

        public int getTextColor() {
            return textView.getCurrentTextColor();
        }

        public int getTextHeight() {
            return textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        }

        public Point getPadding() {
            return new Point(textView.getCompoundPaddingLeft(), textView.getCompoundPaddingTop());
        }

        public float getTextSize() {
            return textView.getTextSize();
        }

        public int getTextWidth() {
            return textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public static class ReflowData implements Parcelable {

        public final String text;
        public final float textSize;
        public final int textColor;
        public final Rect bounds;
        public final float lineSpacingExtra;
        public final float lineSpacingMultiplier;
        public final Point padding;
        public final int textHeight;
        public final int textWidth;
        public final int maxLines;
        public String fontFamily;
        public final boolean recycleOnEnd;

        /**
         * Snapshots the TextView at construction time, so later changes to the view are not
         * reflected. Bounds come from getLocationInWindow, so start and end data share one
         * coordinate space when both views are in the same window.
         */
        public ReflowData(TextViewInfo textView, String fontFamily, boolean recycleOnEnd) {
            this.recycleOnEnd = recycleOnEnd;
            this.fontFamily = fontFamily;
            text = textView.getText();
            textSize = textView.getTextSize();
            textColor = textView.getTextColor();

            final View view = textView.getTextView();
            final int[] location = new int[2];
            view.getLocationInWindow(location);
            bounds = new Rect(
                    location[0],
                    location[1],
                    location[0] + view.getWidth(),
                    location[1] + view.getHeight()
            );

            padding = textView.getPadding();
            textHeight = textView.getTextHeight();
            lineSpacingExtra = textView.getLineSpacingExtra();
            lineSpacingMultiplier = textView.getLineSpacingMultiplier();
            textWidth = textView.getTextWidth();
            maxLines = textView.getMaxLines();
        }

        public static final Creator<ReflowData> CREATOR = new Creator<ReflowData>() {
            @Override
            public ReflowData createFromParcel(Parcel in) {
                return new ReflowData(in);
            }

            @Override
            public ReflowData[] newArray(int size) {
                return new ReflowData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order, and the Parcel constructor reads them back in that
         * same order. Adding or moving a field means changing both.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(text);
            parcel.writeFloat(textSize);
            parcel.writeInt(textColor);
            parcel.writeValue(bounds);
            parcel.writeFloat(lineSpacingExtra);
            parcel.writeFloat(lineSpacingMultiplier);
            parcel.writeValue(padding);
            parcel.writeInt(textHeight);
            parcel.writeInt(textWidth);
            parcel.writeInt(maxLines);
            parcel.writeString(fontFamily);
            parcel.writeByte((byte) (recycleOnEnd ? 1 : 0));
        }

        public ReflowData(Parcel in) {
            text = in.readString();
            textSize = in.readFloat();
            textColor = in.readInt();
            // bounds and padding go through writeValue and readValue, which store the value's
            // class along with it; that is why a class loader is passed here.
            bounds = (Rect) in.readValue(Rect.class.getClassLoader());
            lineSpacingExtra = in.readFloat();
            lineSpacingMultiplier = in.readFloat();
            padding = (Point) in.readValue(Point.class.getClassLoader());
            textHeight = in.readInt();
            textWidth = in.readInt();
            maxLines = in.readInt();
            fontFamily = in.readString();
            recycleOnEnd = in.readByte() != 0;
        }
    }
}
