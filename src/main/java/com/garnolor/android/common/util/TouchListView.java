package com.garnolor.android.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The search mask's suggestion list; its touch handling is set by its owner. */
public class TouchListView extends ListView {

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
