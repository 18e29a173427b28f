package de.d360.android.sdk.v2.banner.campaign;

/** The campaign a banner shows, as the server named it. */
public class ExecutionState {

    private String bannerId;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }
}
