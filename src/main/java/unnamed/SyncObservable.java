package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * After a start or a myHRS sync: whether the logged-in user's company configuration needs the
 * user. 0: the company is not set up yet, 1: the app is set up for another company than the
 * account's, 2: a company setup that was begun can be resumed (only when {@code offerResume}),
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
        if (StringUtils.isEmpty(mainKey)) {
            return -1;
        }
        if (!corporateDataProvider.isCorporateConfigured()) {
            return Boolean.TRUE.equals(offerResume) && corporateDataProvider.getClient() != null ? 2 : 0;
        }
        return mainKey.equals(corporateDataProvider.getCorporateSetupData().getMainCustomerKey()) ? -1 : 1;
    }
}
