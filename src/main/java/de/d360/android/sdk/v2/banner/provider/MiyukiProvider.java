/*
 * Builds a Banner from campaign data fetched from an external URL. getBanner runs requestBanner,
 * which starts a fresh Banner with the events service and any listener, fills the request URL from
 * the banner model, the device info and the stored IDs, and sends it with the model's credentials.
 * handleResponse turns the JSON reply into steps. An image_url plus html_url reply becomes a
 * full-screen two-step banner, and an image_url plus click_url reply becomes an inline one-step
 * image banner. An "empty" or missing status makes the provider return null, and a banner left
 * without steps reports ERROR.
 */
package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.listener.BannerListener;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;
import de.d360.android.sdk.v2.banner.utils.miyuki.MiyukiRequestUrl;
import de.d360.android.sdk.v2.banner.view.listener.OnClickOpenExternalUrl;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates instances of {@link de.d360.android.sdk.v2.banner.Banner}
 * from an external request.
 */
public class MiyukiProvider extends AbstractBannerProvider {


    /**
     * Status value meaning that no campaign is available.
     */
    class ResponseValue {
        public static final String EMPTY = "empty";

        private ResponseValue() {}
    }

    class ResponseKey {
        public static final String STATUS = "status";
        public static final String CAMPAIGN_ID = "campaign_id";
        public static final String IMAGE_URL = "image_url";
        public static final String HTML_URL = "html_url";
        public static final String CLICK_URL = "click_url";

        private ResponseKey() {}
    }

    private BannerModel mBannerConfig;
    private D360ConfigContext mConfig;


	private DeviceInfo mDeviceInfo;
	private D360SharedPreferences mSharedPreferences;

    /**
     * Replaced on every requestBanner, so this first instance only carries the constructor's setup
     * until the first request.
     */
    private Banner mBanner = new Banner();

    private D360Events mEventsService;
    private BannerListener mBannerListener;

    public MiyukiProvider(
        BannerModel bannerModel, D360ConfigContext config, DeviceInfo deviceInfo,
        D360Events eventsService, D360SharedPreferences _sharedPreferences) {
        mDeviceInfo = deviceInfo;
        mSharedPreferences = _sharedPreferences;
        mBannerConfig = bannerModel;
        mConfig = config;
        mEventsService = eventsService;
        mBanner.setEventsService(eventsService);
    }

    public MiyukiProvider(
            BannerModel bannerModel, D360ConfigContext config, DeviceInfo deviceInfo,
            D360Events eventsService, D360SharedPreferences _sharedPreferences, BannerListener listener) {
    		
    		this(bannerModel, config, deviceInfo, eventsService, _sharedPreferences);
    		
    		// A null listener is ignored, leaving mBannerListener null so that requestBanner
    		// attaches none.
    		if (listener != null) {
    			mBannerListener = listener;
    			mBanner.setBannerListener(listener);
    		}
       
    }
    
    public void requestBanner() {

        // A new banner per request keeps steps and state from an earlier reply out of this one,
        // and the listener has to be attached again because it is held by each banner.
        mBanner = new Banner();
        mBanner.setEventsService(mEventsService);
        if (mBannerListener != null) {
            mBanner.setBannerListener(mBannerListener);
        }

        MiyukiRequestUrl miyukiRequestUrl = new MiyukiRequestUrl(mBannerConfig, mConfig, mDeviceInfo);
        miyukiRequestUrl.setAppInstanceId(mSharedPreferences.getAppInstanceId());
        miyukiRequestUrl.setDeviceId(mSharedPreferences.getDeviceId());
        miyukiRequestUrl.setPersonId(mSharedPreferences.getPersonId());


        // A null response skips parsing, so the fresh banner has no steps and reports ERROR below.
        String response = RequestUtils.requestMiyuki(
                miyukiRequestUrl.parsePlaceholders(),
                mBannerConfig.getAuthUser(),
                mBannerConfig.getAuthPass()
        );

        try {
            if (response != null) {
                handleResponse(response);
            }


            // mBanner is null here only after an empty or missing status; that case sends no event
            // and getBanner returns null.
            if (mBanner != null) {
                if (!mBanner.hasSteps()) {
                    mBanner.notifyEvent(Banner.Event.ERROR);
                }
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON ends here and is reported as ERROR.
            D360Log.e("Invalid response received");
            mBanner.notifyEvent(Banner.Event.ERROR);
        }
    }

    private void handleResponse(String response) throws JSONException {
        JSONObject jsonResponse = new JSONObject(response);

        String status = null;
        if (jsonResponse.has(ResponseKey.STATUS)) {
            status = jsonResponse.getString(ResponseKey.STATUS);
        }

        // For example, {"status":"ok"} goes on to read the URLs, while {"status":"empty"} or a
        // reply with no status key clears the banner; "ok" with neither URL pair adds no steps and
        // so leads to ERROR.
        boolean hasCampaignData = (status != null) && (!status.equals(ResponseValue.EMPTY));
        if (hasCampaignData) {

            if (jsonResponse.has(ResponseKey.CAMPAIGN_ID)) {
                // The campaign id is optional, and it is kept in the banner's execution state.
                mBanner.getExecutionState().setBannerId(jsonResponse.getString(ResponseKey.CAMPAIGN_ID));
            }

            // The interstitial check takes precedence. A response needs image_url plus html_url for an
            // interstitial, or image_url plus click_url for an inline image.
            if (jsonResponse.has(ResponseKey.IMAGE_URL) &&
                    jsonResponse.has(ResponseKey.HTML_URL)) {
                interstitialBanner(jsonResponse);
            } else if (jsonResponse.has(ResponseKey.IMAGE_URL) &&
                    jsonResponse.has(ResponseKey.CLICK_URL)) {
                imageWithClickLinkBanner(jsonResponse);
            }

        } else {
            mBanner = null;
        }
    }

    /**
     * The image step "1" is first and links to the web view step "2" as its next step. The
     * close-button and full-screen flags make Dispatcher start the banner activity.
     */
    private void interstitialBanner(JSONObject jsonResponse) throws JSONException {
        ImageStep imageStep = createImageStep(String.valueOf(1));
        imageStep.setImageUrl(jsonResponse.getString(ResponseKey.IMAGE_URL));

        WebViewStep webViewStep = createWebViewStep(String.valueOf(2));
        webViewStep.setHtmlUrl(jsonResponse.getString(ResponseKey.HTML_URL));
        
        imageStep.setNextStepId(String.valueOf(2));
        imageStep.setNextStep(webViewStep);

        mBanner.setFirstStepId(String.valueOf(1));
        
        mBanner.addStep(imageStep);
        mBanner.addStep(webViewStep);
        
        mBanner.setHasCloseButton(true);
        mBanner.setIsFullScreen(true);
    }

    /**
     * A single image step "1" whose tap opens click_url. With no close button and no full screen,
     * Dispatcher shows it inline in the root container.
     */
    private void imageWithClickLinkBanner(JSONObject jsonResponse) throws JSONException {
        OnClickOpenExternalUrl openExternalUrl = new OnClickOpenExternalUrl(jsonResponse.getString(ResponseKey.CLICK_URL), mBanner);

        ImageStep imageStep = createImageStep(String.valueOf(1));
        imageStep.setImageUrl(jsonResponse.getString(ResponseKey.IMAGE_URL));
        imageStep.setOnClickImageListener(openExternalUrl);

        mBanner.setFirstStepId(String.valueOf(1));
        mBanner.addStep(imageStep);
        
        mBanner.setHasCloseButton(false);
        mBanner.setIsFullScreen(false);
    }

	/**
	 * Each call makes a new network request, and the result may be null.
	 */
	@Override
	public Banner getBanner() {
		requestBanner();
		return mBanner;
	}	

}
