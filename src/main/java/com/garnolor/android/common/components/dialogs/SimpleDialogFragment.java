/*
 * Shows a dialog with an optional title, message, clickable link spans and up to two buttons, all
 * configured through a Bundle that a builder fills. A builder subclass picks the fragment type in
 * createFragment, and build attaches the bundle from createArguments. onCreate reads the sizing
 * flags, onCreateView inflates the layout and applyArguments fills it, and a show listener sizes
 * the window. Button and link clicks go first to an overridable hook that returns true to consume
 * the event, then to the host activity and the target fragment if they implement the listener
 * interfaces; the dialog dismisses itself when neither handled them.
 */
package com.garnolor.android.common.components.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.common.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ClickifyHelper;
import unnamed.DeviceUtils;

/**
 * DialogFragment for some simple use cases with a title, message and max two buttons.
 *
 * Consider using the Builder for defining your content and creating the SimpleDialogFragment,
 * even though you can manipulate the dialog after creation of the Fragment.
 */
public class SimpleDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Weights below this count as unset, so a builder that never sets weight (0) falls back to the
	 * simple_dialog_weight dimension.
	 */
	public static final double EPSILON = 0.001D;

	public static final String ARG_MESSAGE = "arg_message";

	public static final String ARG_MESSAGE_RESOURCE_ID = "arg_message_resource_id";
	public static final String ARG_POS_BUTTON_TEXT = "arg_pos_button_text";
	public static final String ARG_NEG_BUTTON_TEXT = "arg_neg_button_text";
	public static final String ARG_CLICKIFY_TEXT = "arg_clickify_text";
	public static final String ARG_TITLE = "arg_title";
	public static final String ARG_WEIGHT = "arg_weight";
	public static final String ARG_IS_FULLSCREEN = "arg_is_full_screen";
	public static final String ARG_WRAP_CONTENT = "arg_wrap_content";
	public static final String ARG_IS_FULLWIDTH = "arg_is_full_width";
	public static final String ARGS_ROOT_VIEW_ID = "arg_root_view_id";
	public static final String ARG_MULTILINE_TITLE = "arg_multiline_title";
	public static final String ARG_DISMISS_ON_BUTTON_PRESS = "arg_dismiss_on_button_press";

	/**
	 * Fraction of the display width the dialog takes in the default sizing branch, e.g. 0.8 on a
	 * 1080 px wide display gives 864 px.
	 */
	public float weight;
	public boolean isFullScreen, isFullWidth, wrapContent, dismissOnButtonPress;

	/**
	 * Set by applyArguments only when the matching text is non-empty, so either may stay null; the
	 * enable setters below check for that.
	 */
	public Button positiveButton, negativeButton;

	/**
	 * Application context taken in onCreate and read later by the show listener, which throws if
	 * it is still null at that point.
	 */
	public Context appCtx;

	/**
	 * Concrete builder for plain dialogs; fragment subclasses provide their own builder that
	 * overrides createFragment.
	 */
	public static class Builder extends AbstractBuilder<SimpleDialogFragment, Builder> {

		@Override
		public SimpleDialogFragment createFragment() {
			return new SimpleDialogFragment();
		}
	}

	/**
	 * Implemented by the host activity or the target fragment; when both implement it, both are
	 * called.
	 */
	public interface ButtonClickListener {
		void onPositiveButtonClick(SimpleDialogFragment dialog);
		void onNegativeButtonClick(SimpleDialogFragment dialog);
	}

	public interface ClickifyLinkListener {
		void onClickifyLinkClicked(SimpleDialogFragment dialog, String clickifyUrl);
	}

	public interface DismissListener {
		void onDismiss(SimpleDialogFragment dialog);
	}

	/**
	 * K is the concrete builder type, so chained setters return it without casts at the call site.
	 * Being Serializable lets an instance travel in an Intent extra and be built later, as
	 * TransparentDialogActivity does.
	 */
	public static abstract class AbstractBuilder<T extends SimpleDialogFragment, K extends AbstractBuilder<T, K>> implements Serializable {

		public CharSequence message;
		public String title;
		public String positiveButtonText, negativeButtonText;
		public boolean isFullScreen;
		/**
		 * Each non-empty entry becomes a clickable span in the message via ClickifyHelper.
		 */
		public ArrayList<String> clickifyText = new ArrayList<>();
		public boolean wrapContent;
		/**
		 * NO_ID keeps the layout's own root id; a messageResourceId of 0 means no resource
		 * message.
		 */
		public int rootViewId = View.NO_ID, messageResourceId;
		public float weight;
		public boolean dismissOnButtonPress;

		public boolean multilineTitle;

		public abstract T createFragment();

		/**
		 * Arguments are attached before the fragment is returned, so they are present when the
		 * fragment's onCreate reads them.
		 */
		public T build() {
			T fragment = createFragment();
			fragment.setArguments(createArguments());
			return fragment;
		}

		public K setMessage(final CharSequence message) {
			this.message = message;
			return (K) this;
		}

		public K setTitle(final String title) {
			this.title = title;
			return (K) this;
		}

		public K setPositiveButtonText(final String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return (K) this;
		}

		/**
		 * Subclass builders call this through super and add their own keys to the returned bundle.
		 * Every field is written, defaults included, so readers get 0, false or null rather than a
		 * missing key.
		 */
		public Bundle createArguments() {
			Bundle arguments = new Bundle();

			arguments.putString(ARG_TITLE, title);
			arguments.putCharSequence(ARG_MESSAGE, message);
			arguments.putStringArrayList(ARG_CLICKIFY_TEXT, clickifyText);
			arguments.putInt(ARG_MESSAGE_RESOURCE_ID, messageResourceId);
			arguments.putString(ARG_POS_BUTTON_TEXT, positiveButtonText);
			arguments.putString(ARG_NEG_BUTTON_TEXT, negativeButtonText);
			arguments.putFloat(ARG_WEIGHT, weight);
			arguments.putBoolean(ARG_IS_FULLSCREEN, isFullScreen);
			arguments.putBoolean(ARG_WRAP_CONTENT, wrapContent);
			arguments.putBoolean(ARG_MULTILINE_TITLE, multilineTitle);
			arguments.putBoolean(ARG_DISMISS_ON_BUTTON_PRESS, dismissOnButtonPress);
			arguments.putInt(ARGS_ROOT_VIEW_ID, rootViewId);

			return arguments;
		}

		public K enableWrapContent() {
			this.wrapContent = true;
			return (K) this;
		}

		public K setMessageResourceId(final int messageResourceId) {
			this.messageResourceId = messageResourceId;
			return (K) this;
		}

		public K setMultilineTitle(final boolean multilineTitle) {
			this.multilineTitle = multilineTitle;
			return (K) this;
		}

		public K enableDismissOnButtonPress() {
			this.dismissOnButtonPress = true;
			return (K) this;
		}

		public K setNegativeButtonText(final String negativeButtonText) {
			this.negativeButtonText = negativeButtonText;
			return (K) this;
		}

		public K setRootViewId(final int rootViewId) {
			this.rootViewId = rootViewId;
			return (K) this;
		}

		public K setFullScreen(boolean fullScreen) {
			this.isFullScreen = fullScreen;
			return (K) this;
		}

	}

	/**
	 * Routes every dismissal through the state-loss variant, so dismissing after the activity has
	 * saved its state does not throw.
	 */
	@Override
	public void dismiss() {
		dismissAllowingStateLoss();
	}

	/**
	 * Reads only the sizing flags here; the content keys are read later in applyArguments.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			weight = arguments.getFloat(ARG_WEIGHT);
			isFullScreen = arguments.getBoolean(ARG_IS_FULLSCREEN);
			isFullWidth = arguments.getBoolean(ARG_IS_FULLWIDTH);
			wrapContent = arguments.getBoolean(ARG_WRAP_CONTENT);
		}

		// Full-screen dialogs use a fixed style; otherwise the style comes from the activity
		// theme's dialogStyle attribute.
		setStyle(DialogFragment.STYLE_NO_FRAME, isFullScreen ? R.style.HRSDialogActivity : resolveDialogStyle(getActivity()));

		if (getActivity() != null) {
			appCtx = getActivity().getApplicationContext();
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);

		// Sizing runs in the show listener, each time the dialog is shown. Branches are checked in
		// order: full screen, then full width (skipped on tablets), then wrap content, then a
		// fraction of the display width.
		dialog.setOnShowListener(dialogInterface -> {
			if (isFullScreen) {
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			} else if (isFullWidth && !DeviceUtils.isTablet(appCtx)) {
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			} else if (wrapContent) {
				dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			} else {
				if (appCtx == null) {
					throw new IllegalStateException("Make sure onCreate() was called before starting this operation!");
				}

				int displayWidth = appCtx.getResources().getDisplayMetrics().widthPixels;
				float width = weight;

				// A weight of 0 or anything below EPSILON is replaced by the float stored in the
				// simple_dialog_weight dimension.
				if (width < EPSILON) {
					TypedValue frameResourceWidth = new TypedValue();
					appCtx.getResources().getValue(R.dimen.simple_dialog_weight, frameResourceWidth, true);
					width = frameResourceWidth.getFloat();
				}

				// Example: widthPixels 1080 and width 0.75 give setLayout(810, WRAP_CONTENT); the
				// int cast truncates any fraction of a pixel.
				dialog.getWindow().setLayout((int) (displayWidth * width), WindowManager.LayoutParams.WRAP_CONTENT);
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * Returns no view while detached from an activity. Inflation goes through getLayoutResourceId
	 * so subclasses can swap the layout, and applyArguments fills it before the optional root id
	 * override.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return null;
		}
		LayoutInflater customInflater = LayoutInflater.from(activity);

		final View rootView = customInflater.inflate(getLayoutResourceId(), container, false);

		applyArguments(rootView, getArguments());

		// The root id is replaced only when the builder stored a rootViewId other than NO_ID.
		if (getArguments() != null && getArguments().getInt(ARGS_ROOT_VIEW_ID, View.NO_ID) != View.NO_ID) {
			rootView.setId(getArguments().getInt(ARGS_ROOT_VIEW_ID, R.id.content_wrapper));
		}

		return rootView;
	}

	/**
	 * Both the activity and the target fragment are notified if both implement DismissListener;
	 * TransparentDialogActivity relies on this to finish itself.
	 */
	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);

		FragmentActivity activity = getActivity();
		if (activity instanceof DismissListener) {
			((DismissListener) activity).onDismiss(this);
		}

		Fragment targetFragment = getTargetFragment();
		if (targetFragment instanceof DismissListener) {
			((DismissListener) targetFragment).onDismiss(this);
		}
	}

	/**
	 * applyArguments looks up title, message and button_bar in whatever layout this returns.
	 */
	public int getLayoutResourceId() {
		return R.layout.dialog_simple;
	}

	/**
	 * Buttons added without a custom listener route here. The notify call may already dismiss when
	 * no listener handled the click, and dismissOnButtonPress then dismisses regardless of
	 * handling.
	 */
	@Override
	public void onClick(final View clickedView) {
		if (clickedView.equals(positiveButton)) {
			notifyOnPositiveButtonClicked();
		} else if (clickedView.equals(negativeButton)) {
			notifyOnNegativeButtonClicked();
		}

		if (dismissOnButtonPress) {
			dismiss();
		}
	}

	/**
	 * Buttons are built in code with the theme's dialogButtonStyle, kept to one line and
	 * ellipsized at the end. Text is upper-cased with the default locale, e.g. "cancel" becomes
	 * "CANCEL", so it must be non-null. A null listener falls back to this fragment's onClick.
	 */
	public Button addButton(final LinearLayout parent, final CharSequence text, final View.OnClickListener clicklistener) {

		Button button = new Button(getActivity(), null, R.attr.dialogButtonStyle);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setGravity(Gravity.CENTER);
		button.setEllipsize(TextUtils.TruncateAt.END);


		if (clicklistener == null) {
			button.setOnClickListener(this);
		} else {
			button.setOnClickListener(clicklistener);
		}

		button.setSingleLine();
		button.setText(text.toString().toUpperCase(Locale.getDefault()));

		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		parent.addView(button, layoutParams);

		// The bar is made visible once it holds a button, so a dialog without buttons keeps the
		// visibility its layout gives the bar.
		parent.setVisibility(View.VISIBLE);

		return button;
	}

	/**
	 * Besides filling views, this stores the button references and the dismissOnButtonPress flag
	 * on the fragment.
	 */
	public void applyArguments(final View parent, final Bundle arguments) {
		if (arguments != null) {
			String title = arguments.getString(ARG_TITLE);
			if (!TextUtils.isEmpty(title)) {
				TextView titleTextView = (TextView) parent.findViewById(R.id.title);
				titleTextView.setText(title);
				titleTextView.setVisibility(View.VISIBLE);
			}

			// Looked up unconditionally because link spans are attached to it even when no message
			// is set.
			TextView messageTextView = (TextView) parent.findViewById(R.id.message);
			CharSequence message = arguments.getCharSequence(ARG_MESSAGE);
			if (!TextUtils.isEmpty(message)) {
				messageTextView.setText(message);
				messageTextView.setVisibility(View.VISIBLE);
			}

			// Runs after the text message, so a non-zero resource id replaces that text.
			int messageResourceId = arguments.getInt(ARG_MESSAGE_RESOURCE_ID);
			if (messageResourceId != 0) {
				messageTextView.setText(messageResourceId);
				messageTextView.setVisibility(View.VISIBLE);
			}

			// Applied after the final text is set, so the spans land on the text actually shown.
			addClickifyLinks(messageTextView, arguments.getStringArrayList(ARG_CLICKIFY_TEXT));

			LinearLayout buttonBar = (LinearLayout) parent.findViewById(R.id.button_bar);
			String negativeText = arguments.getString(ARG_NEG_BUTTON_TEXT);

			// The negative button is added first, so when both exist the positive one is the bar's
			// last child.
			if (!TextUtils.isEmpty(negativeText)) {
				negativeButton = addButton(buttonBar, negativeText, null);
				negativeButton.setId(R.id.dialog_button_negative);
			}
			final String positiveButtonText = arguments.getString(ARG_POS_BUTTON_TEXT);
			if (!TextUtils.isEmpty(positiveButtonText)) {
				positiveButton = addButton(buttonBar, positiveButtonText, null);
				positiveButton.setId(R.id.dialog_button_positive);
			}

			// Example: bar right padding 24 px and last button right padding 8 px give the bar 16
			// px; a button padding larger than the bar's yields a negative value.
			if (buttonBar != null) {
				// subtract the last button's own right padding from the button bar's right padding
				View v = buttonBar.getChildAt(buttonBar.getChildCount() - 1);
				if (v != null) {
					final int padding = buttonBar.getPaddingRight() - v.getPaddingRight();
					buttonBar.setPadding(buttonBar.getPaddingLeft(), buttonBar.getPaddingTop(), padding, buttonBar.getPaddingBottom());
				}
			}

			if (arguments.getBoolean(ARG_MULTILINE_TITLE, false)) {
				TextView textView = (TextView) parent.findViewById(R.id.title);
				textView.setSingleLine(false);
			}

			// Read here rather than in onCreate, so onClick sees the flag only once the view has
			// been created.
			dismissOnButtonPress = arguments.getBoolean(ARG_DISMISS_ON_BUTTON_PRESS, false);
		}
	}

	/**
	 * Empty entries are skipped; each remaining string gets a span whose click calls
	 * notifyClickifyLinkClicked with that same string.
	 */
	private void addClickifyLinks(final TextView textView, final List<String> urlsToClick) {
		if (urlsToClick != null) {
			for (final String urls : urlsToClick) {
				if (!TextUtils.isEmpty(urls)) {
					ClickifyHelper.clickify(textView, urls, () -> notifyClickifyLinkClicked(urls));
				}
			}
		}
	}

	/**
	 * Returns the resource id of the theme's dialogStyle attribute, or 0 (the TypedValue default)
	 * when the theme does not resolve it.
	 */
	public static int resolveDialogStyle(Context context) {
		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.dialogStyle, outValue, true);
		return outValue.resourceId;
	}

	/**
	 * A subclass hook returning true stops the event; otherwise the activity and then the target
	 * fragment are offered it, and if neither implements ButtonClickListener the dialog dismisses.
	 */
	public void notifyOnPositiveButtonClicked() {
		if (onPositiveButtonClicked()) {
			return;
		}

		FragmentActivity activity = getActivity();
		boolean handled = false;
		if (activity instanceof ButtonClickListener) {
			((ButtonClickListener) activity).onPositiveButtonClick(this);
			handled = true;
		}

		Fragment targetFragment = getTargetFragment();
		if (targetFragment instanceof ButtonClickListener) {
			((ButtonClickListener) targetFragment).onPositiveButtonClick(this);
			handled = true;
		}

		if (!handled) {
			dismiss();
		}
	}

	/**
	 * Same order as for the positive button: hook, activity, target fragment, then dismissal if
	 * none handled it.
	 */
	public void notifyOnNegativeButtonClicked() {
		if (onNegativeButtonClicked()) {
			return;
		}

		FragmentActivity activity = getActivity();
		boolean handled = false;
		if (activity instanceof ButtonClickListener) {
			((ButtonClickListener) activity).onNegativeButtonClick(this);
			handled = true;
		}

		Fragment targetFragment = getTargetFragment();
		if (targetFragment instanceof ButtonClickListener) {
			((ButtonClickListener) targetFragment).onNegativeButtonClick(this);
			handled = true;
		}

		if (!handled) {
			dismiss();
		}
	}

	/**
	 * Same flow for link taps; an unhandled tap dismisses the dialog.
	 */
	public void notifyClickifyLinkClicked(final String clickedUrl) {
		if (onClickifyLinkClicked(clickedUrl)) {
			return;
		}

		FragmentActivity activity = getActivity();
		boolean handled = false;
		if (activity instanceof ClickifyLinkListener) {
			((ClickifyLinkListener) activity).onClickifyLinkClicked(this, clickedUrl);
			handled = true;
		}

		Fragment targetFragment = getTargetFragment();
		if (targetFragment instanceof ClickifyLinkListener) {
			((ClickifyLinkListener) targetFragment).onClickifyLinkClicked(this, clickedUrl);
			handled = true;
		}

		if (!handled) {
			dismiss();
		}
	}

	/**
	 * Hooks for subclasses: returning true consumes the event before any listener sees it.
	 */
	public boolean onPositiveButtonClicked() {
		return false;
	}

	public boolean onNegativeButtonClicked() {
		return false;
	}

	public boolean onClickifyLinkClicked(final String clickedUrl) {
		return false;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * Does nothing until applyArguments has created the button.
	 */
	public void setNegativeButtonEnabled(final boolean enabled) {
		if (negativeButton != null) {
			negativeButton.setEnabled(enabled);
		}
	}

	public void setPositiveButtonEnabled(final boolean enabled) {
		if (positiveButton != null) {
			positiveButton.setEnabled(enabled);
		}
	}
}
