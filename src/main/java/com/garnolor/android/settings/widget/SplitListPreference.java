package com.garnolor.android.settings.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list setting whose entries are the values themselves (the currency codes).
 */
public class SplitListPreference extends CustomListPreference {

    public SplitListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
