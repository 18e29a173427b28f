/*
 * Stand-in for the Custom Tabs part of the old support library (com.android.support:customtabs, which
 * needs the old support-compat beside androidx here), for the members the AWS hosted sign-in
 * (aws-android-sdk-cognitoauth and -mobile-client 2.16.13) calls: a browser tab is the browser
 * opened on the URL.
 */
package android.support.customtabs;

/** A browser tab session; the browser opened by {@link CustomTabsIntent} needs none. */
public final class CustomTabsSession {
}
