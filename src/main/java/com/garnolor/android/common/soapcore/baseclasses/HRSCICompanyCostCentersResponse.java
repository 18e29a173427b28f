/*
 * Renders the cost-centers response as XML lines: optional wrapper, the parent response lines,
 * then the root node if present.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCICompanyCostCentersResponse extends HRSResponse {
    public HRSCICompanyCostCenterNode rootCompanyCostCenterNode;

    @Override
    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        xmlLines.addAll(super.getXmlRepresentation(null));

        // The root node renders itself under the name rootCompanyCostCenterNode, and its lines are
        // nested inside this response's wrapper.
        if (rootCompanyCostCenterNode != null) {
            final HRSCICompanyCostCenterNode localObject = rootCompanyCostCenterNode;
            xmlLines.addAll(localObject.getXmlRepresentation("rootCompanyCostCenterNode"));
        }

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }
}
