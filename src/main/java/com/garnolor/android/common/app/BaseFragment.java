package com.garnolor.android.common.app;

import android.os.Bundle;
import android.view.View;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

/**
 * The app's base fragment: once its view is made, subclasses set the view up in
 * {@link #onInitViewsFinished} and, on recreation, restore their state in {@link #onRestoreInstanceState}.
 */
public class BaseFragment extends BaseDiFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitViewsFinished(view, savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    protected void onInitViewsFinished(View contentView, Bundle savedInstanceState) {
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
