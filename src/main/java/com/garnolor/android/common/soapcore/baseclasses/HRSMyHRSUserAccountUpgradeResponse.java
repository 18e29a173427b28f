/*
 * Serializes an upgrade response by appending the SME account status and validity period after the
 * inherited response lines; null fields are left out.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSUserAccountUpgradeResponse extends HRSResponse
{
  

  public String smeAccountStatus;
  public Integer smeAccountValidityPeriod;

  @Override
  public ArrayList < String > getXmlRepresentation(String tagName)
  {
    ArrayList < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    
    if (smeAccountStatus != null)
      lines.add("<smeAccountStatus>" + smeAccountStatus + "</smeAccountStatus>");
    // The period is written as a plain decimal integer, for example 30 gives
    // <smeAccountValidityPeriod>30</smeAccountValidityPeriod>, with no unit.
    if (smeAccountValidityPeriod != null)
      lines.add("<smeAccountValidityPeriod>" + smeAccountValidityPeriod + "</smeAccountValidityPeriod>");
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
}
