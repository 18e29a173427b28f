/*
 * Stand-in for the snowfall library's view (not served): the app's own SimpleSnowFallView falls
 * the snow.
 */
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;

import com.garnolor.android.common.widget.SimpleSnowFallView;

public class SnowfallView extends SimpleSnowFallView {

    public SnowfallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
