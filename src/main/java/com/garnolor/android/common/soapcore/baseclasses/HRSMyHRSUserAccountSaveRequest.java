/*
 * Builds the save-account request XML by appending the nested account after the inherited request
 * lines, and clears personal data in both the parent's credentials and that account.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSUserAccountSaveRequest extends HRSRequest
{
  

  public HRSMyHRSUserAccount myHRSUserAccount;





  @Override
  public List < String > getXmlRepresentation(String tagName)
  {
    List < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    if (myHRSUserAccount != null)
      lines.addAll(myHRSUserAccount.getXmlRepresentation("myHRSUserAccount"));
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
  
  @Override
  public void removePersonalData()
  {
    // Parent data is cleared first; a null account is skipped.
    super.removePersonalData();
    if (myHRSUserAccount != null)
      myHRSUserAccount.removePersonalData();
    
  }
}
