/*
 * Lays a title, a category and a favorite icon in one horizontal row, measuring each child at its
 * natural width and then either cutting the title to fit or pushing the category away with a right
 * margin. setIsFavorite sets the flag that decides whether the icon's width counts, toggles the
 * icon's visibility and requests fresh layouts so onMeasure runs again with the new flag.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtils;
import com.garnolor.android.common.R;

/**
 * Shows a title, a category and an optional favorite icon in one row,
 * shortening the title when everything does not fit.
 */
public class TitleCategoryFavoriteView extends LinearLayout {

    private TextView titleView;
    private CategoryView categoryView;
    private ImageView iconView;

    /**
     * Read by onMeasure; only when true does the icon's width take space in the row.
     */
    private boolean isFavorite;

    public TitleCategoryFavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public TitleCategoryFavoriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TitleCategoryFavoriteView(Context context) {
        super(context);
        initView(null);
    }

    private void initView(final AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.title_category_favorite, this);

        iconView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        categoryView = (CategoryView) findViewById(R.id.category);
    }

    @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Runs first so getMeasuredWidth below holds the row's own width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural width.
        iconView.measure(0, 0);
        int iconWidth = isFavorite ? iconView.getMeasuredWidth() : 0;

        categoryView.measure(0, 0);
        int categoryWidth = categoryView.getMeasuredWidth();

        titleView.measure(0, 0);
        int titleWidth = titleView.getMeasuredWidth();

        int measuredWidth = getMeasuredWidth();

        // recover layout params of the iconView for the icon visibility
        ViewGroup.LayoutParams imageViewlayoutParames = iconView.getLayoutParams();
        // after setIsFavorite has been called and the icon width is set to '0', the view has to be set to exactly to the width '0'
        imageViewlayoutParames.width = iconWidth;

        // must fit it all -> shorten titleView
        if (titleWidth + categoryWidth > measuredWidth - iconWidth) {

            // create new spec for shortening layout params
            int newWidthSpec = View.MeasureSpec.makeMeasureSpec(
                    (measuredWidth - categoryWidth - iconWidth - DensityUtils
                            .dpToPx(6 * getContext().getResources().getDisplayMetrics().density)),
                    View.MeasureSpec.EXACTLY);

            // The title gets exactly what remains after category, icon and a gap from
            // DensityUtils.dpToPx of 6 times the display density; e.g. width 600, category 150,
            // icon 40 and title 500 overflow 560, so the title gets 410 minus the gap.
            titleView.measure(newWidthSpec, 0);

            // categoryWidth now holds an EXACTLY spec at the category's natural width, not a pixel
            // count.
            categoryWidth = View.MeasureSpec.makeMeasureSpec(categoryWidth, View.MeasureSpec.EXACTLY);
            categoryView.measure(categoryWidth, 0);
            // right position
            LayoutParams categoryLayoutParam = (LayoutParams) categoryView.getLayoutParams();
            // No margin is needed when the title already fills the leftover space.
            categoryLayoutParam.rightMargin = 0;

        } else {
            imageViewlayoutParames = titleView.getLayoutParams();
            imageViewlayoutParames.width = titleWidth;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(imageViewlayoutParames.width, View.MeasureSpec.EXACTLY);
            titleView.measure(widthSpec, 0);
            LayoutParams categoryLayoutParam = (LayoutParams) categoryView.getLayoutParams();
            // All spare width becomes the category's right margin, e.g. width 600, title 200,
            // category 150 and no icon leave 250 minus the gap.
            categoryLayoutParam.rightMargin = (measuredWidth - categoryWidth - titleWidth - iconWidth) - DensityUtils
                    .dpToPx(6 * getContext().getResources().getDisplayMetrics().density);
        }
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        // GONE drops the icon from the row; onMeasure also counts its width as 0 while not
        // favorite.
        if (iconView != null) {
            iconView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        }

        refreshLayouts();
    }

    private void refreshLayouts() {
        iconView.requestLayout();
        categoryView.requestLayout();
        titleView.requestLayout();
    }
}
