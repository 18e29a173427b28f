/*
 * Serializes a list-of-profiles response. After the inherited response lines it writes every
 * private profile, then every company profile, each as its own element named after its list. So
 * two private profiles yield two privateMyHRSHotelReservationProfiles elements in a row, with no
 * element around the list.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.Iterator;

public class HRSMyHRSHotelReservationProfilesResponse extends HRSResponse
{
  

  /**
   * A null list adds no lines, the same as an empty one.
   */
  public ArrayList < HRSMyHRSHotelReservationProfile > privateMyHRSHotelReservationProfiles;
  public ArrayList < HRSMyHRSHotelReservationProfile > companyMyHRSHotelReservationProfiles;

  @Override
  public ArrayList < String > getXmlRepresentation(String tagName)
  {
    ArrayList < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    if (privateMyHRSHotelReservationProfiles != null)
    {
      Iterator < HRSMyHRSHotelReservationProfile > iterator = privateMyHRSHotelReservationProfiles.iterator();
      while (iterator.hasNext())
      {
        HRSMyHRSHotelReservationProfile item = iterator.next();
        lines.addAll(item.getXmlRepresentation("privateMyHRSHotelReservationProfiles"));
      }
    }
    if (companyMyHRSHotelReservationProfiles != null)
    {
      Iterator < HRSMyHRSHotelReservationProfile > iterator = companyMyHRSHotelReservationProfiles.iterator();
      while (iterator.hasNext())
      {
        HRSMyHRSHotelReservationProfile item = iterator.next();
        // Items are not null-checked, so a null entry in either list throws when its XML is
        // requested.
        lines.addAll(item.getXmlRepresentation("companyMyHRSHotelReservationProfiles"));
      }
    }
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
}
