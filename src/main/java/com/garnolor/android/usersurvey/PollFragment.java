/*
 * Shows a web survey in a WebView, either inline or as a dialog. onCreateView builds the WebView,
 * sizes it by the dialog flag, enables JavaScript, DOM storage and zoom, exposes a bridge object
 * under the name "Android", and loads a survey address chosen by locale. The page can end the
 * survey in two ways: by calling closeSurvey on the bridge, or by navigating to a URL containing
 * "closesurvey". Both lead to close, which finishes a hosting PollActivity or otherwise dismisses
 * the dialog.
 */
package com.garnolor.android.usersurvey;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnolor.android.common.app.HRSDialogFragment;

import unnamed.DisplayUtils;
import unnamed.LocaleUtils;

public class PollFragment extends HRSDialogFragment {

    private static final String TAG = PollFragment.class.getSimpleName();

    public static final String POLL_TARGET_URL_GERMAN = "https://www.netigate.se/a/s.aspx?s=144224X7510";
    public static final String POLL_TARGET_URL_INTERNATIONAL = "https://www.netigate.se/a/s.aspx?s=144225X1956";

    public static final String POLL_MODE_EXTRA = "pollMode";
    public static final int POLL_MODE_NO_BOOKING = 1;

    /**
     * Set in onCreateView before any page loads; the bridge posts through it.
     */
    WebView webview;

    public static PollFragment newInstance(){
        return new PollFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        webview = new WebView(getActivity());

        LayoutParams webviewParams;
        if (getShowsDialog()) {
            // In dialog mode the width and height come from dimension resources; inline, the view
            // fills its parent.
            webviewParams = new LayoutParams((int) getResources().getDimension(2131361999), (int) getResources().getDimension(2131361998));
        } else {
            webviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        webview.setLayoutParams(webviewParams);
        webview.setWebViewClient(new PollWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // Web databases are stored under the app's files directory.
        webview.getSettings().setDatabasePath(getActivity().getFilesDir() + "/databases/");
        webview.addJavascriptInterface(new PollJsInterface(), "Android");

        // Only devices that DisplayUtils selects get the fixed user agent string; others keep the
        // WebView default.
        if(DisplayUtils.needsCustomUserAgent(getActivity())){
            webview.getSettings().setUserAgentString("WebKit/Blink (Linux)");
        }

        webview.loadUrl(getTargetUrl());

        return webview;
    }

    private String getTargetUrl() {
        String result;
        // A German locale picks the German survey; any other locale gets the international one.
        if(LocaleUtils.isGermanLocale()){
            result = POLL_TARGET_URL_GERMAN;
        } else {
            result = POLL_TARGET_URL_INTERNATIONAL;
        }
        return result;
    }

    public void close(){
        // PollActivity shows the fragment inline, so closing ends that activity; under any other
        // host the fragment dismisses itself as a dialog.
        if(getActivity() instanceof PollActivity){
            getActivity().finish();
        } else {
            dismiss();
        }
    }

    public class PollJsInterface {
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void closeSurvey(){
            // Bridge calls arrive off the main thread; the close runs on it.
            webview.post(() -> close());
        }
    }

    public class PollWebViewClient extends WebViewClient {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match ignores case and can fall anywhere in the URL, so a link ending in
            // "/CloseSurvey?x=1" also closes. Other URLs load in this same WebView, and returning
            // true keeps the system from handling the navigation itself.
            if (url.toLowerCase().contains("closesurvey")) {
                close();
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
