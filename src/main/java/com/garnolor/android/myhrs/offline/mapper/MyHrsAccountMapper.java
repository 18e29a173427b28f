/*
 * Turns SME status names received as SOAP strings into SmeStatus values, using a fixed table
 * filled once in a static block. The class has only static members and a private constructor, so
 * it is used only through getSmeStatus. Names outside the table come back as null instead of
 * raising an error.
 */
package com.garnolor.android.myhrs.offline.mapper;

import com.garnolor.android.common.model.MyHrsProfile.SmeStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Mapper for data, that is only a part of an account.
 */
public final class MyHrsAccountMapper {

    private static final String TAG = MyHrsAccountMapper.class.getSimpleName();

    /**
     * This field is package-private and the map is mutable, so other classes in this package can
     * read or change the table directly. Each key is spelled exactly like the SmeStatus constant
     * it maps to.
     */
    static final Map<String, SmeStatus> SME_STATUS_SOAP_2_SME_STATUS_MAP = new HashMap<String, SmeStatus>();

    static {
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("REQUESTED_BY_FORM", SmeStatus.REQUESTED_BY_FORM);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("REQUEST_AUTOMATICALLY_SUBMITTED", SmeStatus.REQUEST_AUTOMATICALLY_SUBMITTED);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("VALIDATION_IN_PROGRESS", SmeStatus.VALIDATION_IN_PROGRESS);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("SME_AGREED_WAITING_FOR_CONFIRMATION", SmeStatus.SME_AGREED_WAITING_FOR_CONFIRMATION);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("SME_AGREED_CONFIRMATION_TIMEOUT", SmeStatus.SME_AGREED_CONFIRMATION_TIMEOUT);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("SME_COMPLETED", SmeStatus.SME_COMPLETED);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("REQUEST_CANCELED", SmeStatus.REQUEST_CANCELED);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("NO_SME_REQUEST_REJECTED", SmeStatus.NO_SME_REQUEST_REJECTED);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("NO_SME_CI_CLIENT", SmeStatus.NO_SME_CI_CLIENT);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("VALIDATION_IN_PROGR_CI_POTENTIAL_CHK", SmeStatus.VALIDATION_IN_PROGR_CI_POTENTIAL_CHK);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("SME_TEMPORARILY_REGISTERED", SmeStatus.SME_TEMPORARILY_REGISTERED);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("SME_DATA_COMMITED", SmeStatus.SME_DATA_COMMITED);
        SME_STATUS_SOAP_2_SME_STATUS_MAP.put("SME_INTERESTED_WITHOUT_VATNUMBER", SmeStatus.SME_INTERESTED_WITHOUT_VATNUMBER);
    }

    // This class is never instantiated.
    private MyHrsAccountMapper() {
    }

    /**
     * The lookup is exact and case-sensitive. "SME_COMPLETED" gives SmeStatus.SME_COMPLETED, while
     * "sme_completed", an unlisted name or null all give null, so callers must handle a null
     * result.
     */
    public static SmeStatus getSmeStatus(final String pSoapEnum) {
        return SME_STATUS_SOAP_2_SME_STATUS_MAP.get(pSoapEnum);
    }

}
