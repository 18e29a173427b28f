package unnamed;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/** Whether the logged-in account belongs to a company whose corporate configuration can be loaded. */
public class CheckCorporateLoadingEnabledUseCase implements UseCaseWithoutCoroutines<Object, Boolean> {

    private final MyHrsAccountManager accountManager;

    public CheckCorporateLoadingEnabledUseCase(MyHrsAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public Boolean execute(Object param) {
        return accountManager.isLoggedIn() && !StringUtils.isEmpty(accountManager.getMainCustomerKey());
    }
}
