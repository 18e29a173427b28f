/*
 * Turns a rebate type named by the API into an internal name and back, and holds it with a
 * whole-number percent. The constructor reads apiToRebateType and getRebateTypeForApi reads
 * rebateTypeToApi, so the two maps must stay inverses for a round trip to return the original
 * name. equals and hashCode both compare type and percent.
 */
package com.garnolor.android.common.model.myhrs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps all types of rebates.
 */
public class Rebate implements Serializable {

    public String rebateType = null;

    /**
     * Stays 0 only when the constructor returns early on a null apiType.
     */
    public Integer rebatePercent = 0;

    public static final Map<String, String> apiToRebateType = new HashMap<String, String>();

    public static final Map<String, String> rebateTypeToApi = new HashMap<String, String>();
    static {
        // Only two names differ between API and internal form: "company"/"corporate" and
        // "longTerm"/"longterm".
        apiToRebateType.put("earlyBird", "earlyBird");
        apiToRebateType.put("company", "corporate");
        apiToRebateType.put("lastMinute", "lastMinute");
        apiToRebateType.put("longTerm", "longterm");
        apiToRebateType.put("mobileSpecial", "mobileSpecial");
        apiToRebateType.put("freeNights", "freeNights");

        rebateTypeToApi.put("earlyBird", "earlyBird");
        rebateTypeToApi.put("corporate", "company");
        rebateTypeToApi.put("lastMinute", "lastMinute");
        rebateTypeToApi.put("longterm", "longTerm");
        rebateTypeToApi.put("mobileSpecial", "mobileSpecial");
        rebateTypeToApi.put("freeNights", "freeNights");
    }

    /**
     * Maps the API rebate type to the internal rebate type using {@link #apiToRebateType}.
     * 
     * @param apiType
     *            the rebate type as named by the API
     * @param percent
     *            the rebate percentage
     */
    public Rebate(final String apiType, final Double percent) {
        if (apiType == null) {
            return;
        }
        // An API name missing from the map leaves rebateType null.
        rebateType = apiToRebateType.get(apiType);
        // intValue truncates, so 12.9 becomes 12; a null percent sets null rather than keeping 0.
        rebatePercent = percent != null ? percent.intValue() : null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a Rebate.
        if (o == null || Rebate.class != o.getClass()) {
            return false;
        }

        final Rebate rebate = (Rebate) o;

        if (rebateType != null ? !rebateType.equals(rebate.rebateType) : rebate.rebateType != null) {
            return false;
        }
        return rebatePercent != null ? rebatePercent.equals(rebate.rebatePercent) : rebate.rebatePercent == null;

    }

    @Override
    public int hashCode() {
        int result = rebateType != null ? rebateType.hashCode() : 0;
        result = 31 * result + (rebatePercent != null ? rebatePercent.hashCode() : 0);
        return result;
    }

    public Integer getRebatePercent() {
        return rebatePercent;
    }

    public String getRebateType() {
        return rebateType;
    }

    /**
     * Transform internal name of rebate type into API name
     */
    public String getRebateTypeForApi() {
        if (rebateType == null) {
            return null;
        }

        // E.g. "corporate" maps back to "company"; an unmapped type gives null.
        return rebateTypeToApi.get(rebateType);
    }

}
