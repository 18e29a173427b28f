/*
 * Shows a banner either full-screen, by starting D360BannerActivity, or inline, by displaying its
 * first step in the execution context's root view container. setBanner and setExecutionContext
 * must be called before execute. A full-screen banner reaches the new activity through the static
 * sBanner slot, which popBanner reads once and clears. displayBannerInActivity prepares a close
 * button, shows the first step and reports OPENED.
 */
package de.d360.android.sdk.v2.banner.campaign;

import android.content.Intent;
import android.widget.ImageView;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.D360BannerActivity;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.banner.view.listener.OnClickFinishActivity;

public class Dispatcher {
    private Banner mBanner;
    /**
     * Static hand-off slot that holds one banner between execute and popBanner; a second
     * full-screen execute before the pop replaces the first banner.
     */
    private static Banner sBanner = null;
	private ExecutionContext mExecutionContext;

	public Dispatcher() { }
	
	public void setBanner(Banner banner) {
		mBanner = banner;	
	}
	
	public void setExecutionContext(ExecutionContext executionContext) {
		mExecutionContext = executionContext;
	}
	
	public void execute() {
        // Nothing is shown unless both the context activity and the banner are non-null.
        boolean hasContext = (mExecutionContext.getContextActivity() != null) && (mBanner != null);
		if (hasContext && mBanner.isFullScreen()) {
            // Stored before startActivity so that the slot is already filled when the started
            // activity pops it.
            sBanner = mBanner;
            Intent intent = new Intent(mExecutionContext.getContextActivity(), D360BannerActivity.class);
            mExecutionContext.getContextActivity().startActivity(intent);
		}
        // The isFullScreen test makes the two paths exclusive, and the inline path also needs a
        // root view container.
        if (hasContext &&  mExecutionContext.getRootViewContainer() != null && !mBanner.isFullScreen()) {
            displayBannerInFragment();
        }
	}

	private void checkIfBannerHasCloseButton() {
        if (mBanner.getCloseButton() == null) {
            ImageView closeButton = mBanner.getDefaultCloseButton(mExecutionContext);
            closeButton.setOnClickListener(new OnClickFinishActivity(mExecutionContext.getContextActivity()));
            mBanner.setCloseButton(closeButton);
        }
	}
	
	private void displayBannerInFragment() {
		AbstractStep step = mBanner.getFirstStep();
		if (step != null) {
			step.display(mExecutionContext);
		}
	}

    public void displayBannerInActivity() {
        checkIfBannerHasCloseButton();
        // The default button is built whenever none exists, but it is added and placed in the
        // upper right only when the banner's flag asks for a close button.
        if (mBanner.hasCloseButton()) {
            mExecutionContext.getRootViewContainer().addView(mBanner.getCloseButton());
            mBanner.setCloseButtonUpperRightPositionParams(mBanner.getCloseButton());
        }

        // A first step is expected here, because this path has no null check, unlike
        // displayBannerInFragment.
        AbstractStep step = mBanner.getFirstStep();
        step.display(mExecutionContext);
        mBanner.notifyEvent(Banner.Event.OPENED);
    }

    /**
     * Synchronized, so a pop and a clear cannot interleave; a second call returns null until
     * execute stores another banner.
     */
    synchronized public static Banner popBanner() {
        Banner banner = sBanner;
        sBanner = null;
        return banner;
    }
}
