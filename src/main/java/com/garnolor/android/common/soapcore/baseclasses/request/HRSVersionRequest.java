/*
 * Request with no fields of its own, so it carries only the base request fields, which start at
 * their defaults.
 */
package com.garnolor.android.common.soapcore.baseclasses.request;

import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;

@Default(value = DefaultType.FIELD, required = false)
public final class HRSVersionRequest extends HRSRequest {
    public HRSVersionRequest() {
        // Mask 255 leaves every base field null apart from a new empty genericCriteria list.
        super(null, null, null, null, null, null, null, null, 255, null);
    }
}
