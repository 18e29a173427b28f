package unnamed;

import android.os.Bundle;

import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

import javax.inject.Inject;

/**
 * Whether SmartPay (paying the hotel through the app's account) is open to the current user: to
 * logged-in users. The answer holds isSmartPayEnabledForCurrentUser and
 * isSmartPayCommunicationEnabled.
 */
public class SmartPayCheckUseCase implements UseCaseWithoutCoroutines<Void, Bundle> {

    private final MyHrsAccountManager accountManager;

    @Inject
    public SmartPayCheckUseCase(MyHrsAccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public Bundle execute(Void param) {
        Bundle result = new Bundle();
        boolean enabled = accountManager.isLoggedIn();
        result.putBoolean("isSmartPayEnabledForCurrentUser", enabled);
        result.putBoolean("isSmartPayCommunicationEnabled", enabled);
        return result;
    }
}
