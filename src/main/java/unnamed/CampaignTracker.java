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
}
