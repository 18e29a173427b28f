package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * After a start or a myHRS sync: whether the logged-in user's company configuration needs the
 * user. 0: the company is not set up yet, 1: the app is set up for another company than the
 * account's, 2: offer to resume a company set-up that was begun (only when {@code offerResume}),
 * -1: nothing to do.
 */
public class SyncObservable implements UseCaseWithoutCoroutines<Boolean, Integer> {

    private final MyHrsAccountManager accountManager;
    private final CorporateDataProvider corporateDataProvider;

    public SyncObservable(MyHrsAccountManager accountManager, CorporateDataProvider corporateDataProvider) {
        this.accountManager = accountManager;
        this.corporateDataProvider = corporateDataProvider;
    }

    @Override
    public Integer execute(Boolean offerResume) {
        String mainKey = accountManager.isLoggedIn() ? accountManager.getMainCustomerKey() : null;
        boolean configured = corporateDataProvider.isCorporateConfigured();
        if (!StringUtils.isEmpty(mainKey)) {
            if (!configured) {
                return 0;
            }
            if (!mainKey.equals(corporateDataProvider.getCorporateSetupData().getMainCustomerKey())) {
                return 1;
            }
        }
        // the resume dialog shows only when a company set-up was begun and left unfinished
        return Boolean.TRUE.equals(offerResume) && !configured ? 2 : -1;
    }
}
