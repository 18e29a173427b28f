/*
 * onAttach runs injection from the app component and then builds the executor from
 * useCaseExecutorBuilder, so that builder must be set by the injection. The Builder writes an
 * optional third-button text into the arguments, and applyArguments reads it back under the same
 * key to add the button. The positive and negative clicks report SEND or DONT_SEND to Crashes and
 * then dismiss.
 */
package com.garnolor.android.common.appcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;

import unnamed.AppComponentProvider;
import unnamed.CrashAttachmentFiles;
import unnamed.DeleteAttachmentUseCase;
import unnamed.PushRegistrar;
import unnamed.ThirdButtonClickListener;
import unnamed.UseCaseExecutor;

/**
 * A {@link SimpleDialogFragment} that lets the user choose whether {@link Crashes} data will be sent.
 * Declining deletes the crash attachment file. An optional third button can be added via the {@code Builder}.
 */
public final class AppCenterSendCrashesDialog extends SimpleDialogFragment {

	public UseCaseExecutor useCaseExecutor;

	public UseCaseExecutor.Builder useCaseExecutorBuilder;
	public DeleteAttachmentUseCase deleteAttachmentUseCase;

	@Override
	public void onAttach(final Context context) {
		PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
		// The executor is built before super.onAttach and receives this fragment. A negative click
		// needs it.
		useCaseExecutor = useCaseExecutorBuilder.build(this);
		super.onAttach(context);
	}

	@Override
	public void applyArguments(final View view, final Bundle arguments) {
		if (arguments != null) {
			final String thirdButtonText = arguments.getString(Builder.THIRD_BUTTON_TEXT);
			if (thirdButtonText != null) {

				// The third button is added only when the text argument, the view and a
				// LinearLayout with id button_bar all exist; otherwise no extra button is added.
				LinearLayout buttonBar = null;
				if (view != null) {
					buttonBar = (LinearLayout) view.findViewById(R.id.button_bar);
				}

				if (buttonBar != null) {
					addButton(buttonBar, thirdButtonText, new ThirdButtonClickListener(this, view));
				}
			}
		}
		// The base arguments are applied after any extra button has been added.
		super.applyArguments(view, arguments);
	}

	public final DeleteAttachmentUseCase getDeleteAttachmentUseCase() {
		return deleteAttachmentUseCase;
	}

	public final UseCaseExecutor.Builder getUseCaseExecutorBuilder() {
		return useCaseExecutorBuilder;
	}

	public final void setDeleteAttachmentUseCase(final DeleteAttachmentUseCase deleteAttachmentUseCase) {
		this.deleteAttachmentUseCase = deleteAttachmentUseCase;
	}

	public final void setUseCaseExecutorBuilder(final UseCaseExecutor.Builder useCaseExecutorBuilder) {
		this.useCaseExecutorBuilder = useCaseExecutorBuilder;
	}

	@SuppressWarnings("EmptyMethod")
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onNegativeButtonClicked() {
		// Consent is reported before the context check, so DONT_SEND is still sent when there is
		// no context and the file is not deleted.
		Crashes.notifyUserConfirmation(Crashes.DONT_SEND);
		final Context context = getContext();
		if (context != null) {
			final File attachmentFile = CrashAttachmentFiles.INSTANCE.getAttachmentFile(context);
			// Deletion runs through the executor, with the attachment file as the use case input.
			useCaseExecutor.execute(deleteAttachmentUseCase, attachmentFile);
		}
		dismiss();
		return true;
	}

	@Override
	public boolean onPositiveButtonClicked() {
		Crashes.notifyUserConfirmation(Crashes.SEND);
		dismiss();
		return true;
	}

	public static final class Builder extends AbstractBuilder<AppCenterSendCrashesDialog, Builder> {

		/**
		 * This key is shared between createArguments and applyArguments.
		 */
		private static final String THIRD_BUTTON_TEXT = "thirdButtonText";

		public String thirdButtonText;

		/**
		 * Set the text of the third button.
		 *
		 * @param thirdButtonText text of the third button.
		 */
		public final Builder setThirdButtonText(final String thirdButtonText) {
			this.thirdButtonText = thirdButtonText;
			return this;
		}

		@Override
		public AppCenterSendCrashesDialog createFragment() {
			return new AppCenterSendCrashesDialog();
		}

		@Override
		public Bundle createArguments() {
			final Bundle bundle = super.createArguments();
			// A null text writes no key, so applyArguments reads null and adds no third button.
			if (thirdButtonText != null) {
				bundle.putString(THIRD_BUTTON_TEXT, thirdButtonText);
			}
			return bundle;
		}
	}
}
