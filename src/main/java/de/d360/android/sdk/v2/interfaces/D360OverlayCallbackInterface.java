package de.d360.android.sdk.v2.interfaces;

/** The app's hook into the overlay display; the SDK keeps it in the config context. */
public interface D360OverlayCallbackInterface {
}
