/*
 * Request payload carrying an HRS id, an email and a first and last name, all optional and mapped
 * by Simple XML from the fields. Its removePersonalData extends the base version: it first lets
 * the base class handle the credentials, then strips this class's own identifying fields. Every
 * constructor ends in the four-argument one, which builds the base request with defaults before
 * storing the arguments.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.StringUtils;

@Default(value = DefaultType.FIELD, required = false)
public final class HRSTriplinkValidateUserRequest extends HRSRequest {
    public String email;
    public String firstName;
    public Integer hrsId;
    public String lastName;

    public final Integer getHrsId() {
        return this.hrsId;
    }

    public final void setHrsId(Integer hrsId) {
        this.hrsId = hrsId;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The super call runs first in both cases, so the credentials get the same flag. When the flag
     * is false, nothing else changes. When it is true, hrsId becomes null, and each of the three
     * strings is replaced by the StringUtils.mask result of its current value, read through its
     * getter.
     */
    @Override // com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest
    public void removePersonalData(boolean removePersonalData) {
        super.removePersonalData(removePersonalData);
        if (removePersonalData) {
            // hrsId is cleared rather than passed through mask, because mask is only applied to
            // strings here.
            this.hrsId = null;
            this.email = StringUtils.mask(getEmail());
            this.firstName = StringUtils.mask(getFirstName());
            this.lastName = StringUtils.mask(getLastName());
        }
    }

    public HRSTriplinkValidateUserRequest(Integer hrsId, String email, String firstName, String lastName) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.hrsId = hrsId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSTriplinkValidateUserRequest(Integer hrsId, String email, String firstName, String lastName, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 (binary 0110) nulls email and firstName and keeps the given hrsId
        // and lastName.
        this((mask & 1) != 0 ? null : hrsId, (mask & 2) != 0 ? null : email, (mask & 4) != 0 ? null : firstName, (mask & 8) != 0 ? null : lastName);
    }

    public HRSTriplinkValidateUserRequest() {
        // Mask 15 (binary 1111) has one bit for each of the four arguments, so all four fields
        // start null.
        this(null, null, null, null, 15, null);
    }
}
