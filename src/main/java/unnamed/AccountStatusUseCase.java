package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/** The status of the user's account with a company (given by its customer key); -1 when it can't be had. */
public class AccountStatusUseCase implements UseCaseWithoutCoroutines<String, Integer> {

    private final MyHrsAccountManager accountManager;

    public AccountStatusUseCase(MyHrsAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public Integer execute(String customerKey) {
        try {
            return accountManager.fetchAccountStatus(customerKey);
        } catch (HRSException e) {
            Log2.logException("AccountStatusUseCase", e);
            return -1;
        }
    }
}
