package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;

/** Gets a banner campaign from a campaign server and builds its steps. */
public abstract class AbstractBannerProvider {

    public abstract Banner getBanner();

    protected ImageStep createImageStep(String id) {
        return new ImageStep(id);
    }

    protected WebViewStep createWebViewStep(String id) {
        return new WebViewStep(id);
    }
}
