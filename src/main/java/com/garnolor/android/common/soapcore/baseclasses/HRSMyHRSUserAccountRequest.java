/*
 * Serializes a request that carries only the inherited request fields, wrapped in an element named
 * tagName when one is given.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSUserAccountRequest extends HRSRequest
{
  

  @Override
  public List < String > getXmlRepresentation(String tagName)
  {
    List < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    lines.addAll(super.getXmlRepresentation(null));
    
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
  
}
