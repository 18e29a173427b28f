package de.d360.android.sdk.v2.banner.view.listener;

import android.view.View;
import android.view.View.OnClickListener;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.step.AbstractStep;

/**
 * This is a standard implementation of the OnClickListener for an image.
 * Clicking the image will display the given step and will notify
 * listeners.
 */
public class OnClickPerformNextStep implements OnClickListener {

	private Banner mBanner;
	private ExecutionContext mExecutionContext;
	private AbstractStep mStep;

	/**
	 * currentStep is the step that is displayed when the view is clicked.
	 */
	public OnClickPerformNextStep(AbstractStep currentStep, ExecutionContext executionContext, Banner banner) {
		this.mStep = currentStep;
		this.mExecutionContext = executionContext;
		this.mBanner = banner;
	}

	/*
	 * the onClick method will notify the listeners about a click event and
	 * display the step within the execution context.
	 */
	@Override
	public void onClick(View v) {
		// CLICKED is notified before the step is displayed, so listeners see the click even if
		// displaying fails.
		mBanner.notifyEvent(Event.CLICKED);
		mStep.display(mExecutionContext);
	}
}
