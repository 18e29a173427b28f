/*
 * Serializes a user-account response: the inherited response lines, then the account, the current
 * business company and the account status, each only when non-null, inside an optional wrapper.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSUserAccountResponse extends HRSResponse
{
  

  public HRSMyHRSUserAccount myHRSUserAccount;
  public HRSMyHRSUserCompany currentBusinessCompany;
  public String accountStatus;

  @Override
  public ArrayList < String > getXmlRepresentation(String tagName)
  {
    ArrayList < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    if (myHRSUserAccount != null)
      lines.addAll(myHRSUserAccount.getXmlRepresentation("myHRSUserAccount"));
    if (currentBusinessCompany != null)
      lines.addAll(currentBusinessCompany.getXmlRepresentation("company"));
    if (accountStatus != null)
      lines.add("<accountStatus>" + accountStatus + "</accountStatus>");
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
}
