/*
 * Builds a layout whose image is kept larger than the layout itself by inflating a template that
 * holds a ScrollView and an OverSizedImageView. On every non-zero resize it hands the image view
 * minimum dimensions of 1.5 times the new size. The image view then grows past those minimums
 * while keeping its drawable's aspect ratio.
 */
package com.garnolor.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garnolor.android.common.R;

public class MightyEpicParalacticImageScrollView extends LinearLayout  {
    public static final String tag = MightyEpicParalacticImageScrollView.class.getSimpleName();

    private ScrollView contentScrollView;
    private OverSizedImageView imageView;

    public MightyEpicParalacticImageScrollView(Context context) {
        super(context);
        initViews();
    }

    public MightyEpicParalacticImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public MightyEpicParalacticImageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the template's children to this layout, and it must run
        // before the lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.template_mighty_epic_paralactic_image_scroll_view, this);
        contentScrollView = (ScrollView) findViewById(R.id.paralacticScrollView);
        imageView = (OverSizedImageView) findViewById(R.id.paralacticImageView);
    }

    public ScrollView getContentScrollView() {
        return contentScrollView;
    }

    public OverSizedImageView getImageView() {
        return imageView;
    }

    /**
     * Overwritten to assure that the underlying image is bigger than the actual view (1.5 times its size).
     * @param w the new width
     * @param h the new height
     * @param oldw the old width
     * @param oldh the old height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height leaves the previous minimums in place.
        if (w > 0 && h > 0) {
            // For example, 333 by 800 gives 499 by 1200, because the cast truncates 499.5.
            imageView.setMinDimensions((int)(w * 1.5f), (int)(h * 1.5f));
        }
    }
}
