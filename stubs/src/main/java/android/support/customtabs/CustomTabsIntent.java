/*
 * Stand-in for the Custom Tabs part of the old support library (com.android.support:customtabs, which
 * needs the old support-compat beside androidx here), for the members the AWS hosted sign-in
 * (aws-android-sdk-cognitoauth and -mobile-client 2.16.13) calls: a browser tab is the browser
 * opened on the URL.
 */
package android.support.customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CustomTabsIntent {

    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    /** Opens the browser on the URL. */
    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {

        private final Intent intent = new Intent(Intent.ACTION_VIEW);

        public Builder(CustomTabsSession session) {
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(intent);
        }
    }
}
