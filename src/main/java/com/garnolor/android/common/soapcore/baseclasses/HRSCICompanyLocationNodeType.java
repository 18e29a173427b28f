/*
 * Renders one string as a value element, optionally wrapped in inputName; with both null the
 * result is an empty list, and with only a name it is just the open and close tags.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCICompanyLocationNodeType {
    public String value;

    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        if (value != null) {
            xmlLines.add("<value>" + value + "</value>");
        }

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }
}
