/*
 * Request payload with an optional freelancer flag and an optional company, each stored as given
 * with no checks. Simple XML maps every field and treats none as required. The no-argument and
 * mask constructors both end in the two-argument constructor, which first sets up the base request
 * with its defaults.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserCompany;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * With FIELD mapping and required false, a field left null does not stop the object from being
 * written or read.
 */
@Default(value = DefaultType.FIELD, required = false)
public final class HRSMyHRSUserAccountUpgradeRequest extends HRSRequest {
    public HRSMyHRSUserCompany company;
    public Boolean freelancer;

    public final Boolean getFreelancer() {
        return this.freelancer;
    }

    public final void setFreelancer(Boolean freelancer) {
        this.freelancer = freelancer;
    }

    public final HRSMyHRSUserCompany getCompany() {
        return this.company;
    }

    public final void setCompany(HRSMyHRSUserCompany company) {
        this.company = company;
    }

    public HRSMyHRSUserAccountUpgradeRequest(Boolean freelancer, HRSMyHRSUserCompany company) {
        // Mask 255 sets all eight base bits, so every inherited field starts null except
        // genericCriteria, which gets a new empty list.
        super(null, null, null, null, null, null, null, null, 255, null);
        this.freelancer = freelancer;
        this.company = company;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSMyHRSUserAccountUpgradeRequest(Boolean freelancer, HRSMyHRSUserCompany company, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : freelancer, (mask & 2) != 0 ? null : company);
    }

    public HRSMyHRSUserAccountUpgradeRequest() {
        // Mask 3 is binary 11, which sets the bits for both arguments, so freelancer and company
        // both start null.
        this(null, null, 3, null);
    }
}
