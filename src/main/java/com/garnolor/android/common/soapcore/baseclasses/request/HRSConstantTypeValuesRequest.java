/*
 * Carries one constant type key string in a request derived from HRSRequest, which Simple XML
 * writes with the field optional. All constructors end in the one-argument form, which builds the
 * base request first and then stores the key unchecked.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSConstantTypeValuesRequest extends HRSRequest {

    public String constantTypeKey;

    public final String getConstantTypeKey() {
        return constantTypeKey;
    }

    public final void setConstantTypeKey(String constantTypeKey) {
        this.constantTypeKey = constantTypeKey;
    }

    public HRSConstantTypeValuesRequest() {
        // Mask 1 sets the only bit, so the key starts out null.
        this(null, 1, null);
    }

    public HRSConstantTypeValuesRequest(String constantTypeKey) {
        super(null, null, null, null, null, null, null, null, 255, null);
        this.constantTypeKey = constantTypeKey;
    }

    // Arguments whose bit is set in mask take their default value.
    public HRSConstantTypeValuesRequest(String constantTypeKey, int mask, DefaultConstructorMarker defaultArgsMarker) {
        this((mask & 1) != 0 ? null : constantTypeKey);
    }
}
