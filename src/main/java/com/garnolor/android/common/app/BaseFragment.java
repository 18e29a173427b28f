package com.garnolor.android.common.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

/**
 * The app's base fragment: once its view is made, subclasses set the view up in
 * {@link #onInitViewsFinished} and, on recreation, restore their state in {@link #onRestoreInstanceState}.
 */
public class BaseFragment extends BaseDiFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitPhoneView(view, savedInstanceState);
        onInitTabletView(view, view.findViewById(com.garnolor.android.common.R.id.sub_fragment_wrapper), savedInstanceState);
        onInitViewsFinished(view, savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /** Sets up the views every device shows. */
    public void onInitPhoneView(View rootView, Bundle savedInstanceState) {
    }

    /** Sets up what tablets show besides; the frame (sub_fragment_wrapper) is null where the layout has none. */
    public void onInitTabletView(View rootView, FrameLayout layoutFrame, Bundle savedInstanceState) {
    }

    protected void onInitViewsFinished(View contentView, Bundle savedInstanceState) {
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
