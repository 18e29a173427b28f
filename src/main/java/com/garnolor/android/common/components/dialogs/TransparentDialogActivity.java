/*
 * Hosts dialogs and nothing else: an Intent from createIntent carries a serialized builder, a tag
 * and a cancelable flag, and showDialogFromIntent builds and shows the fragment under that tag.
 * Shown tags are tracked in dialogTags, saved across recreation, and removed as
 * SimpleDialogFragment reports each dismissal; the activity finishes once the list is empty.
 */
package com.garnolor.android.common.components.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import java.util.ArrayList;

import unnamed.AppComponentProvider;

/**
 * Starts only a DialogFragment.
 */
public class TransparentDialogActivity extends HrsBaseFragmentActivity implements SimpleDialogFragment.DismissListener {

	private static final String DIALOG_TAG = "DIALOG_TAG";
	private static final String DIALOG_KEY = "DIALOG_KEY";
	private static final String DIALOG_CANCELABLE = "DIALOG_CANCELABLE";
	/**
	 * Tags of dialogs this activity has shown; an empty list after a dismissal finishes the
	 * activity.
	 */
	public ArrayList<String> dialogTags = new ArrayList<>();

	public static Intent createIntent(final Context context, final SimpleDialogFragment.AbstractBuilder builder, final String dialogTag, final boolean cancelable) {
		Intent intent = new Intent(context, TransparentDialogActivity.class);
		intent.putExtra(DIALOG_KEY, builder);
		intent.putExtra(DIALOG_TAG, dialogTag);
		intent.putExtra(DIALOG_CANCELABLE, cancelable);
		return intent;
	}

	/**
	 * Defaults to a cancelable dialog.
	 */
	public static Intent createIntent(final Context context, final SimpleDialogFragment.AbstractBuilder builder, final String dialogTag) {
		return createIntent(context, builder, dialogTag, true);
	}

	/**
	 * A tag that already has a fragment removes that fragment instead of showing a second dialog
	 * under the same tag.
	 */
	public final void showDialogFromIntent(final Intent intent) {
		SimpleDialogFragment.AbstractBuilder builder = (SimpleDialogFragment.AbstractBuilder) intent.getSerializableExtra(DIALOG_KEY);

		String tag = intent.getStringExtra(DIALOG_TAG);
		boolean cancelable = intent.getBooleanExtra(DIALOG_CANCELABLE, true);
		Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragmentByTag == null) {
			dialogTags.add(tag);
			DialogFragment fragment = builder.build();
			fragment.show(getSupportFragmentManager(), tag);
			// show commits its transaction asynchronously, so setting the flag right after still
			// takes effect before the dialog is created.
			fragment.setCancelable(cancelable);
		} else {
			// a dialog with this tag is already shown
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(fragmentByTag);
			transaction.commit();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		inject2(AppComponentProvider.instance.getComponent());
		super.onCreate(savedInstanceState);
		// Disables the transition animation, so only the dialog appears to open.
		overridePendingTransition(0, 0);
		// On recreation the FragmentManager restores the dialog itself, so only the tag list is
		// reloaded here.
		if (savedInstanceState == null) {
			showDialogFromIntent(getIntent());
		} else {
			dialogTags = savedInstanceState.getStringArrayList("dialogTags");
		}
	}

	/**
	 * Each new Intent shows another dialog, or removes one already shown under the same tag.
	 */
	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		showDialogFromIntent(intent);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("dialogTags", dialogTags);
	}

	/**
	 * Called from the dialog's onDismiss because this activity implements DismissListener.
	 */
	@Override
	public void onDismiss(final SimpleDialogFragment dialog) {
		dialogTags.remove(dialog.getTag());
		if (dialogTags.isEmpty()) {
			finish();
		}
	}
}
