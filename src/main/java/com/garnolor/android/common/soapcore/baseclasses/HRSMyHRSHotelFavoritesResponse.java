/*
 * Serializes a favorites list response: the inherited response fragments, then one
 * myHRSHotelFavorites block per favorite in list order, inside optional wrapper tags.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSHotelFavoritesResponse extends HRSResponse {

    public ArrayList<HRSMyHRSHotelFavorite> myHRSHotelFavorites;

    @Override
    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (myHRSHotelFavorites != null) {
            // Each favorite repeats the same element name, so an empty or null list simply adds no
            // blocks.
            for (HRSMyHRSHotelFavorite myHRSHotelFavorite : myHRSHotelFavorites) {
                result.addAll(myHRSHotelFavorite.getXmlRepresentation("myHRSHotelFavorites"));
            }
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
