/*
 * Request payload holding a single mainCustomerKey string that Simple XML writes from the field.
 * Every constructor ends in the one-argument constructor, which sets up the base request with its
 * defaults first.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Default(value = DefaultType.FIELD, required = false)
public final class HRSMyHRSUserCheckAndCreateAccountRequest extends HRSRequest {
    public String mainCustomerKey;

    public final String getMainCustomerKey() {
        return this.mainCustomerKey;
    }

    public final void setMainCustomerKey(String mainCustomerKey) {
        this.mainCustomerKey = mainCustomerKey;
    }

    public HRSMyHRSUserCheckAndCreateAccountRequest(String mainCustomerKey) {
        // Mask 255 clears every base field except genericCriteria, which starts as a new empty
        // list.
        super(null, null, null, null, null, null, null, null, 255, null);
        this.mainCustomerKey = mainCustomerKey;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSMyHRSUserCheckAndCreateAccountRequest(String mainCustomerKey, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : mainCustomerKey);
    }

    public HRSMyHRSUserCheckAndCreateAccountRequest() {
        // Mask 1 sets the only argument bit, so mainCustomerKey starts null.
        this(null, 1, null);
    }
}
