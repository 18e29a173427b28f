/*
 * Shows a banner dialog and picks its layout by whether the dialog is full screen. It attaches an
 * OnBannerCloseClickListener and an OnBannerActionClickListener, each to one of two button groups,
 * and registers a global layout listener on the inflated view that onDestroy unregisters again. A
 * nested ImageView ties its height to its width, and the nested factory returns new instances of
 * this dialog.
 */
package com.garnolor.android.home.updatecheck;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.DensityUtils;
import unnamed.OnBannerActionClickListener;
import unnamed.OnBannerCloseClickListener;
import unnamed.OnBannerLayoutListener;

public class MovementBannerDialogFragment extends CustomDialogFragment {

    /**
     * Holds the inflated view, whose tree observer onDestroy uses to unregister the layout
     * listener.
     */
    public View contentView;
    /**
     * The same instance must be passed on removal as was registered, so it is kept here.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        // Uses the tablet layout when isFullScreen returns true, otherwise the smart layout.
        final int contentViewLayoutId = isFullScreen() ? R.layout.fr_dialog_movement_banner_tablet : R.layout.fr_dialog_movement_banner_smart;

        // With a null parent, layout params on the XML root are not resolved against a container.
        contentView = inflater.inflate(contentViewLayoutId, null);

        contentView.findViewById(R.id.group_main_buttons).setOnClickListener(new OnBannerCloseClickListener(this));

        contentView.findViewById(R.id.group_alpha_buttons).setOnClickListener(new OnBannerActionClickListener(this));

        globalLayoutListener = new OnBannerLayoutListener(this);

        // listen for global layout changes of the content view
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        return contentView;
    }

    @Override
    protected void onPostCreateCustomView(View view) {
        // nothing to do here
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreateCustomView, using the tree observer of the
        // same content view.
        DensityUtils.removeGlobalLayoutListener(contentView.getViewTreeObserver(), globalLayoutListener);
    }



    public static class MovementBannerImageView extends ImageView {

        public MovementBannerImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public MovementBannerImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MovementBannerImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times 0.806, truncated: a width of 1000 px gives 806 px and 500
            // px gives 403 px.
            final int height = (int) (width * 0.806F);
            // The width spec passes through unchanged, and the computed height is forced with
            // EXACTLY.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The factory, which instantiates the {@link MovementBannerDialogFragment}.
     */
    public static class Factory extends SimpleDialogFragment.Builder {

        @Override
        protected SimpleDialogFragment createFragment() {
            return createMovementBannerFragment();
        }

        /**
         * Subclasses of the factory can override this to supply another
         * MovementBannerDialogFragment instance.
         */
        protected MovementBannerDialogFragment createMovementBannerFragment() {
            return new MovementBannerDialogFragment();
        }

    }
}
