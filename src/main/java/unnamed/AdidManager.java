package unnamed;

import android.content.Context;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.storage.ExternalStorage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The d360 advertising id plugin: takes the advertising id the app put into the SDK's config
 * context and reports it to the CRM together with the stored CRM ids.
 */
public class AdidManager {

    private String advertisingId;

    public String getAdvertisingId() {
        if (advertisingId == null && D360SdkCore.getConfigContext() != null) {
            advertisingId = D360SdkCore.getConfigContext().getAdvertisementId();
        }
        return advertisingId;
    }

    /** Each open takes the id anew: the user may have reset it. */
    public void onAppOpened(Context context) {
        advertisingId = null;
        getAdvertisingId();
    }

    public void sendAdvertisingId() {
        JSONObject data = new JSONObject();
        ExternalStorage storage = D360SdkCore.getExternalStorage();
        try {
            data.put("advertisingId", getAdvertisingId());
            // A list holding exactly "deviceId" and "personId", in that order.
            for (String idName : new ArrayList<String>() {
                {
                    this.add("deviceId");
                    this.add("personId");
                }
            }) {
                data.put(idName, (storage != null) ? storage.read(idName) : null);
            }
        } catch (JSONException e) {
            return;
        }
        if (D360SdkCore.getEventsService() != null) {
            D360SdkCore.getEventsService().sendEvent("sdk_AdvertisingIdRetrieved", data);
        }
    }
}
