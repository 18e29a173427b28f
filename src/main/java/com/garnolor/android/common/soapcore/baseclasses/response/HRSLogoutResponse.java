/*
 * Declares no fields of its own, so Simple XML maps only HRSResponse content; the constructor
 * passes null base values and 31.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSLogoutResponse extends HRSResponse {
    public HRSLogoutResponse() {
        super(null, null, null, null, null, 31, null);
    }
}
