/*
 * Dialog fragment that shows an introduction built entirely from resource IDs: an optional header
 * image, a label, a title, a list of main points, a block of additional points, a second title, a
 * description and two buttons. Builder stores the IDs and writes them into the arguments Bundle
 * under fixed keys. onCreate reads them back, or dismisses the dialog when there are no arguments.
 * onPostCreateCustomView then resolves each ID and fills or hides the matching view. The nested
 * image view forces a height of 40 percent of its width on phones.
 */
package com.garnolor.android.common.components.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolor.android.common.widget.RoundRectCornerImageView;

import com.garnolor.android.common.R;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.ResourceHelper;

/**
 * Dialog displaying title, some introduction and a button.
 */
public class IntroductionDialogFragment extends CustomDialogFragment {

    /**
     * Height-to-width ratio used by AspectRationImageView on phones; for example, an image 1000 px
     * wide gets an exact height of 400 px.
     */
    private static final float HEADER_IMAGE_RATIO = 0.4f;

    /**
     * Resource IDs restored from the arguments; an ID never set on the Builder arrives as 0, the
     * Builder's field default.
     */
    private int headerPictureResId, labelId, titleId;
    /**
     * Null when the Builder had no array set, in which case the matching section adds nothing.
     */
    private int[] additionalPointsIds, mainPointsIds;
    private int additionalTitleId, descriptionId, closeButtonId, actionButtonId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            // With no arguments there is nothing to show, so the dialog is dismissed and every
            // field keeps its default.
            dismiss();
        } else {
            // These keys must match the ones Builder.createArguments writes.
            headerPictureResId = args.getInt("HEADER_PICTURE_ID");
            labelId = args.getInt("LABEL_ID");
            titleId = args.getInt("TITLE_ID");
            mainPointsIds = args.getIntArray("MAIN_POINTS_IDS");
            additionalTitleId = args.getInt("ADDITIONAL_TITLE_ID");
            additionalPointsIds = args.getIntArray("ADDITIONAL_POINTS_IDS");
            descriptionId = args.getInt("DESCRIPTION_ID");
            closeButtonId = args.getInt("CLOSE_BUTTON_ID");
            actionButtonId = args.getInt("ACTION_BUTTON_ID");
        }
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_introduction, container);
    }

    @Override
    public void onPostCreateCustomView(View contentView) {
        // setTextOrHide hides a view whose resolved text ListUtils.isEmpty reports as empty, so
        // sections without content take no space.
        setTextOrHide(contentView, ResourceHelper.getString(getContext(), labelId), R.id.label);
        setTextOrHide(contentView, ResourceHelper.getString(getContext(), titleId), R.id.dialog_title);

        if (mainPointsIds != null) {
            ViewGroup root = (ViewGroup) contentView.findViewById(R.id.main_points_layout);
            for (int mainPointId : mainPointsIds) {
                // Inflated with attachToRoot false so that root supplies the layout parameters,
                // then added explicitly; one row is added per ID, in array order.
                View mainPointView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_introduction_main_point_item, root, false);
                TextView mainPointTextView = (TextView) mainPointView.findViewById(R.id.main_point_title);
                mainPointTextView.setText(ResourceHelper.getText(getContext(), mainPointId));

                root.addView(mainPointView);
            }
        }

        // Additional points are joined into one text with newlines between them, and
        // TextUtils.concat keeps the spans of each Spannable; three IDs give their three texts on
        // three lines.
        CharSequence instructionMessage = "";
        if (additionalPointsIds != null) {
            for (int additionalPointId : additionalPointsIds) {
                Spannable string = ResourceHelper.getSpannable(getContext(), additionalPointId);
                // The first piece replaces the empty start value rather than being appended to it,
                // so the text gets no leading newline.
                instructionMessage = ListUtils.isEmpty(instructionMessage) ? string : TextUtils.concat(instructionMessage, "\n", string);
            }
        }

        setTextOrHide(contentView, instructionMessage, R.id.instructions_message);

        setTextOrHide(contentView, ResourceHelper.getString(getContext(), additionalTitleId), R.id.benefits_title);

        ImageView headerImageView = (ImageView) contentView.findViewById(R.id.header_image);
        // The header view is shown only when the ID resolves to a drawable; otherwise it is set to
        // GONE and removed from the layout.
        Drawable image = ResourceHelper.getDrawable(getContext(), headerPictureResId);
        if (image != null) {
            headerImageView.setVisibility(View.VISIBLE);
            headerImageView.setImageDrawable(image);
        } else {
            headerImageView.setVisibility(View.GONE);
        }

        setTextOrHide(contentView, ResourceHelper.getString(getContext(), descriptionId), R.id.description);

        addActionButtons(contentView);
    }

    /**
     * Builds a separate Bundle for the inherited applyArguments instead of using the fragment
     * arguments: the action ID becomes the positive button text, the close ID the negative one,
     * and any button press dismisses the dialog.
     */
    private void addActionButtons(View dialogView) {
        Bundle buttonArgs = new Bundle();
        buttonArgs.putString("arg_pos_button_text", ResourceHelper.getString(getContext(), actionButtonId));
        buttonArgs.putString("arg_neg_button_text", ResourceHelper.getString(getContext(), closeButtonId));
        buttonArgs.putBoolean("arg_dismiss_on_button_press", true);

        applyArguments(dialogView, buttonArgs);
    }

    /**
     * textViewId must name a TextView inside rootView, because the result is cast and used without
     * a null check.
     */
    private void setTextOrHide(View rootView, CharSequence txt, int textViewId) {
        TextView textView = (TextView) rootView.findViewById(textViewId);

        if (!ListUtils.isEmpty(txt)) {
            textView.setText(txt);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Collects resource IDs through chained with* calls; createArguments adds them to the base
     * builder's arguments under the keys onCreate reads.
     */
    public static class Builder extends SimpleDialogFragment.AbstractBuilder {

        private int labelId, titleId, descriptionId, additionalTitleId;
        private int[] mainPointsIds, additionalPointsIds;
        private int headerPictureId, closeButtonId, actionButtonId;

        public Builder() {
            super();
            // The close button defaults to the ok string, every other ID to 0 and both arrays to
            // null.
            closeButtonId = R.string.ok;
        }

        /**
         * Delegates to createFragment, which returns a new instance with no arguments set.
         */
        protected SimpleDialogFragment createDialogFragment() {
            return createFragment();
        }

        @Override
        public Bundle createArguments() {
            Bundle bundle = super.createArguments();
            bundle.putInt("HEADER_PICTURE_ID", headerPictureId);
            bundle.putInt("LABEL_ID", labelId);
            bundle.putInt("TITLE_ID", titleId);
            // A null array is stored as null and read back as null by getIntArray, which skips
            // that section.
            bundle.putIntArray("MAIN_POINTS_IDS", mainPointsIds);
            bundle.putInt("ADDITIONAL_TITLE_ID", additionalTitleId);
            bundle.putIntArray("ADDITIONAL_POINTS_IDS", additionalPointsIds);
            bundle.putInt("DESCRIPTION_ID", descriptionId);
            bundle.putInt("CLOSE_BUTTON_ID", closeButtonId);
            bundle.putInt("ACTION_BUTTON_ID", actionButtonId);

            return bundle;
        }

        public Builder withLabelId(int labelId) {
            this.labelId = labelId;
            return this;
        }

        public Builder withTitleId(int title) {
            this.titleId = title;
            return this;
        }

        public Builder withMainPointsIds(int[] mainPoints) {
            this.mainPointsIds = mainPoints;
            return this;
        }

        public Builder withAdditionalTitleId(int additionalTitle) {
            this.additionalTitleId = additionalTitle;
            return this;
        }

        public Builder withAdditionalPointsIds(int[] additionalPoints) {
            this.additionalPointsIds = additionalPoints;
            return this;
        }

        public Builder withHeaderPictureId(int headerPictureId) {
            this.headerPictureId = headerPictureId;
            return this;
        }

        public Builder withDescriptionId(int description) {
            this.descriptionId = description;
            return this;
        }

        public Builder withCloseButtonId(int closeButtonTextId) {
            this.closeButtonId = closeButtonTextId;
            return this;
        }

        public Builder withActionButtonId(int actionButtonId) {
            this.actionButtonId = actionButtonId;
            return this;
        }

        public IntroductionDialogFragment createFragment() {
            return new IntroductionDialogFragment();
        }
    }

    /**
     * On phones the exact height comes from the measured width times HEADER_IMAGE_RATIO; on other
     * devices the parent's measure specs pass through unchanged.
     */
    public static class AspectRationImageView extends RoundRectCornerImageView {
        public AspectRationImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public AspectRationImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AspectRationImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (DeviceUtils.isPhone(getContext())) {
                // Example: a width of 800 px gives an EXACTLY height spec of (int)(800 * 0.4) =
                // 320 px; the cast drops any fraction.
                int newHeightSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * HEADER_IMAGE_RATIO), MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, newHeightSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
