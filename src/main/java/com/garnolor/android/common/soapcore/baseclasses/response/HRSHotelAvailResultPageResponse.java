package com.garnolor.android.common.soapcore.baseclasses.response;

import org.simpleframework.xml.DefaultType;

import unnamed.XmlDefault;

/**
 * Adds no members to HRSHotelAvailResponse; only its type and annotation set it apart.
 */
@XmlDefault(required = false, value = DefaultType.FIELD)
public final class HRSHotelAvailResultPageResponse extends HRSHotelAvailResponse {
}
