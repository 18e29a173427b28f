/*
 * Carries only inherited request data and serializes it as those fragments, adding opening and
 * closing tags named elementName when that name is not null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelFavoritesRequest extends HRSRequest {

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
