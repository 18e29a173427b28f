/*
 * Turns a rebate reported by the SOAP layer into a rebate type string and a whole-number percent.
 * A static table maps SOAP rebate names to this class's own type constants. The constructor and
 * getRebateTypeForSoapRebateType both read that table, and a name missing from it yields a null
 * type.
 */
package com.garnolor.android.myhrs.offline;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRebateType;

import java.util.HashMap;
import java.util.Map;

public class Rebate {
    public static final String TYPE_EARLY_BIRD = "earlyBird";
    public static final String TYPE_CORPORATE = "corporate";
    public static final String TYPE_LAST_MINUTE = "lastMinute";
    public static final String TYPE_MOBILE_SPECIAL = "mobileSpecial";
    public static final String TYPE_FREE_NIGHTS = "freeNights";
    public static final String TYPE_LONG_TERM = "longterm";

    /**
     * Keys are the SOAP names and values are the TYPE_ constants. Two pairs differ, "company" to
     * "corporate" and "longTerm" to "longterm", so a lookup with the output name can miss.
     */
    private static final Map<String, String> SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP = new HashMap<>();

    static {
        SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.put("earlyBird", TYPE_EARLY_BIRD);
        SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.put("company", TYPE_CORPORATE);
        SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.put("lastMinute", TYPE_LAST_MINUTE);
        SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.put("longTerm", TYPE_LONG_TERM);
        SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.put("mobileSpecial", TYPE_MOBILE_SPECIAL);
        SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.put("freeNights", TYPE_FREE_NIGHTS);
    }

    private String rebateType = null;
    private Integer rebatePercent = 0;

    /**
     * If pRebateType is null, both fields keep their defaults: a null type and a percent of 0.
     */
    public Rebate(final HRSHotelRebateType pRebateType, final Double pRebatePercent) {
        if (pRebateType != null) {
            // For example, a value of "company" yields "corporate", while "corporate" or
            // "longterm" are not keys and yield null.
            rebateType = SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.get(pRebateType.value);
            // intValue truncates toward zero, so 12.9 becomes 12. A null percent stores null here
            // rather than the default 0.
            rebatePercent = (pRebatePercent != null) ? pRebatePercent.intValue() : null;
        }
    }

    /**
     * This is the same lookup as the constructor, on a raw string: "longTerm" gives "longterm",
     * and any other spelling gives null.
     */
    public static String getRebateTypeForSoapRebateType(final String pRebateTypeAsString) {
        return SOAP_REBATE_TYPE_2_REBATE_TYPE_MAP.get(pRebateTypeAsString);
    }

    public String getRebateType() {
        return rebateType;
    }

    public void setRebateType(final String rebateType) {
        this.rebateType = rebateType;
    }

    public Integer getRebatePercent() {
        return rebatePercent;
    }

    public void setRebatePercent(final Integer rebatePercent) {
        this.rebatePercent = rebatePercent;
    }
}
