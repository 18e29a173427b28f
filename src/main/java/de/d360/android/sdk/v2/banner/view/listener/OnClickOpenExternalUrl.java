package de.d360.android.sdk.v2.banner.view.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;

/**
 * This is a standard implementation of the OnClickListener for an image.
 * Clicking the image will open the external url and will notify listeners.
 */
public class OnClickOpenExternalUrl implements OnClickListener {
	private String mUrl;
	private Banner mBanner;

	public OnClickOpenExternalUrl(String url, Banner banner) {
		this.mUrl = url;
		this.mBanner = banner;
	}

	@Override
	public void onClick(View v) {
		// If no activity can handle the URL, the click is ignored and
		// neither event below is notified.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
		try {
			v.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return;
		}
		mBanner.notifyEvent(Event.CLICKED);
		mBanner.notifyEvent(Event.LEFT_APPLICATION);
	}
}
