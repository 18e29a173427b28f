package com.garnolor.android.common.tracking.campaign;

import android.text.TextUtils;

/**
 * This class contains the data of an active campaign.
 * A campaign expires once its maximum lifetime has passed since its creation.
 */

public class ActiveCampaign {

    public String cmpId;

    /**
     * The time in milliseconds when this campaign was created
     */
    public long creationTime;

    public boolean isReportedToWebservice;

    /**
     * We use this value to determine whether a campaign
     * has expired.
     */
    public long maxCampaignLifeTime;

    public long maxCampaignDispatchLifeTime;

    /**
     *
     * @param maxTime : The time in milliseconds for the campaign to expire
     * from now.
     */
    public ActiveCampaign(String campaignId, long maxTime, long maxCampaignDispatchLifeTime) {
        this.cmpId = campaignId;
        // Wall-clock time at construction; both lifetimes are measured from it. Changing the
        // device clock moves both expiries.
        this.creationTime = System.currentTimeMillis();
        this.maxCampaignLifeTime = maxTime;
        this.maxCampaignDispatchLifeTime = maxCampaignDispatchLifeTime;
    }

    public String getCmpId() {
        return cmpId;
    }

    /**
     * This method returns the time when this object was created
     */
    public long getCreationTime() {
        return creationTime;
    }

    public long getMaxCampaignLifeTime() {
        return maxCampaignLifeTime;
    }

    public boolean isActive() {
        // Strict comparison. For example, created at 1000 with lifetime 500, the campaign is
        // active through 1499 and inactive from 1500. A lifetime of 0 or less is never active.
        return (System.currentTimeMillis() - creationTime) < maxCampaignLifeTime;
    }

    public boolean isInDispatchLifetime() {
        // Same rule, but with the dispatch lifetime, which is independent of maxCampaignLifeTime.
        return (System.currentTimeMillis() - creationTime) < maxCampaignDispatchLifeTime;
    }

    /**
     * Whether the campaign has been marked as reported to the webservice.
     */
    public boolean isReportedToWebservice() {
        return isReportedToWebservice;
    }

    public boolean isValid() {
        // A null or empty id is invalid.
        return !TextUtils.isEmpty(this.cmpId);
    }

    public void setReportedToWebservice(boolean reportedToWebservice) {
        this.isReportedToWebservice = reportedToWebservice;
    }
}
