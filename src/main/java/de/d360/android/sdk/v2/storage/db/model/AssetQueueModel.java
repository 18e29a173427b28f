/*
 * Holds one queued asset as plain fields with getters and setters and no logic or checks. Close
 * and click each come as an action string paired with a value string. Campaign identifiers,
 * display options, banner settings and callback strings are stored as given. Every field is null,
 * 0 or the default until its setter is called, since no constructor fills them.
 */
package de.d360.android.sdk.v2.storage.db.model;

/** An overlay or banner waiting in the asset queue (table assets). */
public class AssetQueueModel extends AbstractModel {

    /**
     * Defaults to 0 until set; the model does not check it against any file row.
     */
    private long fileId;
    /**
     * The action and its value are set separately, so one of a pair may be null while the other
     * holds text.
     */
    private String closeAction;
    private String closeValue;
    private String clickAction;
    private String clickValue;
    /**
     * Kept as a String, unlike the long createdAt, so its format is whatever the caller stores.
     */
    private String displayAt;
    /**
     * A plain long like createdAt; the model applies no unit or range.
     */
    private long indirectTimeout;
    private long createdAt;
    /**
     * The identifiers from here down to fullCampaignStepId are all strings, stored as given and
     * null until set.
     */
    private String overlayId;
    private String campaignId;
    private String campaignStepId;
    private String senderId;
    private String notificationId;
    private String announcerNotificationId;
    private String fullCampaignStepId;
    /**
     * A String rather than a boolean, so any text, null included, can be stored here.
     */
    private String fullscreen;
    /**
     * An int that is 0 until set; the model does not interpret it.
     */
    private int backgroundColor;
    private String scaleMode;
    /**
     * Separate fields here rather than a reference to a BannerModel, so changing a banner row does
     * not change an already queued asset.
     */
    private String bannerSource;
    private String bannerExternalCampaignUrl;
    /**
     * The three callback strings and campaignContext are kept as raw text with no parsing.
     */
    private String campaignOpenCallback;
    private String campaignClickCallback;
    private String campaignCloseCallback;
    private String campaignContext;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getCloseAction() {
        return closeAction;
    }

    public void setCloseAction(String closeAction) {
        this.closeAction = closeAction;
    }

    public String getCloseValue() {
        return closeValue;
    }

    public void setCloseValue(String closeValue) {
        this.closeValue = closeValue;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getClickValue() {
        return clickValue;
    }

    public void setClickValue(String clickValue) {
        this.clickValue = clickValue;
    }

    public String getDisplayAt() {
        return displayAt;
    }

    public void setDisplayAt(String displayAt) {
        this.displayAt = displayAt;
    }

    public long getIndirectTimeout() {
        return indirectTimeout;
    }

    public void setIndirectTimeout(long indirectTimeout) {
        this.indirectTimeout = indirectTimeout;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getOverlayId() {
        return overlayId;
    }

    public void setOverlayId(String overlayId) {
        this.overlayId = overlayId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignStepId() {
        return campaignStepId;
    }

    public void setCampaignStepId(String campaignStepId) {
        this.campaignStepId = campaignStepId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getAnnouncerNotificationId() {
        return announcerNotificationId;
    }

    public void setAnnouncerNotificationId(String announcerNotificationId) {
        this.announcerNotificationId = announcerNotificationId;
    }

    public String getFullCampaignStepId() {
        return fullCampaignStepId;
    }

    public void setFullCampaignStepId(String fullCampaignStepId) {
        this.fullCampaignStepId = fullCampaignStepId;
    }

    public String getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(String fullscreen) {
        this.fullscreen = fullscreen;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(String scaleMode) {
        this.scaleMode = scaleMode;
    }

    public String getBannerSource() {
        return bannerSource;
    }

    public void setBannerSource(String bannerSource) {
        this.bannerSource = bannerSource;
    }

    public String getBannerExternalCampaignUrl() {
        return bannerExternalCampaignUrl;
    }

    public void setBannerExternalCampaignUrl(String bannerExternalCampaignUrl) {
        this.bannerExternalCampaignUrl = bannerExternalCampaignUrl;
    }

    public String getCampaignOpenCallback() {
        return campaignOpenCallback;
    }

    public void setCampaignOpenCallback(String campaignOpenCallback) {
        this.campaignOpenCallback = campaignOpenCallback;
    }

    public String getCampaignClickCallback() {
        return campaignClickCallback;
    }

    public void setCampaignClickCallback(String campaignClickCallback) {
        this.campaignClickCallback = campaignClickCallback;
    }

    public String getCampaignCloseCallback() {
        return campaignCloseCallback;
    }

    public void setCampaignCloseCallback(String campaignCloseCallback) {
        this.campaignCloseCallback = campaignCloseCallback;
    }

    public String getCampaignContext() {
        return campaignContext;
    }

    public void setCampaignContext(String campaignContext) {
        this.campaignContext = campaignContext;
    }

    @Override
    public String toString() {
        // Only id, fileId and the close and click pairs appear, so the other fields never show in
        // log output.
        return "AssetQueueModel[id=" + getId() + ", fileId=" + fileId + ", closeAction=" + closeAction + ", closeValue=" + closeValue + ", clickAction=" + clickAction + "]";
    }
}
