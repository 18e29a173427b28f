/*
 * Builds the password-reset request XML: the inherited request lines, then the account email
 * address escaped for XML, inside an optional wrapper. removePersonalData masks that address after
 * the parent clears its credentials.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSMyHRSUserAccountPasswordResetRequest extends HRSRequest
{
  

  public String myHRSUserAccountEmailAddress;






  @Override
  public List < String > getXmlRepresentation(String tagName)
  {
    List < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    // This null check is what satisfies escapeXml's non-null precondition.
    if (this.myHRSUserAccountEmailAddress != null)
      lines.add("<myHRSUserAccountEmailAddress>" + escapeXml(this.myHRSUserAccountEmailAddress) + "</myHRSUserAccountEmailAddress>");
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }

  /**
   * Replaces the five XML special characters with entities, so a&b<c becomes a&amp;b&lt;c. The
   * text must not be null; the caller checks first.
   */
  private static String escapeXml(String text)
  {
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    {
      // Only these five characters change; every other character, non-ASCII ones included, is
      // copied as is.
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  


  @Override
  public void removePersonalData()
  {
    super.removePersonalData();
    // The masked result replaces the field, so any XML built afterwards carries the masked
    // address.
    myHRSUserAccountEmailAddress = ListUtils.maskPersonalData(myHRSUserAccountEmailAddress);
  }
}
