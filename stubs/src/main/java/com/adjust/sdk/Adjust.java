package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK (not served at the versions tried): the called members
 * only. No attribution is known and there is no tracking to tear down.
 */
public final class Adjust {

    private static final AdjustInstance DEFAULT = new AdjustInstance();

    private Adjust() {
    }

    public static AdjustInstance getDefaultInstance() {
        return DEFAULT;
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }
}
