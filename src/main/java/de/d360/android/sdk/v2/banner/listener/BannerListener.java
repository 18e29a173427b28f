package de.d360.android.sdk.v2.banner.listener;

import de.d360.android.sdk.v2.banner.Banner;

/** The app's callbacks for what happens to a banner. */
public interface BannerListener {
    void onBannerDownloaded(Banner banner);

    void onBannerOpened(Banner banner);

    void onBannerClosed(Banner banner);

    void onBannerError(Banner banner);

    void onBannerClicked(Banner banner);

    void onBannerLeftApplication(Banner banner);
}
