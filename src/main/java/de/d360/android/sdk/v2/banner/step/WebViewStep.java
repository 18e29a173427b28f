/*
 * Replaces everything in the banner's layout with a full-size web view that loads the step's HTML
 * URL, using a banner-specific web view client.
 */
package de.d360.android.sdk.v2.banner.step;

import android.view.ViewGroup;
import android.webkit.WebView;

import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.utils.BannerWebViewClient;

/** Shows a web page in the banner's layout. */
public class WebViewStep extends AbstractStep {

    private String htmlUrl;

    public WebViewStep(String id) {
        super(id);
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    @Override
    public void display(ExecutionContext executionContext) {
        WebView webView = new WebView(executionContext.getContextActivity());
        webView.setWebViewClient(new BannerWebViewClient(getBanner()));
        // Clearing first means a previous step's views are gone when this one shows.
        executionContext.getRootViewContainer().removeAllViews();
        executionContext.getRootViewContainer().addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(htmlUrl);
    }
}
