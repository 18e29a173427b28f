/*
 * Serializes a hotel videos response: the inherited response fragments, then one videos block per
 * video, all optionally wrapped in a caller-named element.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelVideosResponse extends HRSResponse {

    public ArrayList<HRSHotelVideo> videos;

    @Override
    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (videos != null) {
            // Each video is written under the repeated name videos, so three videos give three
            // sibling videos blocks.
            for (HRSHotelVideo video : videos) {
                result.addAll(video.getXmlRepresentation("videos"));
            }
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
