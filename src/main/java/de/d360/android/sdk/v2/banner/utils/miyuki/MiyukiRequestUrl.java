/*
 * Turns the banner model's campaign URL template into a concrete request URL. parsePlaceholders
 * first decodes percent-encoded braces and copies the SDK ad options. It then replaces each known
 * {NAME} token with a URL-encoded value taken from the locale, the device info, the config, the
 * model's placement, the ad options or the three CRM IDs. Last, it strips any {...} token still
 * left. The CRM ID setters must be called before parsePlaceholders, which rewrites mUrl in place,
 * so a second call works on the already filled URL.
 */
package de.d360.android.sdk.v2.banner.utils.miyuki;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.D360Sdk.Ads.Placeholder;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class MiyukiRequestUrl {

    private String mUrl;
    private String mPlacement;
    private D360ConfigContext mConfig;
	private DeviceInfo mDeviceInfo;
	private String appInstanceId;
	private String deviceId;
	private String personId;
	
	/**
	 * Filled by retrieveAdOptions with non-null values only, so a missing option reads back as
	 * null.
	 */
	private HashMap<D360Sdk.Ads.Placeholder, String> options = new HashMap<D360Sdk.Ads.Placeholder, String>();

    /**
     * Tokens exactly as they appear in the template, braces included.
     */
    public class UrlPlaceholder {
        public static final String COUNTRY_CODE = "{COUNTRY_CODE}";
        public static final String DEVICE_ID_TYPE = "{DEVICE_ID_TYPE}";
        public static final String DEVICE_ID_VALUE = "{DEVICE_ID_VALUE}";
        public static final String DEVICE_OS = "{DEVICE_OS}";
        public static final String DEVICE_TYPE = "{DEVICE_TYPE}";
        public static final String GEO_LATITUDE = "{GEO_LATITUDE}";
        public static final String GEO_LONGITUDE = "{GEO_LONGITUDE}";
        public static final String LANGUAGE = "{LANGUAGE}";
        public static final String PLACEMENT_NAME = "{PLACEMENT_NAME}";
        public static final String PUBLISHER_NAME = "{PUBLISHER_NAME}";
        public static final String REGISTRATION_DATE = "{REGISTRATION_DATE}";
        public static final String TAGS_BLACKLIST = "{TAGS_BLACKLIST}";
        public static final String TAGS_WHITELIST = "{TAGS_WHITELIST}";
        public static final String USER_AGE = "{USER_AGE}";
        public static final String USER_ID = "{USER_ID}";
        public static final String USER_NAME = "{USER_NAME}";
        public static final String USER_ROLE = "{USER_ROLE}";
        public static final String USER_SEX = "{USER_SEX}";
		public static final String CRM_APP_INSTANCE_ID = "{CRM_APP_INSTANCE_ID}";
		public static final String CRM_DEVICE_ID = "{CRM_DEVICE_ID}";
		public static final String CRM_PERSON_ID = "{CRM_PERSON_ID}";
		public final static String DEVICE_SCREEN_WIDTH_PX = "{DEVICE_SCREEN_WIDTH_PX}";
		public final static String DEVICE_SCREEN_HEIGHT_PX = "{DEVICE_SCREEN_HEIGHT_PX}";
		public final static String BANNER_PLACEHOLDER_HEIGHT_PX = "{BANNER_PLACEHOLDER_HEIGHT_PX}";
		public final static String BANNER_PLACEHOLDER_WIDTH_PX = "{BANNER_PLACEHOLDER_WIDTH_PX}";
    }

	public MiyukiRequestUrl(BannerModel bannerModel, D360ConfigContext config, DeviceInfo deviceInfo) {
        this.mUrl = bannerModel.getExternalCampaignUrl();
        this.mPlacement = bannerModel.getPlacement();
		mConfig = config;
		mDeviceInfo = deviceInfo;        
    }

	/**
	 * The default locale's country, lowercased, for example "DE" becomes "de"; an empty country
	 * stays empty and so removes the token.
	 */
	private String getCountryCode() {
		String countryCode = Locale.getDefault().getCountry();
	    return countryCode != null? countryCode.toLowerCase():countryCode;
	}

	private String getLocaleCode() {
		String language = mDeviceInfo.getLanguage();
	    return language != null? language.toLowerCase():language;
	}

    private String getPlacement() {
        return mPlacement;
    }

	private String getOs() {
		return "android";
	}
	
	/**
	 * "phone" when hasPhone is true, otherwise "tablet".
	 */
	private String getDeviceType() {
		return mDeviceInfo.hasPhone() ? "phone" : "tablet";
	}

	private String getDeviceIdType() {
		return "adid";
	}

	public String getAppInstanceId() {
		return appInstanceId;
	}

	public void setAppInstanceId(String appInstanceId) {
		this.appInstanceId = appInstanceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	/**
	 * For example, a width of 1080 becomes "1080".
	 */
	private String getDeviceScreenWidth() {
		return String.valueOf(mDeviceInfo.getDisplayWidth());
	}

	private String getDeviceScreenHeight() {
		return String.valueOf(mDeviceInfo.getDisplayHeight());
	}

	/**
	 * Null without a config, which removes the token.
	 */
	private String getAndroidAdvertisementId() {
		return (mConfig != null) ? mConfig.getAdvertisementId() : null;
    }


    /**
     * A non-null value is URL-encoded and replaces every occurrence, for example "a b" becomes
     * "a+b". A null value or an empty string removes the token. If encoding fails, the token stays
     * and is stripped later by clearUnknownPlaceholders.
     */
    private void replacePlaceholderIfValueIsNotEmpty(String placeholder, String value) {
        if (value != null) {
            try {
                mUrl = mUrl.replace(placeholder, URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mUrl = mUrl.replace(placeholder, "");
        }
    }
    
    private void retrieveAdOptions() {
    	// Every Placeholder value is queried. Entries are only added or overwritten, so an option
    	// that is later unset keeps its old value on a repeated call.
    	for (Placeholder key : D360Sdk.Ads.Placeholder.values()) {
    		String value = D360Sdk.Ads.getOption(key);
    		if (value != null) {
    			options.put(key, value);
    		}
    	}
    }
    
    /**
     * Same result as a plain get, because no null values are stored.
     */
    private String getOption(D360Sdk.Ads.Placeholder option) {
    	if (options.containsKey(option)) {
    		return options.get(option);
    	}
    	return null;
    }
    
    private String clearUnknownPlaceholders() {
        // Matches any leftover token of letters, digits and underscores, such as "{FOO_1}"; braces
        // around other characters, such as "{a-b}", are kept.
        String unknownPlaceholder = "\\{[a-zA-Z0-9_]+\\}";
        return mUrl.replaceAll(unknownPlaceholder, "");        
    }

    public String parsePlaceholders() {
    	
    	// Percent-encoded braces are restored first so that tokens such as "%7BUSER_ID%7D" become
    	// "{USER_ID}" and can be matched; the rest of the URL keeps its encoding. Values inserted
    	// afterwards are URL-encoded.
    	mUrl = mUrl.replaceAll("(?i)%7B", "{").replaceAll("(?i)%7D", "}");
    	
    	// The options must be loaded before the replacements below read them.
    	retrieveAdOptions();
    	
        // Each replacement works on the output of the one before. Inserted values are encoded, so
        // their braces become %7B and %7D and cannot form new tokens.
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.COUNTRY_CODE, getCountryCode());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.DEVICE_ID_TYPE, getDeviceIdType());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.DEVICE_ID_VALUE, getAndroidAdvertisementId());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.DEVICE_OS, getOs());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.DEVICE_TYPE, getDeviceType());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.GEO_LATITUDE, getOption(Placeholder.GEO_LATITUDE));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.GEO_LONGITUDE, getOption(Placeholder.GEO_LONGITUDE));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.LANGUAGE, getLocaleCode());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.PLACEMENT_NAME, getPlacement());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.PUBLISHER_NAME, getOption(Placeholder.PUBLISHER_NAME));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.REGISTRATION_DATE, getOption(Placeholder.REGISTRATION_DATE));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.TAGS_BLACKLIST, getOption(Placeholder.BANNER_TAGS_BLACKLIST));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.TAGS_WHITELIST, getOption(Placeholder.BANNER_TAGS_WHITELIST));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.USER_AGE, getOption(Placeholder.USER_AGE));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.USER_ID, getOption(Placeholder.USER_ID));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.USER_NAME, getOption(Placeholder.USERNAME));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.USER_ROLE, getOption(Placeholder.USER_ROLE));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.USER_SEX, getOption(Placeholder.USER_SEX));
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.CRM_APP_INSTANCE_ID, getAppInstanceId());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.CRM_DEVICE_ID, getDeviceId());
        replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.CRM_PERSON_ID, getPersonId());
		replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.DEVICE_SCREEN_WIDTH_PX, getDeviceScreenWidth());
		replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.DEVICE_SCREEN_HEIGHT_PX, getDeviceScreenHeight());
		replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.BANNER_PLACEHOLDER_HEIGHT_PX, getOption(Placeholder.BANNER_PLACEHOLDER_HEIGHT_PX));
		replacePlaceholderIfValueIsNotEmpty(UrlPlaceholder.BANNER_PLACEHOLDER_WIDTH_PX, getOption(Placeholder.BANNER_PLACEHOLDER_WIDTH_PX));
        
        // Runs after every known token is filled, so only tokens outside the list above are
        // removed.
        mUrl = clearUnknownPlaceholders();
        D360Log.i("(MiyukiRequestUrl#parsePlaceholders()) Banner URL: " + mUrl);
        return mUrl;
    }
}
