/*
 * Shows a web survey in a WebView, either as a dialog with a fixed size or filling its host, and
 * closes when the page asks. The injected language recognizer, set in onAttach before super, picks
 * the survey address when the view is built. The page can end the survey in two ways: by
 * navigating to any URL containing closesurvey, which the web view client catches, or by calling
 * closeSurvey on the script object named Android. Closing finishes a PollActivity host and
 * dismisses the fragment in any other case.
 */
package com.garnolor.android.common.usersurvey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.LanguageRecognizer;

public class PollFragment extends CustomDialogFragment {

    public static final String POLL_MODE_EXTRA = "pollMode";
    public static final int POLL_MODE_NO_BOOKING = 1;
    public static final String POLL_TARGET_URL_GERMAN = "https://www.netigate.se/a/s.aspx?s=144224X7510";
    public static final String POLL_TARGET_URL_INTERNATIONAL = "https://www.netigate.se/a/s.aspx?s=144225X1956";
    /**
     * Injected in onAttach; getTargetUrl dereferences it, so the view can only be built after
     * attachment.
     */
    public LanguageRecognizer languageRecognizer;
    public WebView webview;

    public static PollFragment newInstance() {
        return new PollFragment();
    }

    /**
     * A German language gets the German survey; every other language gets the international one.
     */
    private String getTargetUrl() {
        if (languageRecognizer.isGerman()) {
            return POLL_TARGET_URL_GERMAN;
        } else {
            return POLL_TARGET_URL_INTERNATIONAL;
        }
    }

    public void close() {
        if (getActivity() instanceof PollActivity) {
            getActivity().finish();
        } else {
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        PushRegistrar.inject(PollFragment.this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        webview = new WebView(getActivity());
        ViewGroup.LayoutParams layoutParams;
        // In dialog mode the size comes from dimension resources, with the float pixel values
        // truncated by the casts; otherwise the view matches its parent in both directions.
        if (getShowsDialog()) {
            layoutParams = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.poll_dialog_width),
                    (int) getResources().getDimension(R.dimen.poll_dialog_height));
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        webview.setLayoutParams(layoutParams);
        webview.setWebViewClient(new SurveyWebViewClient());

        // enable javascript
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDatabasePath(getActivity().getFilesDir() + "/databases/");
        // Page scripts reach PollJsInterface as window.Android, so the page can call
        // Android.closeSurvey().
        webview.addJavascriptInterface(new PollJsInterface(), "Android");

        // When ActivityNavigator reports it is needed, a fixed desktop-style string replaces the
        // default user agent.
        if (ActivityNavigator.requiresDesktopUserAgent(getActivity())) {
            webview.getSettings().setUserAgentString("WebKit/Blink (Linux)");
        }
        webview.loadUrl(getTargetUrl());
        return webview;
    }

    @Override
    public void onPostCreateCustomView(View rootView) {
        // Resource id 0 removes any background from the root view.
        rootView.setBackgroundResource(0);
    }

    /**
     * WebView client that closes the survey when a URL containing "closesurvey" is loaded.
     */
    public class SurveyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // The check ignores case and matches anywhere in the URL, so CloseSurvey in a query
            // string also closes the survey.
            final String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.contains("closesurvey")) {
                close();
            } else {
                // Every other link loads in this same WebView; returning true tells the WebView
                // that the navigation was handled here.
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * JavaScript bridge that lets the survey page close the survey.
     */
    public class PollJsInterface {

        @JavascriptInterface
        public void closeSurvey() {
            // Bridge calls arrive off the main thread; the close runs on it.
            webview.post(() -> close());
        }
    }
}
