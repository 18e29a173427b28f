/*
 * Adds no members to HRSHotelAvailResponse; it differs only by its type and the Simple XML
 * defaults.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;

@Default(required = false, value = DefaultType.FIELD)
public final class HRSHotelAvailResultPageResponse extends HRSHotelAvailResponse {
}
