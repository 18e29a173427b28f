/*
 * Serializes a login response as the inherited response fragments followed by the session, written
 * as a session block, all inside optional wrapper tags.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSLoginResponse extends HRSResponse {

    public HRSSession session;

    @Override
    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        // Without a session, no session element is written at all.
        if (session != null) {
            result.addAll(session.getXmlRepresentation("session"));
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
