package de.d360.android.sdk.v2.banner.exception;

/** A banner step lacks what it needs to be shown. */
public class CampaignNotConfiguredException extends Exception {
    public CampaignNotConfiguredException(String message) {
        super(message);
    }
}
