package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSLocale;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

/**
 * Fills what every request of the app carries: the locale with the user's currency.
 */
public class WebserviceRequestBuildHelper {

    public void fillCommonFields(HRSRequest request, boolean withLocale) {
        if (withLocale) {
            HRSLocale locale = new HRSLocale();
            locale.setIsoCurrency(AppPreferences.getInstance().getCurrencyCode());
            request.setLocale(locale);
        }
    }
}
