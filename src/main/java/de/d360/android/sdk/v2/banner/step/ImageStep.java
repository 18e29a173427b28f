/*
 * An image step draws its image through an ImageBannerAdapter in the execution context's layout
 * and wires up the click. It reports an ERROR event on the banner when the adapter finds the step
 * not configured.
 */
package de.d360.android.sdk.v2.banner.step;

import android.view.View.OnClickListener;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.banner.view.adapter.ImageBannerAdapter;
import de.d360.android.sdk.v2.banner.view.listener.OnClickPerformNextStep;

/** Shows an image; a click runs the given listener, or else shows the next step. */
public class ImageStep extends AbstractStep {

    private String imageUrl;
    private OnClickListener onClickImageListener;

    public ImageStep(String id) {
        super(id);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOnClickImageListener(OnClickListener listener) {
        onClickImageListener = listener;
    }

    @Override
    public void display(ExecutionContext executionContext) {
        ImageBannerAdapter adapter = new ImageBannerAdapter(executionContext);
        adapter.setImageUri(imageUrl);
        // An explicit listener takes precedence. Without one, a linked next step is shown on
        // click; with neither, no click listener is set here.
        if (onClickImageListener != null) {
            adapter.setImageClickListener(onClickImageListener);
        } else if (getNextStep() != null) {
            adapter.setImageClickListener(new OnClickPerformNextStep(getNextStep(), executionContext, getBanner()));
        }
        try {
            // The banner must be set before display, since the error path calls notifyEvent on it.
            adapter.display(getBanner());
        } catch (CampaignNotConfiguredException e) {
            getBanner().notifyEvent(Banner.Event.ERROR);
        }
    }
}
