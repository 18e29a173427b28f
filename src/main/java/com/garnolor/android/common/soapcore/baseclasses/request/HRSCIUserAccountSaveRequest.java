/*
 * Wraps one user account as the payload of a request built on HRSRequest, with Simple XML writing
 * its fields and treating none as required. Removing personal data runs first through the base
 * class and then into the wrapped account. All three constructors end in the one taking the
 * account.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.HRSCIUserAccount;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIUserAccountSaveRequest extends HRSRequest {

    public HRSCIUserAccount ciUserAccount;

    public final HRSCIUserAccount getCiUserAccount() {
        return ciUserAccount;
    }

    public final void setCiUserAccount(HRSCIUserAccount account) {
        ciUserAccount = account;
    }

    @Override
    public void removePersonalData(boolean isFinalRequest) {
        super.removePersonalData(isFinalRequest);
        // The field is read once into a local, so the null check and the call see the same
        // reference. A null account skips the nested removal, but the base clean-up above still
        // runs.
        HRSCIUserAccount ciUserAccount = this.ciUserAccount;
        if (ciUserAccount != null) {
            ciUserAccount.removePersonalData(isFinalRequest);
        }
    }

    public HRSCIUserAccountSaveRequest() {
        // Mask 1 sets the only bit, so this is the same as passing a null account.
        this(null, 1, null);
    }

    public HRSCIUserAccountSaveRequest(HRSCIUserAccount account) {
        // Every leading argument of the base constructor is null here, and the account is stored
        // only after the base request is built.
        super(null, null, null, null, null, null, null, null, 255, null);
        ciUserAccount = account;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSCIUserAccountSaveRequest(HRSCIUserAccount account, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? null : account);
    }
}
