/*
 * Declares no fields of its own, so Simple XML fills only what it inherits from the ratings
 * response, with no element required.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelRatingsResultPageResponse extends HRSHotelRatingsResponse {
    public HRSHotelRatingsResultPageResponse() {
        super(null, null, null, null, 15, null);
    }
}
