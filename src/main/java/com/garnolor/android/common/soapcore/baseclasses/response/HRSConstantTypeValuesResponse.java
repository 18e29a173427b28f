/*
 * Holds a list of constant type values, read by Simple XML from repeated constantTypeValues
 * elements placed directly in the response. The no-argument constructor starts with an empty list,
 * and the setter refuses null.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSConstantTypeValue;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.DefaultType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.simpleframework.xml.Default;
import org.simpleframework.xml.ElementList;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSConstantTypeValuesResponse extends HRSResponse {
    
    @ElementList(entry = "constantTypeValues", inline = true, required = false)
    public List<HRSConstantTypeValue> constantTypeValues;
    
    public HRSConstantTypeValuesResponse(List<HRSConstantTypeValue> constantTypeValues) {
        super(null, null, null, null, null, 31, null);
        this.constantTypeValues = constantTypeValues;
    }
    
    /**
     * Returns the held list itself, so edits made through it change this response.
     */
    public final List<HRSConstantTypeValue> getConstantTypeValues() {
        return this.constantTypeValues;
    }
    
    public final void setConstantTypeValues(List<HRSConstantTypeValue> constantTypeValues) {
        Intrinsics.checkNotNullParameter(constantTypeValues, "<set-?>");
        this.constantTypeValues = constantTypeValues;
    }
    
    /**
     * With bit 1 set, each call builds a fresh ArrayList. With bit 1 clear, the given list is
     * stored unchanged, null included.
     */
    public HRSConstantTypeValuesResponse(List constantTypeValues, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? new ArrayList() : constantTypeValues);
    }
    
    public HRSConstantTypeValuesResponse() {
        this(null, 1, null);
    }
}
