/*
 * Adds a company and a freelancer flag to a user account, both optional in XML binding. Every
 * construction path ends in the two-argument constructor, which calls the parent's mask
 * constructor with ten null arguments and mask 1023, whose binary form has ten set bits, one per
 * argument.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSMyHRSBusinessAccount extends HRSMyHRSUserAccount {

    public HRSMyHRSUserCompany company;

    public Boolean freelancer;

    // Each set bit in mask replaces the matching argument with its default value
    public HRSMyHRSBusinessAccount(HRSMyHRSUserCompany company, Boolean freelancer, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : company, (mask & 2) != 0 ? null : freelancer);
    }

    public HRSMyHRSBusinessAccount(HRSMyHRSUserCompany company, Boolean freelancer) {
        // The parent fields never come from this constructor's arguments; only company and
        // freelancer are stored here.
        super(null, null, null, null, null, null, null, null, null, null, 1023, null);
        this.company = company;
        this.freelancer = freelancer;
    }

    public HRSMyHRSBusinessAccount() {
        // Mask 3 nulls both arguments.
        this(null, null, 3, null);
    }

    public final HRSMyHRSUserCompany getCompany() {
        return this.company;
    }

    public final Boolean getFreelancer() {
        return this.freelancer;
    }

    public final void setCompany(HRSMyHRSUserCompany company) {
        this.company = company;
    }

    public final void setFreelancer(Boolean freelancer) {
        this.freelancer = freelancer;
    }
}
