/*
 * Holds one banner placement's settings as plain string fields with getters and setters and no
 * checks.
 */
package de.d360.android.sdk.v2.storage.db.model;

/** A banner placement's configuration (table banner). */
public class BannerModel extends AbstractModel {

    private String source;
    private String placement;
    private String externalCampaignUrl;
    /**
     * Both rotation settings are Strings, not booleans, so any text or null can be stored.
     */
    private String rotationOnFocusEnabled;
    private String rotationOnEmpty;
    /**
     * The credential pair is stored as given, with no encoding or clearing.
     */
    private String authUser;
    private String authPass;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getExternalCampaignUrl() {
        return externalCampaignUrl;
    }

    public void setExternalCampaignUrl(String externalCampaignUrl) {
        this.externalCampaignUrl = externalCampaignUrl;
    }

    public String getRotationOnFocusEnabled() {
        return rotationOnFocusEnabled;
    }

    public void setRotationOnFocusEnabled(String rotationOnFocusEnabled) {
        this.rotationOnFocusEnabled = rotationOnFocusEnabled;
    }

    public String getRotationOnEmpty() {
        return rotationOnEmpty;
    }

    public void setRotationOnEmpty(String rotationOnEmpty) {
        this.rotationOnEmpty = rotationOnEmpty;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    public String getAuthPass() {
        return authPass;
    }

    public void setAuthPass(String authPass) {
        this.authPass = authPass;
    }

    @Override
    public String toString() {
        // rotationOnEmpty and the two credential fields are left out, so logging a banner does not
        // print authUser or authPass.
        return "BannerModel[id=" + getId() + ", source=" + source + ", placement=" + placement + ", externalCampaignUrl=" + externalCampaignUrl + ", rotationOnFocusEnabled=" + rotationOnFocusEnabled + "]";
    }
}
