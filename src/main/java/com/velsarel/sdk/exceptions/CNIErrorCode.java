package com.velsarel.sdk.exceptions;

/**
 * Numeric error codes shared by the backend and the SDK. toString gives the bare number, so
 * CNIException.toString prints, for example, "Code: 4921".
 */
public enum  CNIErrorCode {

    /**
     * Fallback for any number that fromCode cannot match.
     */
    CNISDK_ERROR_UNDEFINED(1),

    CNISDK_ERROR_SESSION_INVALID_UUID(464),
    CNISDK_ERROR_SESSION_CONSUMER_KEY(465),
    CNISDK_ERROR_SESSION_TOKEN(466),
    CNISDK_ERROR_SESSION_INCOMPLETE_HEADERS(471),
    CNISDK_ERROR_SESSION_INVALID_BODY_HASH(472),
    CNISDK_ERROR_SESSION_INVALID_TIMESTAMP(473),
    CNISDK_ERROR_SESSION_INVALID_HMAC(474),
    CNISDK_ERROR_SESSION_EXPIRED(475),

    // Registration/Login errors
    CNISDK_ERROR_EMAIL_FORMAT(1001),             // The email address supplied is invalid
    CNISDK_ERROR_EMAIL_TAKEN(1002),              // The email address supplied is already in use
    CNISDK_ERROR_PASSWORD_CONFIRMATION(1003),    // The passwords supplied do not match
    CNISDK_ERROR_NO_EMAIL_FOUND(1004),           // The email address supplied does not existing anywhere

    CNISDK_ERROR_EMAIL_DOESNT_EXIST(1101),       // The email address supplied does not exist
    CNISDK_ERROR_ACCOUNT_LOCKED(1102),
    CNISDK_ERROR_WRONG_PASSWORD(1103),           // The password supplied for the existing email is wrong

    // Various errors during check-in/checkout processes
    CNISDK_ERROR_VENUE_DOESNT_EXIST(1112),
    CNISDK_ERROR_CHECKIN_STATUS_IS_INVALID(1113),
    CNISDK_ERROR_DELETE_CARD_WHEN_CHECKEDIN(1114),      // The card to be deleted is currently attached to an in-house reservation
    CNISDK_ERROR_DELETE_CARD_DURING_CHECKOUT(1115),     // The card is attached to a reservation being checked out
    CNISDK_ERROR_PREFERENCE_UPDATE(1116),
    CNISDK_ERROR_NOTHING_TO_UPDATE(1117),               // User tried to change profile without new values supplied
    CNISDK_ERROR_TRACKIN_STATUS_IS_INVALID(1118),       // TrackIn has an invalid status
    CNISDK_ERROR_TRACKIN_NOT_FOUND(1119),
    CNISDK_ERROR_MOBILE_CHECKIN_NOT_AVAILABLE(1120),
    CNISDK_ERROR_INVALID_CREDENTIALS(1121),

    CNISDK_ERROR_SOCIAL_FB_TOKEN(1201),          // Facebook errors
    CNISDK_ERROR_SOCIAL_FB_EMAIL_ACCESS(1202),   // returned when email access permission is missing
    CNISDK_ERROR_SOCIAL_FB_AUTHENTICATION(1203), // Facebook either did not authenticate or has failed the request

    CNISDK_ERROR_SOCIAL_LI_TOKEN(1204),          // LinkedIn errors
    CNISDK_ERROR_SOCIAL_XING_TOKEN(1205),                // Xing errors

    CNISDK_ERROR_BACKEND_UNKNOWN(1210),                  //  returned when something unexpected happens in a backend

    CNISDK_ERROR_RESERVATION_NOT_FOUND(2001),
    CNISDK_ERROR_NO_ROOMS_AVAILABLE(2003),
    CNISDK_ERROR_ROOM_CANT_BE_ASSIGNED(2004),
    CNISDK_ERROR_VENUE_DOESNT_SUPPORT_PMS(2005),
    CNISDK_ERROR_INVALID_PROFILE_CODE(2007),
    CNISDK_ERROR_INVALID_PROFILE_CODE2(2008),
    CNISDK_ERROR_CANT_GET_GUEST_PMS_PROFILE(2009),
    CNISDK_ERROR_UPDATE_PROFILE_INVALID_CALL(2010),
    CNISDK_ERROR_CHECKIN_FAILED(2011),
    CNISDK_ERROR_RESERVATION_ALREADY_ASSIGNED(2012),
    CNISDK_ERROR_MULTIPLE_RESERVATIONS(2013),

    CNISDK_ERROR_RESERVATION_IS_CHECKED_OUT(2014),
    CNISDK_ERROR_INVALID_PMS_CHARGE(2015),
    CNISDK_ERROR_RESERATION_IS_NOT_IN_HOUSE(2016),
    CNISDK_ERROR_CHECKOUT_DATE_IS_NOT_TODAY(2017),
    CNISDK_ERROR_BALANCE_IS_NOT_ZERO(2018),
    CNISDK_ERROR_PMS_UPDATE_FAILED(2019),
    CNISDK_ERROR_PMS_CHECKOUT_FAILED(2020),
    CNISDK_ERROR_RESERVATION_IS_NOT_GUARANTEED(2022),
    CNISDK_ERROR_RESERVATION_IS_IN_HOUSE(2023),
    CNISDK_ERROR_EXTERNAL_ID_REGISTERED(2027),
    CNISDK_ERROR_EXTERNAL_ID_DOESNT_EXIST(2031),

    CNISDK_ERROR_BLUETOOTH_IS_DISABLED(2901),
    CNISDK_ERROR_PERMISSIONS_NOT_GRANTED(2902),

    //Payment
    CNI_ERROR_PAYMENT_INVALID_APPLICATION_ID(4900),
    CNI_ERROR_PAYMENT_INVALID_API_KEY(4901),
    CNI_ERROR_PAYMENT_INVALID_USER_TOKEN(4902),
    CNI_ERROR_PAYMENT_USER_TOKEN_NOT_CREATED(4903),
    CNI_CREDIT_CARD_NUMBER_INVALID(4908),
    CNI_EXPIRY_DATE_INVALID(4912),
    CNI_CVV_INVALID(4916),
    CNI_CARD_HOLDER_INVALID(4917),
    CNI_ERROR_PAYMENT_SERVER_UNAVAILABLE(4920),
    CNI_ERROR_PAYMENT_INVALID_INSTRUMENT(4921),
    CNI_ERROR_PAYMENT_CANT_FIND_CARD(4922),
    CNI_ERROR_PAYMENT_CARD_EXISTS(4923),

    /**
     * Declaration order is not numeric. Lookups go by number, so a constant's position only
     * matters if two constants share a number.
     */
    CNI_ERROR_AUTO_CHECKIN_ALREADY_OPENED(2034),
    CNI_ERROR_AUTO_CHECKIN_ALREADY_CHECKEDIN(2035),
    CNI_ERROR_AUTO_CHECKIN_NO_PRECHECKIN(2036),
    CNI_ERROR_AUTO_CHECKIN_INVALID_DATE(2037),

    //Geofence
    CNI_ERROR_GEOFENCE_NOT_AVAILABLE(601),
    CNI_ERROR_GEOFENCE_TOO_MANY_GEOFENCES(602),
    CNI_ERROR_GEOFENCE_TOO_MANY_PENDING_INTENTS(603);

    private int errorCode;


    CNIErrorCode(int code) {
        this.errorCode = code;
    }

    /**
     * Linear search over values(). Unknown numbers, including 0 and negative ones, map to
     * CNISDK_ERROR_UNDEFINED. Numbers must stay unique, since the first declared match wins.
     */
    public static CNIErrorCode fromCode(int code) {
        CNIErrorCode[] errorCodes = CNIErrorCode.values();

        CNIErrorCode type = CNISDK_ERROR_UNDEFINED;

        for (CNIErrorCode currentEnum : errorCodes) {
            if (currentEnum.errorCode == code) {
                type = currentEnum;
                break;
            }
        }

        return type;
    }

    /**
     * Package-private, and only two codes have a description. For all other codes the empty string
     * tells the CNIException constructor to use the reason text instead.
     */
    String getDescription() {
        switch (this) {
            case CNISDK_ERROR_BLUETOOTH_IS_DISABLED:
                return "Bluetooth should be enabled for correct operationing";
            case CNISDK_ERROR_PERMISSIONS_NOT_GRANTED:
                return "Android version is >= 6.0 and permission ACCESS_COARSE_LOCATION permission is not granted";
        }
        return "";
    }

    @Override
    public String toString() {
        // Returns the number, not the constant name; name() still gives the name.
        return String.valueOf(errorCode);
    }
}
