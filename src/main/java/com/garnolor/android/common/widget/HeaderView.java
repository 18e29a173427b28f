/*
 * Centered vertical header with an icon, a title and a text line, inflated from a fixed layout.
 * init sets padding, inflates the layout, finds the three views and selects the first built-in
 * icon. Attributes then set the background and the two text appearances. Afterwards, callers can
 * pick a built-in icon by type or supply a drawable, and the title and text setters also make
 * their views visible.
 */
package com.garnolor.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.d360.android.sdk.v2.R;

import unnamed.DensityUtils;

public class HeaderView extends LinearLayout
{
    private static final String TAG = HeaderView.class.getSimpleName();

    private ImageView iconView;
    private TextView titleView;
    private TextView textView;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public HeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public HeaderView(Context context)
    {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs)
    {
        setOrientation(VERTICAL);
        int paddingVertical = DensityUtils.dpToPx(8 * getResources().getDisplayMetrics().density);
        int paddingHorizontal = DensityUtils.dpToPx(12 * getResources().getDisplayMetrics().density);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setGravity(Gravity.CENTER);


        LayoutInflater.from(getContext()).inflate(2130903131, this);

        iconView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        textView = (TextView) findViewById(R.id.text);
        // Type 1 is applied here, so every header shows an icon until setIcon is called with
        // another type.
        setIcon(1);

        setCustomAttributes(attrs);
    }

    private void setCustomAttributes(AttributeSet attrs)
    {
        Theme theme = getContext().getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.HeaderView, 0, 0);
        try
        {
            // Each attribute falls back to a fixed resource when absent: index 0 sets the
            // background, 1 the title appearance and 2 the text appearance.
            setBackgroundResource(a.getResourceId(0, 2131624124));
            titleView.setTextAppearance(getContext(), a.getResourceId(1, 2131427637));
            textView.setTextAppearance(getContext(), a.getResourceId(2, 2131427649));
        }
        finally
        {
            a.recycle();
        }
    }

    public void setIcon(int type)
    {
        // Types 1 and 2 each pick one of two fixed images and show the icon. Any other value,
        // including 0, removes the icon with GONE so it takes no space.
        switch (type)
        {
        case 1:
            iconView.setImageResource(2130837574);
            iconView.setVisibility(View.VISIBLE);
            break;
        case 2:
            iconView.setImageResource(2130837658);
            iconView.setVisibility(View.VISIBLE);
            break;
        default:
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon even if an earlier setIcon call had removed it.
     */
    public void setIconDrawable(Drawable drawable)
    {
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Setting a title always reveals the view, even when the title is empty or null. Nothing in
     * this class hides the title or text again.
     */
    public void setTitle(String title)
    {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setText(CharSequence text)
    {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void setTitleTextAppearance(int textAppearance)
    {
        titleView.setTextAppearance(getContext(), textAppearance);
    }

    public void setTextAppearance(int textAppearance)
    {
        textView.setTextAppearance(getContext(), textAppearance);
    }

}
