/*
 * Asks for the values of one constant type identified by constantTypeKey. The key follows the
 * inherited request data in the XML lines.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSConstantTypeValuesRequest extends HRSRequest {
	
	public String constantTypeKey;

	@Override
    public List<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		xml.addAll(super.getXmlRepresentation(null));
		// A null key writes no element, so the request then carries only the inherited data.
		if (constantTypeKey != null)
			xml.add ("<constantTypeKey>" + constantTypeKey + "</constantTypeKey>");

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

}
