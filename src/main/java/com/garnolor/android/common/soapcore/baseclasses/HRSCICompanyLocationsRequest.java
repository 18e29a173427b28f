/*
 * Builds the XML lines for the company-locations request, which has no fields of its own and only
 * wraps the lines of HRSCIRequest.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSCICompanyLocationsRequest extends HRSCIRequest {
    @Override
    public List<String> getXmlRepresentation(final String inputName) {
        final List<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        // Null keeps the parent from emitting a wrapper of its own.
        xmlLines.addAll(super.getXmlRepresentation(null));

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }

        return xmlLines;
    }
}
