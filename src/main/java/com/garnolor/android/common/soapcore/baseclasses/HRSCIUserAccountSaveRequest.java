/*
 * Wraps one user account in a save request. It serializes the account under ciUserAccount and
 * forwards personal-data removal to it.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSCIUserAccountSaveRequest extends HRSRequest {
	public HRSCIUserAccount ciUserAccount;

	@Override
    public List<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		xml.addAll(super.getXmlRepresentation(null));

		if (ciUserAccount != null)
			xml.addAll(ciUserAccount.getXmlRepresentation("ciUserAccount"));

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

	/**
	 * Clears the parent's personal data first, then delegates to the account. A null account is
	 * skipped rather than dereferenced.
	 */
	@Override
	public void removePersonalData () {
		super.removePersonalData();
		if (ciUserAccount != null)
			ciUserAccount.removePersonalData();
	}
}
