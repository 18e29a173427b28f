/*
 * Builds the account-upgrade request XML: the inherited request lines, then the freelancer flag
 * and the company, each left out when null, inside an optional wrapper.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSUserAccountUpgradeRequest extends HRSRequest
{
  

  public Boolean freelancer;
  public HRSMyHRSUserCompany company;





  @Override
  public List < String > getXmlRepresentation(String tagName)
  {
    List < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    if (this.freelancer != null)
      lines.add("<freelancer>" + freelancer + "</freelancer>");
    if (this.company != null)
      lines.addAll(company.getXmlRepresentation("company"));
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
}
