package com.garnolor.android.common.tracking.gtm.customwarning;

/** The part of the app a tracked warning comes from. */
public enum Subsystem {
    App,
    Content,
    Corporate,
    Deeplink,
    SOAP
}
