/*
 * Writes a single string as a value element inside an optional wrapper; when the value is null
 * only the wrapper tags are emitted.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSStoredCreditCardType
{
 
  public String value;
  
  public ArrayList < String > getXmlRepresentation(String tagName)
  {
    ArrayList < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    if (value != null)
      lines.add("<value>" + value + "</value>");
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
}
