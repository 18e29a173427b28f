package unnamed;

import com.velsarel.payment.api.ReportInfoApi;

import retrofit.RestAdapter;

/**
 * Makes the stats report API on the SDK's rest adapter.
 */
public final class ReportApiFactory {

    private ReportApiFactory() {
    }

    public static ReportInfoApi create(RestAdapter restAdapter) {
        return restAdapter.create(ReportInfoApi.class);
    }
}
