package unnamed;

import android.content.Context;

import com.garnolor.android.common.onetrust.OneTrustManager;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * At start: lets the analytics follow the user's consent to marketing cookies (the consent
 * manager's targeting group); returns the consent.
 */
public class MarketingObservable implements UseCaseWithoutCoroutines<Object, Boolean> {

    private final Context context;
    private final OneTrustManager oneTrustManager;

    public MarketingObservable(Context context, OneTrustManager oneTrustManager) {
        this.context = context;
        this.oneTrustManager = oneTrustManager;
    }

    @Override
    public Boolean execute(Object param) {
        boolean consented = "C0003:1".equals(oneTrustManager.getGroupConsentStatus("C0003"));
        AnalyticsHelper.setTrackingState(context, consented);
        return consented;
    }
}
