/*
 * Writes a list of configuration strings, one configuration element per entry in list order,
 * inside an optional wrapper; there is no parent content.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.Iterator;

public class HRSPaymentConfigurationsType
{
  
  public ArrayList < String > configuration;
  
  public ArrayList < String > getXmlRepresentation(String tagName)
  {
    ArrayList < String > lines = new ArrayList < String >();
    if (tagName != null)
      lines.add("<" + tagName + ">");
    if (configuration != null)
    {
      Iterator < String > iterator = configuration.iterator();
      while (iterator.hasNext())
      {
        String item = iterator.next();
        // Entries go in unescaped, and a null entry is written as the text null by string
        // concatenation.
        lines.add("<configuration>" + item + "</configuration>");
      }
    }
    if (tagName != null)
      lines.add("</" + tagName + ">");
    return lines;
  }
}
