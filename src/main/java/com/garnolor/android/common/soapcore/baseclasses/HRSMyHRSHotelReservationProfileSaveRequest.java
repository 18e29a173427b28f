/*
 * Builds the XML lines for a request that saves a reservation profile. The inherited request
 * content comes first, then the profile type's value and the nested profile, each only when set,
 * all inside an optional element named by the caller.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelReservationProfileSaveRequest extends HRSCIRequest
{
  

  public HRSMyHRSHotelReservationProfileType myHRSHotelReservationProfileType;
  public HRSMyHRSHotelReservationProfile myHRSHotelReservationProfile;






  @Override
  public List < String > getXmlRepresentation(String tagName)
  {
    List < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    if (myHRSHotelReservationProfileType != null)
      lines.add("<myHRSHotelReservationProfileType>" + myHRSHotelReservationProfileType.value + "</myHRSHotelReservationProfileType>");
    if (myHRSHotelReservationProfile != null)
      lines.addAll(myHRSHotelReservationProfile.getXmlRepresentation("myHRSHotelReservationProfile"));
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
  

  @Override
  public void removePersonalData()
  {
    // Parent data is cleared first, then the nested profile's data; a null profile is skipped.
    super.removePersonalData();
    if (myHRSHotelReservationProfile != null)
      myHRSHotelReservationProfile.removePersonalData();
  }
}
