package com.garnolor.android.common.soapcore.baseclasses;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

/**
 * An SME business account: its company and the state of its SME request.
 */
@Default(required = false, value = DefaultType.FIELD)
public final class HRSMyHRSBusinessAccountWithSMEData extends HRSMyHRSUserAccount {

    public HRSMyHRSUserCompanyWithSMEData company;

    public String smeAccountStatus;

    public final HRSMyHRSUserCompanyWithSMEData getCompany() {
        return this.company;
    }

    public final String getSmeAccountStatus() {
        return this.smeAccountStatus;
    }
}
