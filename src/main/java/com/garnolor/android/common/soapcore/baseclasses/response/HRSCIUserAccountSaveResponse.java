/*
 * Response with no fields of its own. It adds only the Simple XML defaults and builds its base
 * part with fixed arguments.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSCIUserAccountSaveResponse extends HRSResponse {
    public HRSCIUserAccountSaveResponse() {
        super(null, null, null, null, null, 31, null);
    }
}
