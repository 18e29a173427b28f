package unnamed;

import android.content.Context;

import com.garnolor.android.common.tracking.campaign.ActiveCampaign;

/**
 * The marketing campaign the app was opened from, while it lasts.
 */
public final class CampaignTracker {

    private static CampaignTracker instance;

    private ActiveCampaign activeCampaign;

    public static synchronized CampaignTracker getInstance(Context context) {
        if (instance == null) {
            instance = new CampaignTracker();
        }
        return instance;
    }

    public boolean hasActiveCampaign() {
        return activeCampaign != null
                && System.currentTimeMillis() - activeCampaign.getCreationTime() < activeCampaign.getMaxCampaignLifeTime();
    }

    public ActiveCampaign getActiveCampaign() {
        return activeCampaign;
    }

    /** Starts the campaign of a link; it stays active for the days given (30 when none). */
    public void trackCampaign(String campaignId, String expiryDays, Context context) {
        long lifetime = java.util.concurrent.TimeUnit.DAYS.toMillis(expiryDays != null && expiryDays.matches("\\d+") ? Long.parseLong(expiryDays) : 30);
        activeCampaign = new ActiveCampaign(campaignId, lifetime, lifetime);
    }
}
