/*
 * Renders the layout response as XML lines: optional wrapper, the parent response lines, the
 * header and footer color string, then the two logos, skipping any null field.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCILayoutResponse extends HRSResponse {
    public String headerFooterColor;
    public HRSCIMedia logoSmall;
    public HRSCIMedia logoLarge;

    @Override
    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        xmlLines.addAll(super.getXmlRepresentation(null));

        if (headerFooterColor != null) {
            xmlLines.add("<headerFooterColor>" + headerFooterColor + "</headerFooterColor>");
        }

        // Each logo is an HRSCIMedia that renders itself under the name logoSmall or logoLarge,
        // with the small one first; a missing logo simply leaves its element out.
        if (logoSmall != null) {
            final HRSCIMedia localObject = logoSmall;
            xmlLines.addAll(localObject.getXmlRepresentation("logoSmall"));
        }

        if (logoLarge != null) {
            final HRSCIMedia localObject = logoLarge;
            xmlLines.addAll(localObject.getXmlRepresentation("logoLarge"));
        }

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }
}
