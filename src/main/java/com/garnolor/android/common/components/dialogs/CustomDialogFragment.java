/*
 * Base for dialogs that place their own view inside a shared frame. onCreateView inflates the
 * frame layout from getLayout and applies the arguments to it. It then asks the subclass for its
 * content through onCreateCustomView, places that in the custom_view container, and finally calls
 * onPostCreateCustomView with the whole root view. Subclasses may override getLayout, but the
 * layout they return must still contain a FrameLayout with the id custom_view.
 */
package com.garnolor.android.common.components.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.common.R;

public abstract class CustomDialogFragment extends SimpleDialogFragment {


    public int getLayout() {
        return R.layout.dialog_custom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without an activity no view is created.
        if (activity == null) {
            return null;
        }
        View root = LayoutInflater.from(activity).inflate(getLayout(), parent, false);

        applyArguments(root, getArguments());

        // The subclass inflates with the same parent but does not attach, so the view is added
        // here; returning null leaves the container as the layout defines it.
        View customView = onCreateCustomView(inflater, parent, savedInstanceState);
        if (customView != null) {
            FrameLayout viewGroup = (FrameLayout) root.findViewById(R.id.custom_view);
            viewGroup.addView(customView);
            viewGroup.setVisibility(View.VISIBLE);
            // Replacing the layout params with LinearLayout ones relies on the container's parent
            // being a LinearLayout.
            if (isFullScreen()) {
                // let the custom view fill the whole dialog
                viewGroup.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                );
            }
        }

        onPostCreateCustomView(root);

        return root;
    }

    public abstract View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    public abstract void onPostCreateCustomView(View customView);
}
