/*
 * Represents one guest rating of a hotel as a Serializable value whose equals, hashCode and
 * toString cover all nine fields. The Companion's fromRatings passes each HRSHotelUserRating of a
 * list through fromRating. fromRating copies the name, the language ISO3 code, the person and age
 * types, the raw date string, the votes and the texts, then parses the date and sets averageRating
 * to the mean of the non-null votes other than comfortFactor and hotelRecommendation. The
 * constructors funnel through a mask-taking variant in which set bits reset arguments to null or
 * 0.0. All fields are public and mutable.
 */
package com.garnolor.android.common.model.ratings;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRatingVote;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRating;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRatingText;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityNavigator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HotelUserRating implements Serializable {
    /**
     * Single shared Companion, created through the marker constructor with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    public final String getPublicUserName() {
        return publicUserName;
    }

    public String publicUserName;
    public final String getRatingTextLanguageIso3() {
        return ratingTextLanguageIso3;
    }

    public String ratingTextLanguageIso3;

    public final String getRatingPersonType() {
        return ratingPersonType;
    }

    public String ratingPersonType;
    public String ratingPersonAgeType;
    public String ratingDateString;
    /**
     * Held separately from ratingDateString; fromRating leaves it null when the source date string
     * is null.
     */
    public Date ratingDate;
    public List<HRSHotelRatingVote> ratingVotes;
    public List<HRSHotelUserRatingText> userRatingTexts;
    /**
     * Stays 0.0 when no vote was counted, because fromRating sets it only for a non-zero count.
     */
    public double averageRating;
    /**
     * Java serialization accepts a stream only when its stored UID matches this value, so changing
     * it breaks reading instances written before the change.
     */
    public static final long serialVersionUID = -6275203292124491184L;

    public final void setRatingDate(Date ratingDate) {
        this.ratingDate = ratingDate;
    }

    public final String getRatingDateString() {
        return ratingDateString;
    }

    public final Date getRatingDate() {
        return ratingDate;
    }

    public final List<HRSHotelRatingVote> getRatingVotes() {
        return ratingVotes;
    }

    public final List<HRSHotelUserRatingText> getUserRatingTexts() {
        return userRatingTexts;
    }

    public final double getAverageRating() {
        return averageRating;
    }

    public final void setAverageRating(double averageRating) {
        this.averageRating = averageRating;
    }

    public HotelUserRating(String publicUserName, String ratingTextLanguageIso3,
                           String ratingPersonType, String ratingPersonAgeType,
                           String ratingDateString, Date ratingDate,
                           List<HRSHotelRatingVote> ratingVotes, List<HRSHotelUserRatingText> userRatingTexts,
                           double averageRating) {
        super();
        this.publicUserName = publicUserName;
        this.ratingTextLanguageIso3 = ratingTextLanguageIso3;
        this.ratingPersonType = ratingPersonType;
        this.ratingPersonAgeType = ratingPersonAgeType;
        this.ratingDateString = ratingDateString;
        this.ratingDate = ratingDate;
        this.ratingVotes = ratingVotes;
        this.userRatingTexts = userRatingTexts;
        this.averageRating = averageRating;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public HotelUserRating(String publicUserName, String ratingTextLanguageIso3,
                           String ratingPersonType, String ratingPersonAgeType,
                           String ratingDateString, Date ratingDate,
                           List ratingVotes, List userRatingTexts, double averageRating,
                           int mask, DefaultConstructorMarker marker) {
        // Bit 1 maps to publicUserName, then each doubling maps to the next argument, up to 256
        // for averageRating. For example, mask 288 = 32 + 256 resets only ratingDate and
        // averageRating and passes the rest through. The marker argument is never read.
        this((mask & 1) != 0 ? (String)null : publicUserName, (mask & 2) != 0 ? (String)null : ratingTextLanguageIso3, (mask & 4) != 0 ? (String)null : ratingPersonType, (mask & 8) != 0 ? (String)null : ratingPersonAgeType, (mask & 16) != 0 ? (String)null : ratingDateString, (mask & 32) != 0 ? (Date)null : ratingDate, (mask & 64) != 0 ? (List)null : ratingVotes, (mask & 128) != 0 ? (List)null : userRatingTexts, (mask & 256) != 0 ? 0.0D : averageRating);
    }

    public HotelUserRating() {
        // 511 is 1 + 2 + ... + 256, so all nine bits are set and every field ends up null or 0.0.
        this((String) null, (String) null, (String) null, (String) null, (String) null,
                (Date) null, (List) null, (List) null, 0.0D, 511, (DefaultConstructorMarker) null);
    }

    public boolean equals(Object o) {
        if(this != o) {
            if(o instanceof HotelUserRating) {
                HotelUserRating other = (HotelUserRating)o;
                // Intrinsics.areEqual treats two nulls as equal. Double.compare, unlike ==, makes
                // NaN equal to NaN and 0.0 differ from -0.0, which matches Double.hashCode below.
                if(Intrinsics.areEqual(this.publicUserName, other.publicUserName)
                        && Intrinsics.areEqual(this.ratingTextLanguageIso3, other.ratingTextLanguageIso3) && Intrinsics.areEqual(this.ratingPersonType, other.ratingPersonType) && Intrinsics.areEqual(this.ratingPersonAgeType, other.ratingPersonAgeType) && Intrinsics.areEqual(this.ratingDateString, other.ratingDateString) && Intrinsics.areEqual(this.ratingDate, other.ratingDate) && Intrinsics.areEqual(this.ratingVotes, other.ratingVotes) && Intrinsics.areEqual(this.userRatingTexts, other.userRatingTexts) && Double.compare(this.averageRating, other.averageRating) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int textsHash = 0;
        String text = this.publicUserName;
        // Each field's hash is added and the total multiplied by 31, in the same order equals
        // compares the fields, with null counting as 0. An instance with all fields null and
        // averageRating 0.0 hashes to 0, since Double.hashCode(0.0) is 0.
        int hash = (text != null ? text.hashCode() : 0) * 31;
        text = this.ratingTextLanguageIso3;
        hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
        text = this.ratingPersonType;
        hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
        text = this.ratingPersonAgeType;
        hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
        text = this.ratingDateString;
        hash = (hash + (text != null ? text.hashCode() : 0)) * 31;
        Date date = this.ratingDate;
        hash = (hash + (date != null ? date.hashCode() : 0)) * 31;
        List list = this.ratingVotes;
        hash = (hash + (list != null ? list.hashCode() : 0)) * 31;
        list = this.userRatingTexts;
        if(list != null) {
            textsHash = list.hashCode();
        }

        return ((hash + textsHash) * 31 + Double.hashCode(this.averageRating));
    }

    public String toString() {
        // Prints every field by name in declaration order; the date and the lists use their own
        // toString.
        StringBuilder builder = (new StringBuilder()).append("HotelUserRating(publicUserName=").append(this.publicUserName).append(", ratingTextLanguageIso3=").append(this.ratingTextLanguageIso3).append(", ratingPersonType=").append(this.ratingPersonType).append(", ratingPersonAgeType=").append(this.ratingPersonAgeType).append(", ratingDateString=").append(this.ratingDateString).append(", ratingDate=").append(this.ratingDate).append(", ratingVotes=").append(this.ratingVotes).append(", userRatingTexts=").append(this.userRatingTexts).append(", averageRating=");
        return builder.append(this.averageRating).append(")").toString();
    }


    public static final class Companion {
        /**
         * A null input gives a new empty list rather than null, and the output keeps the input
         * order. A null element reaches fromRating and throws NullPointerException there when its
         * getters are called.
         */
        public final List<HotelUserRating> fromRatings(List<HRSHotelUserRating> ratings) {
            List result = (List)(new ArrayList());
            Iterator iterator;
            if(ratings != null) {
                iterator = ( ratings).iterator();

                while(true) {
                    if(!iterator.hasNext()) {
                        break;
                    }
                    HRSHotelUserRating rating = (HRSHotelUserRating)iterator.next();
                    result.add(HotelUserRating.Companion.fromRating(rating));
                }
            }

            return result;
        }


        public final HotelUserRating fromRating(HRSHotelUserRating rating) {
            // Mask 288 makes the date and average arguments placeholders (null and 0.0) that the
            // steps below fill in. A null rating text language yields a null ISO3 code.
            HotelUserRating userRating = new HotelUserRating(rating.getPublicUserName(),((HRSLanguage)rating.getRatingTextLanguage()) != null? ((HRSLanguage)rating.getRatingTextLanguage()).getIso3Language() : null, rating.getRatingPersonType(), rating.getRatingPersonAgeType(), (String)rating.getRatingDate(), (Date)null, rating.getRatingVotes(), rating.getUserRatingTexts(), 0.0D, 288, (DefaultConstructorMarker)null);
            String rawDate = rating.getRatingDate();
            // parseDate is called only for a non-null string; otherwise ratingDate stays null.
            if(rawDate != null) {
                userRating.setRatingDate(ActivityNavigator.parseDate(rawDate));
            }
            // The vote list is dereferenced without a null check, so a rating with null votes
            // throws NullPointerException here.
            Iterator voteIterator = rating.getRatingVotes().iterator();

            double ratingSum = 0.0D;
            int ratingCount = 0;

            // Average all vote values except the comfort factor and the recommendation
            while(true) {
                while(true) {
                    HRSHotelRatingVote it;

                    do {
                        if (!voteIterator.hasNext()) {
                            // The zero-count guard avoids 0.0/0, which would store NaN. Example:
                            // votes comfortFactor 5, hotelRecommendation 1, two others of 4 and 3,
                            // and one with a null value give a sum of 7 and a count of 2, so the
                            // average is 3.5.
                            if (ratingCount != 0) {
                                userRating.setAverageRating(ratingSum / ratingCount);
                            }

                            return userRating;
                        }

                        it = (HRSHotelRatingVote) voteIterator.next();
                    } while (Intrinsics.areEqual(it.getRatingType(), "comfortFactor"));

                    if (!Intrinsics.areEqual(it.getRatingType(), "hotelRecommendation")) {
                        // Votes with a null value are left out of both the sum and the count, so
                        // they do not pull the average toward zero.
                        if (it.getRatingValue() != null) {
                            Integer value = it.getRatingValue();
                            ratingSum += (double) (value != null ? value : 0);
                            ++ratingCount;
                        }
                    }
                }
            }
        }

        public Companion() {

        }

        /**
         * Only delegates to the no-argument constructor; the marker is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
