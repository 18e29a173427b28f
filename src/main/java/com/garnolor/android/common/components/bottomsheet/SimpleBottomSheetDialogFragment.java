/*
 * Shows a bottom sheet whose title, message, up to two buttons and dismissal flags come from an
 * argument Bundle, usually written by AbstractBuilder.toBundle. onCreateView inflates the layout,
 * applyArguments fills the views and flags, and the dialog's show listener then sets up the
 * BottomSheetBehavior. A button click runs the subclass hook first, then notifies a host activity
 * and a target fragment that implement OnButtonClickListener. dismiss goes through
 * DialogTagRegistry under the fragment's tag, which is registered in onResume and unregistered in
 * onPause, so those two calls bracket the time the fragment can be found there.
 */
package com.garnolor.android.common.components.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garnolor.android.common.R;

import java.io.Serializable;
import java.util.Locale;

import unnamed.DialogTagRegistry;

@SuppressWarnings("squid:S1448")
public class SimpleBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by toBundle and applyArguments. ARG_DISMISS_BY_DRAGGING carries the
     * disableHidingByDragging flag, so true makes the sheet not hideable by dragging.
     */
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_MESSAGE = "arg_message";
    public static final String ARG_POS_BUTTON_TEXT = "arg_pos_button_text";
    public static final String ARG_NEG_BUTTON_TEXT = "arg_neg_button_text";
    public static final String ARG_DISMISS_ON_BUTTON_PRESS = "arg_dismiss_on_button_press";
    public static final String ARG_DISMISS_BY_DRAGGING = "arg_dismiss_by_dragging";

    /**
     * Each stays null unless its button text was given; onClick tells the buttons apart by
     * comparing the clicked view against these fields.
     */
    public Button negativeButton;
    public Button positiveButton;

    /**
     * Copied from the arguments, false when the key is absent; read later by onClick and by the
     * show listener.
     */
    public boolean dismissOnButtonPress;
    public boolean disableHidingByDragging;

    /**
     * Null until the dialog is first shown, so the layout listener skips peek-height updates
     * before then.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * The inflated layout must contain the title, message and button_bar views that applyArguments
     * looks up.
     */
    public int getLayoutResourceId() {
        return R.layout.bottom_sheet_default;
    }

    /**
     * Does nothing when arguments are null, leaving both flags at their current values. A missing
     * or empty title, message or button text leaves that view as the layout defines it. The
     * negative button is added before the positive one, so the positive button is the bar's last
     * child whenever both exist.
     */
    public void applyArguments(@NonNull final View rootView, @Nullable final Bundle arguments) {
        if (arguments != null) {
            final String title = arguments.getString(ARG_TITLE);

            if (!TextUtils.isEmpty(title)) {
                final TextView titleView = rootView.findViewById(R.id.title);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            final TextView messageView = rootView.findViewById(R.id.message);

            // Read as a CharSequence to match putCharSequence in toBundle, so styled text keeps
            // its spans.
            final CharSequence message = arguments.getCharSequence(ARG_MESSAGE);

            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }

            final LinearLayout buttonBarLayout = rootView.findViewById(R.id.button_bar);

            final String negativeButtonText = arguments.getString(ARG_NEG_BUTTON_TEXT);

            if (!TextUtils.isEmpty(negativeButtonText)) {
                negativeButton = addButton(buttonBarLayout, negativeButtonText);
                negativeButton.setId(R.id.dialog_button_negative);
            }

            final String positiveButtonText = arguments.getString(ARG_POS_BUTTON_TEXT);

            if (!TextUtils.isEmpty(positiveButtonText)) {
                positiveButton = addButton(buttonBarLayout, positiveButtonText);
                positiveButton.setId(R.id.dialog_button_positive);
            }

            // Must follow the button additions because it measures the bar's last child.
            setupButtonBarPadding(buttonBarLayout);

            dismissOnButtonPress = arguments.getBoolean(ARG_DISMISS_ON_BUTTON_PRESS, false);
            disableHidingByDragging = arguments.getBoolean(ARG_DISMISS_BY_DRAGGING, false);
        }
    }

    /**
     * Creates a single-line, centered button styled by dialogButtonStyle, with this fragment as
     * its click listener, and appends it to the bar, which becomes visible. The text is
     * upper-cased in the default locale, so "Cancel" shows as "CANCEL".
     */
    public Button addButton(final LinearLayout buttonBarLayout, final CharSequence text) {
        final Button button = new Button(getActivity(), null, R.attr.dialogButtonStyle);
        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        button.setSingleLine();
        button.setText(text.toString().toUpperCase(Locale.getDefault()));

        buttonBarLayout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonBarLayout.setVisibility(View.VISIBLE);
        return button;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog takes the returned root.
        final View rootView = LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), container, false);

        // Arguments are applied before the behaviour is set up, and the show listener reads
        // disableHidingByDragging only when the dialog appears.
        applyArguments(rootView, getArguments());
        setupBottomSheetBehaviour(rootView);

        return rootView;
    }

    /**
     * Installs two hooks. Every layout change of the root posts a task that sets the peek height
     * to the root's height. The show listener creates the behaviour from the root's parent, skips
     * the collapsed state, makes the sheet hideable unless dragging is disabled, and opens it
     * fully.
     */
    private void setupBottomSheetBehaviour(final View rootView) {
        // Posting defers the read until the layout pass has finished, so getHeight reports the new
        // size.
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> v.post(() -> {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setPeekHeight(v.getHeight());
            }
        }));
        getDialog().setOnShowListener(dialog -> {
            bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setHideable(!disableHidingByDragging);
            // STATE_EXPANDED
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    /**
     * Subtracts the last button's right padding from the bar's, so the trailing gap stays at the
     * bar's original padding. Example: a bar padding of 16 and a button padding of 8 give the bar
     * 8, and 8 + 8 = 16. An empty bar gives getChildAt(-1), which returns null, so nothing
     * changes. Each call subtracts again, so it should run once per bar.
     */
    public void setupButtonBarPadding(final LinearLayout buttonBarLayout) {
        if (buttonBarLayout != null) {
            // reduce the right padding by the padding of the last added button
            final View lastButton = buttonBarLayout.getChildAt(buttonBarLayout.getChildCount() - 1);

            if (lastButton != null) {
                final int rightButtonPadding = buttonBarLayout.getPaddingRight() - lastButton.getPaddingRight();

                // apply calculated reduced right padding
                buttonBarLayout.setPadding(buttonBarLayout.getPaddingLeft(), buttonBarLayout.getPaddingTop(), rightButtonPadding, buttonBarLayout.getPaddingBottom());
            }
        }
    }

    /**
     * Notifies first, then dismisses when dismissOnButtonPress is set; without that flag, the
     * notify method decides whether the sheet closes.
     */
    @Override
    public void onClick(final View buttonView) {
        if (buttonView.equals(positiveButton)) {
            notifyOnPositiveButtonClicked();
        } else if (buttonView.equals(negativeButton)) {
            notifyOnNegativeButtonClicked();
        }

        if (dismissOnButtonPress) {
            dismiss();
        }
    }

    /**
     * A true from the subclass hook ends handling. Otherwise the host activity and the target
     * fragment are each told if they implement the listener. If neither does, the sheet dismisses
     * itself, so the press is never ignored.
     */
    public void notifyOnNegativeButtonClicked() {
        if (onNegativeButtonClicked()) {
            return;
        }

        boolean notified = false;

        final FragmentActivity activity = getActivity();

        if (activity instanceof OnButtonClickListener) {
            ((OnButtonClickListener) activity).onNegativeButtonClick(this);
            notified = true;
        }

        final Fragment fragment = getTargetFragment();

        if (fragment instanceof OnButtonClickListener) {
            ((OnButtonClickListener) fragment).onNegativeButtonClick(this);
            notified = true;
        }

        if (!notified) {
            dismiss();
        }
    }

    /**
     * Same flow as the negative case, using onPositiveButtonClicked and onPositiveButtonClick.
     */
    public void notifyOnPositiveButtonClicked() {
        if (onPositiveButtonClicked()) {
            return;
        }

        boolean notified = false;

        final FragmentActivity activity = getActivity();

        if (activity instanceof OnButtonClickListener) {
            ((OnButtonClickListener) activity).onPositiveButtonClick(this);
            notified = true;
        }

        final Fragment fragment = getTargetFragment();

        if (fragment instanceof OnButtonClickListener) {
            ((OnButtonClickListener) fragment).onPositiveButtonClick(this);
            notified = true;
        }

        if (!notified) {
            dismiss();
        }
    }

    /**
     * Subclass hooks; returning true consumes the click, so no listener is called and no automatic
     * dismiss happens.
     */
    public boolean onPositiveButtonClicked() {
        return false;
    }

    public boolean onNegativeButtonClicked() {
        return false;
    }

    /**
     * Reads a float from the bottom_sheet_weight dimen. When it is below 1, the window is narrowed
     * to that share of the screen width at full height. Example: a width of 1200 px and a weight
     * of 0.75 give 900 px; a weight of 1 or more leaves the window alone.
     */
    private void setDialogWeight() {
        final int width = getResources().getDisplayMetrics().widthPixels;
        final TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.bottom_sheet_weight, outValue, true);
        final float weight = outValue.getFloat();

        if (weight < 1F && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout((int) (width * weight), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The action receives the instance from the registry and calls its private dismissDialog,
     * which reaches the library's dismiss without re-entering this override.
     */
    @Override
    public void dismiss() {
        // dismiss the instance registered under this fragment's tag
        DialogTagRegistry.invokeOnTaggedDialog(getContext(), "dismissSafe", SimpleBottomSheetDialogFragment.class, Void.class)
                .withAction((dialog, param) -> dialog.dismissDialog())
                .execute(null, getTag());
    }

    private void dismissDialog() {
        super.dismiss();
    }

    /**
     * Registered under the tag only while resumed, which is the window in which dismiss can find
     * this instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        DialogTagRegistry.register(getTag(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogTagRegistry.unregister(getTag());
    }

    /**
     * A host activity and a target fragment implementing OnDismissListener are both told, in that
     * order.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        final FragmentActivity activity = getActivity();

        if (activity instanceof OnDismissListener) {
            ((OnDismissListener) activity).onDismissed(this);
        }

        final Fragment fragment = getTargetFragment();

        if (fragment instanceof OnDismissListener) {
            ((OnDismissListener) fragment).onDismissed(this);
        }
    }

    /**
     * Width is applied here because the dialog window exists by onStart.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            setDialogWeight();
        }
    }

    public interface OnDismissListener {
        void onDismissed(SimpleBottomSheetDialogFragment dialog);
    }

    public interface OnButtonClickListener {

        void onNegativeButtonClick(SimpleBottomSheetDialogFragment dialog);

        void onPositiveButtonClick(SimpleBottomSheetDialogFragment dialog);
    }

    /**
     * Collects the dialog's texts and flags and turns them into its arguments. K is the concrete
     * builder type, so chained setters keep returning the subclass builder. The unchecked casts
     * hold only when each subclass passes itself as K. The message field has no setter here and is
     * assigned directly.
     */
    public abstract static class AbstractBuilder<T extends SimpleBottomSheetDialogFragment, K extends AbstractBuilder<T, K>> implements Serializable {

        public CharSequence message;

        public String positiveButtonText;
        public String negativeButtonText;

        public String title;

        public boolean dismissOnButtonPress;

        public boolean disableHidingByDragging;

        public K setTitle(@NonNull final String title) {
            this.title = title;
            return (K) this;
        }

        public K setNegativeButtonText(@NonNull final String title) {
            negativeButtonText = title;
            return (K) this;
        }

        public K setPositiveButtonText(@NonNull final String title) {
            positiveButtonText = title;
            return (K) this;
        }

        public K enableDismissOnButtonPress() {
            dismissOnButtonPress = true;
            return (K) this;
        }

        public K disableDragHiding() {
            disableHidingByDragging = true;
            return (K) this;
        }

        /**
         * Null texts are stored as null and read back by applyArguments as empty, so their views
         * are left untouched.
         */
        public Bundle toBundle() {
            final Bundle arguments = new Bundle();

            arguments.putString(ARG_TITLE, title);
            arguments.putCharSequence(ARG_MESSAGE, message);
            arguments.putString(ARG_POS_BUTTON_TEXT, positiveButtonText);
            arguments.putString(ARG_NEG_BUTTON_TEXT, negativeButtonText);
            arguments.putBoolean(ARG_DISMISS_ON_BUTTON_PRESS, dismissOnButtonPress);
            arguments.putBoolean(ARG_DISMISS_BY_DRAGGING, disableHidingByDragging);

            return arguments;
        }

        public abstract T createFragment();

        /**
         * createFragment supplies the concrete instance and build attaches the arguments, which
         * onCreateView applies later.
         */
        public T build() {
            final T dialog = createFragment();
            dialog.setArguments(toBundle());
            return dialog;
        }
    }
}
