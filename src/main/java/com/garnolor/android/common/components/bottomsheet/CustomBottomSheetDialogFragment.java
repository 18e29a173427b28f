/*
 * Hosts a subclass-supplied view inside the default bottom sheet. onCreateView lets the superclass
 * inflate the layout and apply the title, message and button arguments. It then asks the subclass
 * for its view and places it in the custom_view frame. Finally it calls onPostCreateCustomView
 * with the whole root, so subclasses can adjust views the superclass already filled.
 */
package com.garnolor.android.common.components.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnolor.android.common.R;

public abstract class CustomBottomSheetDialogFragment extends SimpleBottomSheetDialogFragment {

    @NonNull
    public abstract View onCreateCustomView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState);

    public abstract void onPostCreateCustomView(@NonNull final View rootView);

    public int getLayout() {
        return R.layout.bottom_sheet_default;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {
            final View customView = onCreateCustomView(inflater, container, savedInstanceState);

            // The frame is shown only once it holds a view; onPostCreateCustomView still runs when
            // no view is returned.
            if (customView != null) {
                final FrameLayout customViewContainer = rootView.findViewById(R.id.custom_view);
                customViewContainer.addView(customView);
                customViewContainer.setVisibility(View.VISIBLE);
            }

            onPostCreateCustomView(rootView);
        }

        return rootView;
    }
}
