/*
 * Declares no fields, so a reply is mapped only onto what HRSResponse defines; the constructor
 * passes null base values and 31 upward.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSMyHRSDoubleOptInResendResponse extends HRSResponse {
    public HRSMyHRSDoubleOptInResendResponse() {
        super(null, null, null, null, null, 31, null);
    }
}
