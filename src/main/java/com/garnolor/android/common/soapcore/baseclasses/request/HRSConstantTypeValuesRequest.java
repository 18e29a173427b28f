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

    public final void setConstantTypeKey(String str) {
        constantTypeKey = str;
    }

    public HRSConstantTypeValuesRequest() {
        // Mask 1 defaults the only argument, so constantTypeKey starts as null.
        this(null, 1, null);
    }

    public HRSConstantTypeValuesRequest(String str) {
        super(null, null, null, null, null, null, null, null, 255, null);
        constantTypeKey = str;
    }

    // Arguments whose bit is set in i take their default value.
    public HRSConstantTypeValuesRequest(String str, int i, DefaultConstructorMarker defaultArgsMarker) {
        // When bit 1 is set, the passed key is ignored and null is used.
        this((i & 1) != 0 ? null : str);
    }
}
