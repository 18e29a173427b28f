/*
 * Shows a fixed external page in a JavaScript-enabled web view inside a side-menu fragment. A
 * progress bar is shown when a page starts loading and hidden when it finishes. Back presses first
 * step back through the web view's history. trackingManager must be injected in onCreate before
 * onViewCreated runs, where the screen is tracked after setup.
 */
package com.garnolor.android.hrsholidays;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.BaseSideMenuFragment;

import kotlin.jvm.internal.Intrinsics;
import unnamed.TrackingManager;

public final class HRSHolidaysFragment extends BaseSideMenuFragment {
    public TrackingManager trackingManager;


    @Override
    public int getActionBarTitle() {
        // String resource shown in the action bar while this fragment is active.
        return R.string.Menu_HRS_Holidays;
    }


    @Override
    public void onClearAddedFragments() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base onCreate so that trackingManager is set before any view
        // setup reads it.
        inject();
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Not attached to the container here; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.hrs_holidays_webview_fragment, container, false);

    }


    @Override
    public boolean onHandleBackPressed() {
        // While the web view has history, a back press goes back one page and is reported as
        // handled; otherwise the base fragment decides.
        if(((WebView)getView().findViewById(R.id.hrsHolidaysWebView)).canGoBack()) {
            ((WebView)getView().findViewById(R.id.hrsHolidaysWebView)).goBack();
            return true;
        }
        return super.onHandleBackPressed();
    }


    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView)getView().findViewById(R.id.hrsHolidaysWebView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "hrsHolidaysWebView");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // getView() returns null once the fragment's view has been destroyed, so a late
                // callback skips the progress bar instead of failing.
                View root = getView();
                ProgressBar progressBar = root == null ? null : (ProgressBar)root.findViewById(R.id.progressBar);
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favIcon) {
                View root = getView();
                ProgressBar progressBar = root == null ? null : (ProgressBar)root.findViewById(R.id.progressBar);
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favIcon);
            }
        });
        // The same web view is found again, now to configure its settings.
        WebView hrsHolidaysWebView = (WebView)getView().findViewById(R.id.hrsHolidaysWebView);
        Intrinsics.checkExpressionValueIsNotNull(hrsHolidaysWebView, "hrsHolidaysWebView");
        WebSettings webSettings = hrsHolidaysWebView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(webSettings, "hrsHolidaysWebView.settings");
        // The lint warning about enabling JavaScript is suppressed by the annotation on this
        // method.
        webSettings.setJavaScriptEnabled(true);
        ((WebView)getView().findViewById(R.id.hrsHolidaysWebView)).loadUrl("https://holidays.travelco.example");
        // Tracking without an injected manager throws UninitializedPropertyAccessException; the
        // throw null that follows is never reached.
        TrackingManager trackingManager = this.trackingManager;
        if(trackingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("trackingManager");
            throw null;
        }
        trackingManager.trackScreen("Travelco Holidays Webview", getActivity());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public final TrackingManager getTrackingManager() {
        TrackingManager trackingManager = this.trackingManager;
        if(trackingManager != null) {
            return trackingManager;
        }
        // Reading the property before injection throws instead of returning null.
        Intrinsics.throwUninitializedPropertyAccessException("trackingManager");
        throw null;
    }


    public final void setTrackingManager(TrackingManager trackingManager) {
        // Rejects null, so once it is set the property cannot be cleared through this setter.
        Intrinsics.checkParameterIsNotNull(trackingManager, "<set-?>");
        this.trackingManager = trackingManager;
    }
}
