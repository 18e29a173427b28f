/*
 * Builds a business account creation request and strips its personal data on demand. Both
 * serialization and removal delegate to the superclass and to the nested account object.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSBusinessAccountCreationRequest extends HRSRequest {

    public HRSMyHRSBusinessAccount myHRSBusinessAccount;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        // Unlike the other requests shown, this class writes the account block before the
        // inherited request elements.
        if (myHRSBusinessAccount != null) {
            result.addAll(myHRSBusinessAccount.getXmlRepresentation("myHRSBusinessAccount"));
        }

        result.addAll(super.getXmlRepresentation(null));

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    @Override
    public void removePersonalData() {
        super.removePersonalData();

        // A null account is skipped, so removal then reaches only the inherited data.
        if (myHRSBusinessAccount != null)
            myHRSBusinessAccount.removePersonalData();

    }
}
