package com.garnolor.android.common.components.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garnolor.android.common.R;

/**
 * Extension of simple dialog fragment, which can display dialog with header image. Header image will
 * be displayed above the dialog title.
 */
public class DialogFragmentWithHeaderImage extends SimpleDialogFragment {
    /**
     * Bundle key for a drawable resource id. If the key is missing or holds 0, no header image is
     * set.
     */
    protected static final String ARG_HEADER_IMAGE_RESOURCE_ID = "arg_header_image_resource_id";

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_simple_with_header;
    }

    @Override
    public void applyArguments(View dialogView, Bundle args) {
        super.applyArguments(dialogView, args);

        ImageView headerImageView = (ImageView) dialogView.findViewById(R.id.header_image_view);
        // determine image to display at top of dialog
        int headerImageResourceId = args.getInt(ARG_HEADER_IMAGE_RESOURCE_ID);
        // getInt returns 0 for a missing key, and 0 is never a valid resource id. In that case the
        // image view keeps the visibility it has in the layout.
        if (headerImageResourceId != 0) {
            headerImageView.setImageResource(headerImageResourceId);
            headerImageView.setVisibility(View.VISIBLE);
        }
    }

}
