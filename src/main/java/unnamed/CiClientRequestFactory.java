package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIClientConfigurationRequest;

/** The request of a company's client configuration, by the company's main customer key. */
public final class CiClientRequestFactory {

    private CiClientRequestFactory() {
    }

    public static HRSCIClientConfigurationRequest create(String mainCustomerKey) {
        HRSCIClientConfigurationRequest request = new HRSCIClientConfigurationRequest();
        request.setMainCustomerKey(mainCustomerKey);
        return request;
    }
}
