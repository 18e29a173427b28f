package de.d360.android.sdk.v2.interfaces;

/** The app's handler of deeplinks from notifications, overlays and URLs. */
public interface D360DeeplinkCallbackInterface {
    void execute(String target);
}
