/*
 * Serializes a validation response: the inherited response lines, then a valid element holding
 * true or false when the flag is set, inside an optional wrapper.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public final class HRSTriplinkValidateUserResponse extends HRSResponse
{

    /**
     * Null means no answer was set and leaves the valid element out; getValid can return null.
     */
    private Boolean valid;

    /**
     * @return the valid
     */
    public final Boolean getValid()
    {
        return this.valid;
    }

    /**
     * @param valid the valid to set
     */
    public final void setValid( Boolean valid )
    {
        this.valid = valid;
    }

    @Override
    public List < String > getXmlRepresentation( String tagName )
    {
        List < String > lines = new ArrayList < String >();
        if ( tagName != null )
        {
            lines.add( "<" + tagName + ">" );
        }

        lines.addAll( super.getXmlRepresentation( null ) );

        if ( this.valid != null )
        {
            lines.add( "<valid>" + this.valid + "</valid>" );
        }

        if ( tagName != null )
        {
            lines.add( "</" + tagName + ">" );
        }
        return lines;
    }
}
