package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIValidateCustomerKeyRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIValidateCustomerKeyResponse;
import com.garnolor.android.common.usecase.UseCaseWithoutCoroutines;

/**
 * At start: checks the customer key entered in the settings with the web service and removes it
 * when it is no longer valid; true when it was removed (the user is then told whom to ask).
 */
public class LoginObservable implements UseCaseWithoutCoroutines<Object, Boolean> {

    private final WebserviceOperationLandscape webservice;

    public LoginObservable(WebserviceOperationLandscape webservice) {
        this.webservice = webservice;
    }

    @Override
    public Boolean execute(Object param) {
        AppPreferences preferences = AppPreferences.getInstance();
        String customerKey = preferences.getCorporateKey();
        if (StringUtils.isEmpty(customerKey)) {
            return false;
        }
        try {
            HRSCIValidateCustomerKeyResponse response = webservice.execute(new HRSCIValidateCustomerKeyRequest(customerKey));
            if (Boolean.FALSE.equals(response.getCustomerKeyValid())) {
                preferences.setCorporateKey(null);
                return true;
            }
        } catch (HRSException e) {
            // offline or the service failed: the key stays until the next check
        }
        return false;
    }
}
