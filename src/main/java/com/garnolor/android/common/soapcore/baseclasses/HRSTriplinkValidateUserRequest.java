/*
 * Builds a user-validation request that carries an ID, email and first and last name behind
 * getters and setters, and writes them as XML after the inherited request lines. Text fields pass
 * through escapeXml while the integer ID is written as is. removePersonalData overwrites all four
 * fields in place.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public final class HRSTriplinkValidateUserRequest extends HRSRequest
{

    /**
     * Null leaves the ID out of the XML; removePersonalData sets it to -1, which is then written
     * as <hrsId>-1</hrsId>.
     */
    private Integer hrsId;

    private String email;

    private String firstName;

    private String lastName;

    /**
     * @return the hrsId
     */
    public final Integer getHrsId()
    {
        return this.hrsId;
    }

    /**
     * @param hrsId the hrsId to set
     */
    public final void setHrsId( Integer hrsId )
    {
        this.hrsId = hrsId;
    }

    /**
     * @return the email
     */
    public final String getEmail()
    {
        return this.email;
    }

    /**
     * @param email the email to set
     */
    public final void setEmail( String email )
    {
        this.email = email;
    }

    /**
     * @return the firstName
     */
    public final String getFirstName()
    {
        return this.firstName;
    }

    /**
     * @param firstName the firstName to set
     */
    public final void setFirstName( String firstName )
    {
        this.firstName = firstName;
    }

    /**
     * @return the lastName
     */
    public final String getLastName()
    {
        return this.lastName;
    }

    /**
     * @param lastName the lastName to set
     */
    public final void setLastName( String lastName )
    {
        this.lastName = lastName;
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

        // Fields follow a fixed order, hrsId, email, firstName, lastName, each skipped when null.
        if ( this.hrsId != null )
        {
            lines.add( "<hrsId>" + this.hrsId + "</hrsId>" );
        }
        if ( this.email != null )
        {
            // The null check above is needed because escapeXml would throw on null input when it
            // reads the length.
            lines.add( "<email>" + escapeXml( this.email ) + "</email>" );
        }
        if ( this.firstName != null )
        {
            lines.add( "<firstName>" + escapeXml( this.firstName ) + "</firstName>" );
        }
        if ( this.lastName != null )
        {
            lines.add( "<lastName>" + escapeXml( this.lastName ) + "</lastName>" );
        }

        if ( tagName != null )
        {
            lines.add( "</" + tagName + ">" );
        }
        return lines;
    }
    
    @Override
    public void removePersonalData()
    {
        // The ID becomes -1 rather than null, so the element still appears in later XML output.
        this.hrsId = -1;
        // The email and both names go through the shared masking helper, and each result is stored
        // back in its field.
        this.email = ListUtils.maskPersonalData( this.email );
        this.firstName = ListUtils.maskPersonalData( this.firstName );
        this.lastName = ListUtils.maskPersonalData( this.lastName );
    }

    /**
     * Each character is replaced on its own, so an input & becomes &amp; exactly once and is never
     * escaped twice. The text must not be null.
     */
    private static String escapeXml( String text )
    {
        StringBuilder sb = new StringBuilder( text.length() );
        for ( char c : text.toCharArray() )
        {
            // For example, a's <b> becomes a&apos;s &lt;b&gt;.
            switch ( c )
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&apos;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }

    
}
