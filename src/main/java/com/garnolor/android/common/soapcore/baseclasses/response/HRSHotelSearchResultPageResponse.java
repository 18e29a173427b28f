/*
 * Adds nothing to the search response; its constructor passes mask 63, so both lists start empty
 * and all four numbers null.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelSearchResultPageResponse extends HRSHotelSearchResponse {
    public HRSHotelSearchResultPageResponse() {
        super(null, null, null, null, null, null, 63, null);
    }
}
