/*
 * Passes events from a banner's web view to the banner: a finished page is reported as DOWNLOADED,
 * a load error as ERROR, and a link handed to an external ACTION_VIEW activity as
 * LEFT_APPLICATION. With a null banner the web view still runs, and no events are sent.
 */
package de.d360.android.sdk.v2.banner.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.d360.android.sdk.v2.banner.Banner;

/**
 * Handles the callbacks from a banner's web view.
 */
public class BannerWebViewClient extends WebViewClient {
	
	private Banner mBanner;
	
    public BannerWebViewClient(Banner banner) {
    	mBanner = banner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mBanner != null) {
        	mBanner.notifyEvent(Banner.Event.DOWNLOADED);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true consumes every link, so the web view never loads it itself; if no
        // activity can handle the URL, nothing is reported.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return true;
        }
        if (mBanner != null) {
        	mBanner.notifyEvent(Banner.Event.LEFT_APPLICATION);
        }
        return true;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,	String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);
    	if (mBanner != null) {
    		mBanner.notifyEvent(Banner.Event.ERROR);
    	}
    }
}
