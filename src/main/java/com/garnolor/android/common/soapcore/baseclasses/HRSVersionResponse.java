/*
 * Serializes a version response by appending the version string, when set, after the inherited
 * response lines; the string goes in without escaping, inside an optional wrapper.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSVersionResponse extends HRSResponse
{
  public String version;




  @Override
  public ArrayList < String > getXmlRepresentation( String tagName )
  {
    ArrayList < String > lines = new ArrayList < String >();
    if ( tagName != null )
    {
      lines.add( "<" + tagName + ">" );
    }

    lines.addAll( super.getXmlRepresentation( null ) );
    if ( version != null )
    {
      lines.add( "<version>" + version + "</version>" );
    }

    if ( tagName != null )
    {
      lines.add( "</" + tagName + ">" );
    }
    return lines;
  }

}
