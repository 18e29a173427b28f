/*
 * Renders the company-locations response as XML lines: optional wrapper, the parent response
 * lines, then the root node if present.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCICompanyLocationsResponse extends HRSResponse {
    public HRSCICompanyLocationNode rootCompanyLocationNode;

    @Override
    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        xmlLines.addAll(super.getXmlRepresentation(null));

        // The root node renders itself under the name rootCompanyLocationNode, nested inside this
        // response's wrapper.
        if (rootCompanyLocationNode != null) {
            final HRSCICompanyLocationNode localObject = rootCompanyLocationNode;
            xmlLines.addAll(localObject.getXmlRepresentation("rootCompanyLocationNode"));
        }

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }
}
