/*
 * Concrete hotel availability response type that adds nothing to BaseHRSHotelAvailResponse.
 */
package com.garnolor.android.common.soapcore.baseclasses;

public class HRSHotelAvailResponse extends BaseHRSHotelAvailResponse {
}
