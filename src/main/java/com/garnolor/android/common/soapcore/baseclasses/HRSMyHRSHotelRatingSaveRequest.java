/*
 * Builds the XML fragments for saving a hotel rating. It writes the inherited request elements,
 * then escaped text elements for the hotel, reservation, public user name and rater types, then
 * the repeated vote and text blocks, and finally the external rating flag. Every field is optional
 * and skipped when null, so only set fields reach the output.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSMyHRSHotelRatingSaveRequest extends HRSRequest {

    public Boolean externalRating;

    public String hotelKey;

    public String publicUserName;

    public String ratingPersonAgeType;

    public String ratingPersonType;

    public ArrayList<HRSHotelRatingText> ratingTexts;

    public ArrayList<HRSHotelRatingVote> ratingVotes;

    public String reservationKey;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        // hotelKey leads this class's own elements. The fixed sequence here, not the field
        // declaration order, decides the element order.
        if (hotelKey != null) {
            result.add("<hotelKey>" + escapeXml(hotelKey) + "</hotelKey>");
        }

        if (reservationKey != null) {
            result.add("<reservationKey>" + escapeXml(reservationKey) + "</reservationKey>");
        }

        if (publicUserName != null) {
            result.add("<publicUserName>" + escapeXml(publicUserName) + "</publicUserName>");
        }

        if (ratingPersonType != null) {
            result.add("<ratingPersonType>" + escapeXml(ratingPersonType) + "</ratingPersonType>");
        }

        if (ratingPersonAgeType != null) {
            result.add("<ratingPersonAgeType>" + escapeXml(ratingPersonAgeType) + "</ratingPersonAgeType>");
        }

        // Votes are written before texts, each item under the repeated name ratingVotes or
        // ratingTexts, so two votes and one text give three blocks.
        if (ratingVotes != null) {
            for (HRSHotelRatingVote ratingVote : ratingVotes) {
                result.addAll(ratingVote.getXmlRepresentation("ratingVotes"));
            }
        }

        if (ratingTexts != null) {
            for (HRSHotelRatingText ratingText : ratingTexts) {
                result.addAll(ratingText.getXmlRepresentation("ratingTexts"));
            }
        }

        // The flag is written last, after all text blocks, as true or false without escaping.
        if (externalRating != null) {
            result.add("<externalRating>" + externalRating + "</externalRating>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * & first, so "<" becomes "&lt;" and not "&amp;lt;".
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
