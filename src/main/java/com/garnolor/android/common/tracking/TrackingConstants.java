/*
 * Holds three enums that map each tracked event, screen and page view to the string name that is
 * reported for it. Each constant stores its name in a field set by its constructor and exposes it
 * only through getEventName, so callers pass the enum around and read the string at the point of
 * reporting. The same string can appear in more than one enum, or twice in one enum, so only the
 * enum value, not the string, tells which case was meant.
 */
package com.garnolor.android.common.tracking;

@SuppressWarnings("JavaDoc")
public final class TrackingConstants {

    /**
     * Possible tracking events
     */
    public enum Event {
        APP_INFO("AppInfo"),
        APP_ON_FOREGROUND("AppOnForeground"),
        APP_OPEN("AppOpen"),
        APP_BACKGROUND("AppBackground"),
        INSTALL("Install"),
        /**
         * The reported name is "SearchTravelDate", not something built from the constant's name,
         * so match reported events against this string rather than the constant.
         */
        SEARCH_PERFORMED("SearchTravelDate"),
        SEARCH_FAILED("SearchFailed"),
        VIEW_SEARCH_RESULTS("ViewSearchResults"),
        VIEW_SEARCH_RESULTS_MAP("ViewSearchResultsMap"),
        LIST_ITEM_CLICK("ListItemClick"),
        /**
         * Reports the same string as LIST_ITEM_CLICK, so once sent the two constants cannot be
         * told apart by name; only the enum value separates them in code.
         */
        LIST_ITEM_CLICK_MAP("ListItemClick"),
        ATTRIBUTION_CHANGED("AttributionChanged"),
        SMART_LOCK_SAVED("SmartLockSaved"),
        VIEW_ITEM("ViewItem"),
        VIEW_ITEM_DEAL("ViewItemDeal"),
        VIEW_ITEM_EXTRA("ViewItemExtra"),
        AVAILABILITY_CHECK("AvailabilityCheck"),
        ADD_TO_FAVORITES("AddToFavorites"),
        MYHRS_LOGIN_SUCCEED("MyHRSLoginSuccess"),
        MYHRS_LOGIN_FAILED("MyHRSLoginFailed"),
        MYHRS_FORGOT_PASSWORD("MyHRSForgotPassword"),
        MYHRS_LOGOUT("MyHRSLogout"),
        MYHRS_REGISTRATION_INITIATED("MyHRSRegistrationInitiated"),
        MYHRS_REGISTRATION_SUCCEED("MyHRSRegistrationSuccess"),
        MYHRS_REGISTRATION_FAILED("MyHRSRegistrationFail"),
        MYHRS_REGISTRATION_CANCELED("MyHRSRegistrationCanceled"),
        MYHRS_RESERVATIONS_UPDATED("MyHRSReservationsUpdated"),
        BOOKING_STARTED("BookingStarted"),
        BOOKING_STARTED_DEALS("BookingStartedDeals"),
        BOOKING_PROGRESS("BookingProgress"),
        BOOKING_PROGRESS_DEAL("BookingProgressDeal"),
        BOOKING_SUCCEED("BookingSuccess"),
        CANCELLATION_SUCCEED("CancellationSuccess"),
        FILTER("Filter"),
        ITEM_CLICKED("ExternalLinkItemClicked"),
        PATH_SOURCE("PathSource"),
        TRACKING_SETTING_CHANGED("TrackingSettingChanged"),
        NOTIFICATION_SETTING_CHANGED("NotificationSettingChanged"),
        CORPORATE_CLOSED_SHOP_PROVISIONED("CorporateClosedShopProvisioned"),
        ACCOUNT_EDIT_SAVE("AccountEditSaved"),
        CORPORATE_PROVISIONED("CorporateProvisioned"),
        CORPORATE_CONFIG_INITIATED("CorporateConfigInitiated"),
        BOOKING_TEMPLATE_ADDED("BookingTemplateAdded"),
        BOOKING_TEMPLATE_EDITED("BookingTemplateEdited"),
        BOOKING_TEMPLATE_DELETED("BookingTemplateDeleted"),
        /**
         * This name contains a space, as do several below; getEventName returns the string exactly
         * as written, with no normalising to the camel case used above.
         */
        SKIP_ONBOARDING("Skip Onboarding"),
        VELSAREL_ITEM_CLICKED("VelsarelItemClicked"),
        DEEPLINK("DeepLink"),
        BOOKING_WITH_INVALID_BONUS_CARD("BookingWithInvalidBonusCard"),
        ACCOUNT_SAVE_WITH_INVALID_BONUS_CARD("AccountSaveInvalidBonusCard"),
        ACCOUNT_SAVE_WITH_VALID_BONUS_CARD("AccountSaveValidBonusCard"),
        UNINSTALL_BANNER_CLICK_UNINSTALL("UninstallBannerClickUninstall"),
        UNINSTALL_BANNER_CLICK_LATER("UninstallBannerClickLater"),
        UNINSTALL_BANNER_VIEW("UninstallBannerView"),
        IN_APP_DISPLAYED("InAppDisplayed"),
        CLICK_ELEMENT("ClickElements"),
        CLICK_ELEMENT_GDPR("ClickElementsGDPR"),
        GDPR_OPTIN("GDPROptin"),
        GDPR_OPTOUT("GDPROptout"),
        CALL_HRS("CallHRS"),
        APP_ELEMENT_VIEW("AppElementView"),
        APP_PROCESS_START("App Process Start"),
        VELSAREL_ON_BOARDING_STARTED("Velsarel On Boarding Started"),
        VELSAREL_ON_BOARDING_FINISHED("Velsarel On Boarding Finished"),
        VELSAREL_REGISTRATION("Velsarel Registration"),
        VELSAREL_PERSONAL_DATA("Velsarel Personal Data"),
        VELSAREL_PREFERENCES("Velsarel Preferences"),
        VELSAREL_PAYMENT_DETAILS("Velsarel Payment Details"),
        VELSAREL_INCOGNITO_MODE("Velsarel Incognito Mode"),
        /**
         * The two account-problem events differ only by the trailing "(1)" and "(2)" in their
         * names.
         */
        VELSAREL_ACCOUNT_PROBLEM_1("VelsarelAccountProblem resolved by login (1)"),
        VELSAREL_ACCOUNT_PROBLEM_2("VelsarelAccountProblem resolved by login (2)"),
        VELSAREL_ACCOUTN_PROBLEM_SHOWN("VelsarelAccountProblemNotification shown"),
        CONCUR_ERROR("ConcurError"),
        /**
         * These last two names start with a lower-case letter, unlike the rest; they are sent as
         * written.
         */
        SEARCH_BOOKING("appSearchBooking"),
        ADD_BOOKING_TO_MY_HRS("addBookingToMyHrs");

        /**
         * Set once in the constructor; no code in the enum changes it afterwards, though it is not
         * declared final.
         */
        private String eventName;

        Event(final String eventName) {
            this.eventName = eventName;
        }

        /**
         * Returns the reported name, which often differs from name(), e.g. SEARCH_PERFORMED gives
         * "SearchTravelDate"; use this rather than name() or toString() when reporting.
         */
        public String getEventName() {
            return this.eventName;
        }

    }

    /**
     * Different Pages to track for other specific events
     */
    public enum TrackingActivity {
        HOTEL_DETAIL("HotelDetail"),
        HOTEL_LIST("HotelList"),
        /**
         * Spelled "Searchmask" with a lower-case m, while PageViewEvent.SEARCH_MASK reports
         * "SearchMask", so the two are different strings.
         */
        SEARCH_MASK("Searchmask"),
        DEALS("Deals"),
        /**
         * Same string as PageViewEvent.MYHRS_LOGIN_PAGE_VIEW; this enum and PageViewEvent also
         * share "HotelDetail", "Deals" and "Favorites".
         */
        MYHRS_LOGIN_SHOWN("MyHRSLogin"),
        BOOKING_PAGE_SHOWN("BookingPageShown"),
        BOOKING_CONFIRMATION_SHOWN("BookingConfirmationShown"),
        FAVORITES("Favorites");

        /**
         * Set only in the constructor, as in Event.
         */
        private String eventName;

        TrackingActivity(final String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return this.eventName;
        }

    }

    /**
     * Page views, each mapped to its own reported string through the same constructor and getter
     * pattern as Event and TrackingActivity.
     */
    public enum PageViewEvent {
        SEARCH_MASK("SearchMask"),
        HOTEL_DETAIL("HotelDetail"),
        HOTEL_DETAIL_OFFER("HotelDetailOffer"),
        HOTEL_DETAIL_RATINGS("HotelDetailRatings"),
        HOTEL_DETAIL_HRS_DEAL("HotelDetailHrsDeal"),
        HOTEL_DETAIL_LOCATION("HotelDetailLocation"),
        HOTEL_LIST_LOADING("HotelListLoading"),
        SEARCH_MAP("SearchMap"),
        DETAIL_MAP("DetailMap"),
        /**
         * Reports "ListLocation", a name unrelated to the constant's own name.
         */
        NEW_HOTEL_LIST("ListLocation"),
        MYHRS_REGISTRATION_SHOWN("MyHRSRegistration"),
        MYHRS_PROFILE("MyHRSProfile"),
        MYHRS_LOGIN_PAGE_VIEW("MyHRSLogin"),
        SETTINGS("Settings"),
        ABOUT("About"),
        TERMS("Terms"),
        DATA_PROTECTION("DataProtection"),
        IMPRINT("Imprint"),
        CONTACT("Contact"),
        DEALS("Deals"),
        FAVORITES("Favorites"),
        RESERVATION_HISTORY("ReservationHistory"),
        BOOKING_MASK("BookingMask"),
        BOOKING_CONFIRMATION("BookingConfirmation"),
        RESERVATION_INFORMATION("ReservationInformation"),
        FAILED_SEARCH("FailedSearch"),
        BOOKING_TEMPLATES("BookingTemplates"),
        BOOKING_TEMPLATES_ADD("BookingTemplatesAdd"),
        BOOKING_TEMPLATES_EDIT("BookingTemplatesEdit"),
        /**
         * The onboarding names contain spaces and " - "; ONBOARDING_RABATES reports "Onboarding -
         * Business Tariff".
         */
        ONBOARDING_SMARTHOTEL("Onboarding - Smarthotel"),
        ONBOARDING_RABATES("Onboarding - Business Tariff"),
        ONBOARDING_FLEXIBILITY("Onboarding - Flexibility"),
        VELSAREL_PAGE_VIEW("VelsarelPageView"),
        SEARCH_FAIL_ALTERNATIVE("SearchFailAlternative"),
        SEARCH_SUCCESS_ALTERNATIVE("SearchSuccessAlternative"),
        FIND_BOOKING_FORM("FindBookings"),
        BOOKING_HISTORY_LOGIN_PAGE("BookingHistoryLogin"),
        FAVORITES_LOGIN_PAGE("FavoritesLogin"),
        ACCOUNT_DASHBOARD("AccountDashboard"),
        /**
         * Reports "Personal Details" with a space, like COOKIE_POLICY_PAGE below.
         */
        PERSONAL_DETAILS("Personal Details"),
        LOGIN_DETAILS("AccessData"),
        LOYALTY_PROGRAMS_PAGE("LoyaltyPrograms"),
        LOYALTY_PROGRAM_EDIT_PAGE_MILES_AND_MORE("LoyaltyProgramEditMilesAndMore"),
        LOYALTY_PROGRAM_EDIT_PAGE_BAHN_BONUS("LoyaltyProgramEditBahnBonus"),
        GLOBAL_GUARD_SCORE_EXPLANATION_LIST("GlobalGuardScoreExplanationList"),
        GLOBAL_GUARD_SCORE_EXPLANATION_DETAILS("GlobalGuardScoreExplanationDetails"),
        COOKIE_POLICY_PAGE("Cookie Policy");

        private String eventName;

        PageViewEvent(final String eventName) {
            this.eventName = eventName;
        }

        /**
         * Returns the string given to the constructor, e.g. NEW_HOTEL_LIST returns "ListLocation".
         */
        public String getEventName() {
            return this.eventName;
        }
    }

}
