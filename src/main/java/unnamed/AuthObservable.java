package unnamed;

import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * At start: refreshes the tokens of a company sign-in (Cognito) session, so that an expired one
 * is reported (the helper then broadcasts the expiry). True while the session is valid.
 */
public class AuthObservable implements UseCaseWithoutCoroutines<Object, Boolean> {

    private final AWSCognitoHelper cognitoHelper;

    public AuthObservable(AWSCognitoHelper cognitoHelper) {
        this.cognitoHelper = cognitoHelper;
    }

    @Override
    public Boolean execute(Object param) {
        if (!cognitoHelper.isLoggedIn()) {
            return false;
        }
        try {
            return cognitoHelper.getSsoTokens() != null;
        } catch (HRSException e) {
            return false;
        }
    }
}
