/*
 * Renders the last-profile-update response as XML lines: optional wrapper, the parent response
 * lines, then the lastProfileUpdate string if set.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCILastProfileUpdateResponse extends HRSResponse {
    public String lastProfileUpdate;

    @Override
    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        xmlLines.addAll(super.getXmlRepresentation(null));

        // The string is inserted as given, so a value X becomes
        // "<lastProfileUpdate>X</lastProfileUpdate>".
        if (lastProfileUpdate != null) {
            xmlLines.add("<lastProfileUpdate>" + lastProfileUpdate + "</lastProfileUpdate>");
        }

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }
}
