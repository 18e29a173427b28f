package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenleren.sdk.tracking.d360.overlay.html.Scheme;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;

/** The view controller of an overlay type: HTML overlays show their content in a web view. */
public final class OverlayViewControllerFactory {

    private OverlayViewControllerFactory() {
    }

    /** Null for a type that cannot be shown. */
    public static OverlayViewController create(Overlay.Type type) {
        return (type == Overlay.Type.HTML) ? new HtmlOverlayViewController() : null;
    }

    /** A link of the d360 scheme closes the overlay; other links open as usual. */
    static class HtmlOverlayViewController implements OverlayViewController {

        @Override
        public void show(final Activity activity, Overlay overlay) {
            WebView webView = new WebView(activity);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (new Scheme(url).isD360()) {
                        activity.finish();
                        return true;
                    }
                    return false;
                }
            });
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(webView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.loadDataWithBaseURL(null, overlay.hasDefinitionContent() ? overlay.getDefinition().getContent() : "",
                    "text/html", "utf-8", null);
        }

        @Override
        public void destroy(Activity activity, Overlay overlay) {
        }

        @Override
        public void backPressed(Overlay overlay) {
        }
    }
}
