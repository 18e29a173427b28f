/*
 * Renders the client configuration response as XML lines: optional wrapper, the parent response
 * lines, the nested client and configuration objects as ciClient and ciClientConfiguration
 * elements, then closedShop and triplinkConnected, skipping any null field.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIClientConfigurationResponse extends HRSResponse {
    public HRSCIClientDataType ciClient;
    public HRSCIClientConfigType ciClientConfiguration;
    public Boolean triplinkConnected;
    public String closedShop;

    @Override
    public ArrayList<String> getXmlRepresentation(final String inputName) {
        final ArrayList<String> xmlLines = new ArrayList<>();
        if (inputName != null) {
            xmlLines.add("<" + inputName + ">");
        }
        xmlLines.addAll(super.getXmlRepresentation(null));

        if (ciClient != null) {
            final HRSCIClientDataType localObject = ciClient;
            xmlLines.addAll(localObject.getXmlRepresentation("ciClient"));
        }

        if (ciClientConfiguration != null) {
            final HRSCIClientConfigType localObject = ciClientConfiguration;
            xmlLines.addAll(localObject.getXmlRepresentation("ciClientConfiguration"));
        }

        // closedShop is written before triplinkConnected, opposite to field order; the Boolean is
        // written as "true" or "false".
        if (closedShop != null) {
            xmlLines.add("<closedShop>" + closedShop + "</closedShop>");
        }

        if (triplinkConnected != null) {
            xmlLines.add("<triplinkConnected>" + triplinkConnected + "</triplinkConnected>");
        }

        if (inputName != null) {
            xmlLines.add("</" + inputName + ">");
        }
        return xmlLines;
    }
}
