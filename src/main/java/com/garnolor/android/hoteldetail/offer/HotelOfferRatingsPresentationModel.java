/*
 * Turns hotel rating data into bindable values for a ratings card: average score and its label,
 * total count, three category scores, up to three quoted reviews, and visibility of the card,
 * loading indicator, all-ratings button and bottom margin. setRatings fills all this state and
 * then notifies the bound properties. Until it runs, travelerRatings and ratingSummaries are null,
 * and the quote getters call size() on travelerRatings. Every click goes to the RatingsListener in
 * value, and author lines are formatted by the TravelerTypeResolver. Quote views 1 to 3 read list
 * indices 0 to 2, while their property names are numbered in the opposite order.
 */
package com.garnolor.android.hoteldetail.offer;

import android.text.TextUtils;

import com.garnolor.android.R;
import com.garnolor.android.common.model.ratings.HotelUserRating;
import com.garnolor.android.common.model.ratings.RatingsSummary;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelUserRatingText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.BindingAnnotations;
import unnamed.HtmlHelper;
import unnamed.LocaleUtils;
import unnamed.RatingFormatter;
import unnamed.StringUtils;
import unnamed.TravelerRating;

public class HotelOfferRatingsPresentationModel extends PresentationModel<HotelOfferRatingsPresentationModel.RatingsListener> {

    public static interface RatingsListener {
        void showAll();
    }

    public static interface TravelerTypeResolver {
        String resolveTravelerType(TravelerRating xmlTravelerRating);
    }

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * A private copy made by setRatings. It is never null after setRatings, because null input
     * becomes an empty list.
     */
    public transient ArrayList<RatingsSummary> ratingSummaries;
    /**
     * The total rating count as passed in. It drives hasRatings, the count text and its plural
     * form.
     */
    public int allRatingsCount;
    /**
     * The number of full ratings received. It controls whether the all-ratings button is shown.
     */
    public int detailedRatingsCount;
    public double userRating;
    public boolean isLandscape;
    public boolean isTablet;
    public transient String[] ratingLabels;
    public transient List<TravelerRating> travelerRatings;
    public transient TravelerTypeResolver travelerTypeResolver;


    @BindingAnnotations.BindDisplay(id = R.id.hotel_offer_specific_ratings_container, isOptional = true, property = "property_specific_ratings", withAnimation = true)
    public boolean showSpecificRatings() {
        // Category scores appear only on tablets or in landscape, and only once ratings exist.
        return (isTablet || isLandscape) && hasRatings();
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_all_ratings_button, property = "property_all_ratings_button_visibility", withAnimation = true)
    public boolean allRatingsHardVisibility() {
        // The button needs both summary data and at least one full rating.
        return hasRatings() && detailedRatingsCount > 0;
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_detail_margins, property = "property_bottom_margin_visibility", withAnimation = true)
    public boolean bottomMarginVisibility() {
        // The bottom margin shows exactly when the all-ratings button is hidden.
        return !allRatingsHardVisibility();
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_ratings_card, property = "propertyCardVisible")
    public boolean showRatingsCard() {
        // The whole card is hidden while the average is zero or below.
        return userRating > 0;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
        // Both setters notify this property because showSpecificRatings depends on both flags.
        notifyPropertyChanged("property_specific_ratings");
    }

    public void setTablet(boolean tablet) {
        isTablet = tablet;
        notifyPropertyChanged("property_specific_ratings");
    }

    // region Common Rating data
    @BindingAnnotations.BindText(id = R.id.rating_as_text, property = "property_rating_as_text")
    public String getRatingAsText() {
        return RatingFormatter.getRatingLabel(ratingLabels, userRating);
    }

    @BindingAnnotations.BindDisplay(id = R.id.rating_count, property = "property_show_rating_count", withAnimation = true)
    public boolean showRatingCount() {
        return allRatingsCount > 0;
    }

    @BindingAnnotations.BindText(id = R.id.rating_count, property = "property_rating_count")
    public String getAllRatingsCount() {
        // Shows allRatingsCount, the total number of ratings, both as the number and for choosing
        // the plural form.
        return host.getQuantityString(R.plurals.Ratings_Amount, allRatingsCount, allRatingsCount);
    }

    @BindingAnnotations.BindRating(id = R.id.average_rating, property = "property_average_rating")
    public double getAvgRating() {
        return userRating;
    }

    @BindingAnnotations.BindDisplay(id = R.id.average_rating, property = "property_show_rating_circle", withAnimation = true)
    public boolean showRatingCircle() {
        return userRating > 0.0;
    }

    @BindingAnnotations.BindVisibility(id = R.id.rating_as_text, property = "property_show_rating_as_text")
    public boolean showRatingAsText() {
        // The label view is hidden when the formatter returns null or an empty string for the
        // current average.
        return !StringUtils.isNullOrEmpty(RatingFormatter.getRatingLabel(ratingLabels, userRating));
    }

    @BindingAnnotations.BindText(id = R.id.rating_specific_cleanliness, property = "property_specific_rating_cleanliness", isOptional = true)
    public String getRatingCleanliness() {
        // The keys "cleanliness", "roomFacilities" and "priceValue" are matched against each
        // summary's rating type.
        return averageRatingFor(ratingSummaries, "cleanliness");
    }

    @BindingAnnotations.BindText(id = R.id.rating_specific_room_facilities, property = "property_specific_rating_room_facilities", isOptional = true)
    public String getRatingRoomFeatures() {
        return averageRatingFor(ratingSummaries, "roomFacilities");
    }

    @BindingAnnotations.BindText(id = R.id.rating_specific_priceValue, property = "property_specific_price_value", isOptional = true)
    public String getRatingPriceValue() {
        return averageRatingFor(ratingSummaries, "priceValue");
    }

    //endregion

    //region Rating preview
    @BindingAnnotations.BindVisibility(id = R.id.rating_rating_quotes_container, property = "propertyRatingQuotesVisible", withAnimation = true)
    public boolean showRatingQuotes() {
        // The quote container is shown when at least one review passed the buildTravelerRatings
        // filter.
        return !StringUtils.isEmpty(travelerRatings);
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_rating_quote_3, property = "propertyRatingHolder1")
    public boolean getPropertyRatingHolder3() {
        // A holder is shown when the list reaches its index. For example, with 2 reviews, quotes 1
        // and 2 show and quote 3 is hidden.
        return travelerRatings.size() > 2;
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_rating_quote_2, property = "propertyRatingHolder2")
    public boolean getPropertyRatingHolder2() {
        return travelerRatings.size() > 1;
    }

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_rating_quote_1, property = "propertyRatingHolder3")
    public boolean getPropertyRatingHolder1() {
        return travelerRatings.size() > 0;
    }

    @BindingAnnotations.BindText(id = R.id.hotel_offer_rating_author_3, property = "propertyRatingAuthor1")
    public String getPropertyRatingAuthor3() {
        // Returns an empty string when the slot is missing or null, so the author text view never
        // gets null.
        if (travelerRatings.size() > 2 && travelerRatings.get(2) != null) {
            return travelerTypeResolver.resolveTravelerType(travelerRatings.get(2));
        }
        return "";
    }

    @BindingAnnotations.BindText(id = R.id.hotel_offer_rating_author_2, property = "propertyRatingAuthor2")
    public String getPropertyRatingAuthor2() {
        if (travelerRatings.size() > 1 && travelerRatings.get(1) != null) {
            return travelerTypeResolver.resolveTravelerType(travelerRatings.get(1));
        }
        return "";
    }

    @BindingAnnotations.BindText(id = R.id.hotel_offer_rating_author_1, property = "propertyRatingAuthor3")
    public String getPropertyRatingAuthor1() {
        if (travelerRatings.size() > 0 && travelerRatings.get(0) != null) {
            return travelerTypeResolver.resolveTravelerType(travelerRatings.get(0));
        }
        return "";
    }

    @BindingAnnotations.BindText(id = R.id.rating_quote_3, property = "propertyRatingQuote1")
    public String getPropertyRatingQuote3() {
        return quoteForRating(2);
    }

    @BindingAnnotations.BindText(id = R.id.rating_quote_2, property = "propertyRatingQuote2")
    public String getPropertyRatingQuote2() {
        return quoteForRating(1);
    }

    @BindingAnnotations.BindText(id = R.id.rating_quote_1, property = "propertyRatingQuote3")
    public String getPropertyRatingQuote1() {
        return quoteForRating(0);
    }


    //endregion

    @BindingAnnotations.BindVisibility(id = R.id.hotel_offer_progress_indicator, property = "property_loading_indicator")
    public boolean isProgressIndicatorVisible() {
        // The indicator stays visible until summaries exist and the count is positive. A hotel
        // with zero ratings keeps showing it.
        return !hasRatings();
    }

    @BindingAnnotations.OnClick(id = R.id.hotel_offer_all_ratings_button, singleClickOnly = true)
    public void onShowAllClicked() {
        value.showAll();
    }

    @BindingAnnotations.OnClick(id = R.id.hotel_offer_rating_quote_3)
    public void clickOnRating1() {
        value.showAll();
    }

    @BindingAnnotations.OnClick(id = R.id.hotel_offer_rating_quote_2)
    public void clickOnRating2() {
        value.showAll();
    }

    @BindingAnnotations.OnClick(id = R.id.hotel_offer_rating_quote_1)
    public void clickOnRating3() {
        value.showAll();
    }

    public void setTravelerTypeResolver(TravelerTypeResolver resolver) {
        this.travelerTypeResolver = resolver;
    }

    public boolean hasRatings() {
        // Both conditions are required. A positive count with no summaries still counts as having
        // no ratings.
        return !StringUtils.isEmpty(ratingSummaries) && allRatingsCount > 0;
    }


    public void setRatings(List<RatingsSummary> ratingsSummaries, double averageUserRating, int ratingCount, List<HotelUserRating> fullRatings) {
        // The input is copied into a new list, so the caller's list is not the one kept. Null or
        // empty input yields an empty list.
        if (StringUtils.isEmpty(ratingsSummaries)) {
            this.ratingSummaries = new ArrayList<RatingsSummary>();
        } else {
            this.ratingSummaries = new ArrayList<RatingsSummary>(ratingsSummaries);
        }
        this.allRatingsCount = ratingCount;
        this.detailedRatingsCount = fullRatings != null ? fullRatings.size() : 0 ;
        this.userRating = averageUserRating;
        // The filtered quotes are rebuilt each time from the full ratings.
        travelerRatings = buildTravelerRatings(fullRatings);
        // Fires every card-level property so that all bindings reread the new values.
        notifyPropertyChanged("propertyCardVisible");
        notifyPropertyChanged("property_show_ratings");
        notifyPropertyChanged("property_specific_ratings");
        notifyPropertyChanged("property_specific_rating_cleanliness");
        notifyPropertyChanged("property_specific_rating_room_facilities");
        notifyPropertyChanged("property_specific_price_value");
        notifyPropertyChanged("property_rating_count");
        notifyPropertyChanged("property_rating_from_till");
        notifyPropertyChanged("property_rating_as_text");
        notifyPropertyChanged("property_show_rating_count");
        notifyPropertyChanged("property_average_rating");
        notifyPropertyChanged("property_show_rating_circle");
        notifyPropertyChanged("property_show_rating_as_text");
        notifyPropertyChanged("propertyRatingQuotesVisible");
        notifyPropertyChanged("property_all_ratings_button_visibility");
        notifyPropertyChanged("property_bottom_margin_visibility");
        notifyPropertyChanged("property_loading_indicator");
    }

    /**
     * Returns up to 3 ratings in the UI language with an average of at least 8, a positive text
     * and no negative text. Empty list if no suitable ratings found.
     */
    public final List<TravelerRating> buildTravelerRatings(List<HotelUserRating> fullRatings) {
        List<TravelerRating> travelerRatings = new ArrayList<TravelerRating>();
        // Compares against the default locale's ISO3 language in lower case, for example "eng".
        String uiLanguage = LocaleUtils.getIso3Language(Locale.getDefault()).toLowerCase(Locale.US);
        if (!StringUtils.isEmpty(fullRatings)) {
            for (HotelUserRating fullRating : fullRatings) {
                // Only ratings in the UI language with an average of 8 or more are considered.
                // Others are skipped without a look at their texts.
                if (StringUtils.areEqual(fullRating.getRatingTextLanguageIso3(), uiLanguage) && fullRating.getAverageRating() >= 8) {
                    List<HRSHotelUserRatingText> userRatingTexts = fullRating.getUserRatingTexts();
                    if (StringUtils.isEmpty(userRatingTexts)) {
                        continue;
                    }
                    TravelerRating xmlTravelerRating = null;
                    boolean ratingFound = false;
                    // Any "negativeHotel" text drops the whole rating, even after a positive one.
                    // When several positive texts exist, the last non-empty one is kept. For
                    // example, [positive "A", positive "B"] gives "B", and [positive "A",
                    // negative] gives nothing.
                    for (HRSHotelUserRatingText ratingItem : userRatingTexts) {
                        if ("positiveHotel".equals(ratingItem.getRatingTextType()) && !TextUtils.isEmpty(ratingItem.getText())) {
                            xmlTravelerRating = new TravelerRating(ratingItem.getText(),
                                    fullRating.getRatingPersonType(),
                                    fullRating.getRatingDateString(),
                                    fullRating.getPublicUserName());
                        } else if ("negativeHotel".equals(ratingItem.getRatingTextType())) {
                            ratingFound = true;
                            break;
                        }
                    }
                    if (!ratingFound && xmlTravelerRating != null) {
                        travelerRatings.add(xmlTravelerRating);
                        // Stops scanning once three quotes are collected, since only three views
                        // exist.
                        if (travelerRatings.size() == 3) {
                            break;
                        }
                    }
                }
            }
        }
        return travelerRatings;
    }

    public final String quoteForRating(int index) {
        String originalQuote;
        // Index out of range, a null element or null text all give an empty string.
        if (travelerRatings.size() > index && travelerRatings.get(index) != null &&  (originalQuote = travelerRatings.get(index).getText()) != null) {
            // The trimmed text is run through prepareHtml and HtmlHelper to get plain text, then
            // wrapped in double quotes.
            return "\"" + HtmlHelper.fromHtml(StringUtils.prepareHtml(originalQuote.trim())).toString() + "\"";
        }
        return "";
    }

    public final String averageRatingFor(List<RatingsSummary> ratingSummaries, String ratingType) {
        RatingsSummary first = null;
        // Finds the first summary whose rating type is "average". It requires a non-null list,
        // which setRatings guarantees.
        Iterator<RatingsSummary> each = ratingSummaries.iterator();
        while (each.hasNext()) {
            final RatingsSummary temp = each.next();
            if ("average".equals(temp.getRatingType())) {
                first = temp;
                break;
            }
        }
        // A category is shown only when the overall average is positive. For example, [average
        // 8.2, cleanliness/average 8.5] gives formatted 8.5 for cleanliness, while an overall
        // average of 0 gives "".
        if (first != null && first.getAverageRating() > 0) {
            for (RatingsSummary rating : ratingSummaries) {
                // Only the summary for person type "average" is used, not those for specific
                // traveler types.
                if (ratingType.equals(rating.getRatingType()) && "average".equals(rating.getPersonType())) {
                    return RatingFormatter.formatRating(rating.getAverageRating());
                }
            }
        }
        return "";
    }


    public void setRatingLabels(String[] ratingLabels) {
        this.ratingLabels = ratingLabels;
    }

}
