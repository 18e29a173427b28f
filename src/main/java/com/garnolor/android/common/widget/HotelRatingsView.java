/*
 * Shows twelve hotel rating rows stacked vertically, each a RatingViewWithText inside its own
 * container. Ratings arrive by property name through setRatingValue, which fills the matching
 * view, shows its container and records it in containerVisibility. updateContainerVisibility later
 * uses that record to show every rated row or only the first three in array order. resetRatings
 * clears the views, the containers and the record together. The rating-view fields are looked up
 * in onFinishInflate, so they are null until it has run.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garnolor.android.common.R;

public class HotelRatingsView extends LinearLayout {

    /**
     * Fixed order of the twelve containers; the three-row cut in updateContainerVisibility follows
     * this order, not the order in which ratings were set.
     */
    public static final int[] ratingContainerIds = {
            R.id.ratPriceContainer,
            R.id.ratAtmosphereContainer,
            R.id.ratFriendlinessContainer,
            R.id.ratServiceContainer,
            R.id.ratBreakfastContainer,
            R.id.ratRestaurantContainer,
            R.id.ratWellnessContainer,
            R.id.ratRoomSizeContainer,
            R.id.ratRoomFacilitiesContainer,
            R.id.ratBedContainer,
            R.id.ratSanitaryContainer,
            R.id.ratCleanlinessContainer
    };

    public RatingViewWithText priceView;
    public RatingViewWithText atmosphereView;
    public RatingViewWithText friendlinessView;
    public RatingViewWithText serviceView;
    public RatingViewWithText breakfastView;
    public RatingViewWithText restaurantView;
    public RatingViewWithText wellnessView;
    public RatingViewWithText roomSizeView;
    public RatingViewWithText roomFacilitiesView;
    public RatingViewWithText bedQualityView;
    public RatingViewWithText sanitaryView;
    public RatingViewWithText cleanView;
    /**
     * Maps each container id to whether it holds a rating; it starts all false and is the only
     * input that updateContainerVisibility reads.
     */
    public SparseBooleanArray containerVisibility = new SparseBooleanArray();

    /**
     * When the view is inflated from XML, the framework calls onFinishInflate afterwards, which
     * binds the rating views.
     */
    public HotelRatingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotelRatingsView(Context context) {
        super(context);
        initView();
        // When the view is built in code, the framework does not call onFinishInflate, so calling
        // it here binds the rating-view fields.
        onFinishInflate();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.hotel_ratings_jalousie, this);
        // Marks every container as unrated, whatever visibility the layout gave it.
        for (int containerId : HotelRatingsView.ratingContainerIds) {
            containerVisibility.put(containerId, false);
        }
    }

    /**
     * Reads only containerVisibility, never the current visibility of the views.
     */
    public void updateContainerVisibility(boolean shouldShowAll) {
        if (shouldShowAll) {
            for (int ratingContainerId : HotelRatingsView.ratingContainerIds) {
                View container = HotelRatingsView.this.findViewById(ratingContainerId);
                container.setVisibility(containerVisibility.get(ratingContainerId) ? View.VISIBLE : View.GONE);
            }
        } else {
            int ratingContainerCount = 0;
            for (int containerId : HotelRatingsView.ratingContainerIds) {
                // Only rated containers are counted, so unrated ones before the third hit are
                // hidden without using up a slot. Example: price unrated, atmosphere and
                // friendliness rated, service unrated, breakfast rated shows atmosphere,
                // friendliness and breakfast, then hides restaurant through cleanliness.
                if (ratingContainerCount < 3) {
                    View container = HotelRatingsView.this.findViewById(containerId);
                    container.setVisibility(containerVisibility.get(containerId) ? View.VISIBLE : View.GONE);
                    if (containerVisibility.get(containerId)) ratingContainerCount++;
                } else {
                    // three filled ratings are shown already, hide the rest
                    View container = HotelRatingsView.this.findViewById(containerId);
                    container.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sets every rating view to -1 and hides and unmarks every container, so a later
     * updateContainerVisibility shows nothing until ratings are set again.
     */
    public void resetRatings() {
        friendlinessView.setRating(-1);
        atmosphereView.setRating(-1);
        serviceView.setRating(-1);
        restaurantView.setRating(-1);
        roomFacilitiesView.setRating(-1);
        roomSizeView.setRating(-1);
        wellnessView.setRating(-1);
        bedQualityView.setRating(-1);
        sanitaryView.setRating(-1);
        cleanView.setRating(-1);
        breakfastView.setRating(-1);
        priceView.setRating(-1);

        for (int id : HotelRatingsView.ratingContainerIds) {
            HotelRatingsView.this.findViewById(id).setVisibility(GONE);
            containerVisibility.put(id, false);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        atmosphereView = (RatingViewWithText) findViewById(R.id.atmosphere);
        friendlinessView = (RatingViewWithText) findViewById(R.id.friendliness);
        serviceView = (RatingViewWithText) findViewById(R.id.service);
        roomFacilitiesView = (RatingViewWithText) findViewById(R.id.roomFacilities);
        restaurantView = (RatingViewWithText) findViewById(R.id.restaurant);
        wellnessView = (RatingViewWithText) findViewById(R.id.wellness);
        roomSizeView = (RatingViewWithText) findViewById(R.id.roomSize);
        bedQualityView = (RatingViewWithText) findViewById(R.id.bedQuality);
        sanitaryView = (RatingViewWithText) findViewById(R.id.sanitary);
        cleanView = (RatingViewWithText) findViewById(R.id.clean);
        breakfastView = (RatingViewWithText) findViewById(R.id.breakfast);
        priceView = (RatingViewWithText) findViewById(R.id.price);
    }

    /**
     * Int ratings take the truncating path of the three-argument overload.
     */
    public void setRatingValue(String propertyName, int value) {
        setRatingValue(propertyName, (float) value, true);
    }

    public void setRatingValue(String propertyName, float value) {
        setRatingValue(propertyName, value, false);
    }

    /**
     * Values at or below 0 or above 10 are dropped, leaving the view, the container and the record
     * unchanged, and unknown names reach the default branch and change nothing. Names are matched
     * case-sensitively, and a null name throws NullPointerException from the string switch.
     */
    @SuppressWarnings("SameParameterValue")
    public void setRatingValue(String propertyName, float value, boolean int_rating) {

        if (value <= 0 || value > 10) {
            return;
        }

        switch (propertyName) {
            case "friendlinessOfReception":
                // The conditional mixes int and float, so both branches yield a float. With
                // int_rating, 7.8 reaches setRating as 7.0; otherwise it stays 7.8.
                friendlinessView.setRating(int_rating ? (int) value : value);
                // The container is shown at once, with no three-row limit; that limit applies only
                // when updateContainerVisibility runs.
                HotelRatingsView.this.findViewById(R.id.ratFriendlinessContainer).setVisibility(VISIBLE);
                // Recording the rating here lets updateContainerVisibility and resetRatings see it
                // later.
                containerVisibility.put(R.id.ratFriendlinessContainer, true);
                break;
            case "hotelAtmosphere":
                atmosphereView.setRating(int_rating ? (int) value : value);
                HotelRatingsView.this.findViewById(R.id.ratAtmosphereContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratAtmosphereContainer, true);
                break;
            case "serviceOfHotelEmployees":
                serviceView.setRating(int_rating ? (int) value: value);
                HotelRatingsView.this.findViewById(R.id.ratServiceContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratServiceContainer, true);
                break;
            case "restaurantQuality":
                restaurantView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratRestaurantContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratRestaurantContainer, true);
                break;
            case "roomFacilities":
                roomFacilitiesView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratRoomFacilitiesContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratRoomFacilitiesContainer, true);
                break;
            case "roomSize":
                roomSizeView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratRoomSizeContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratRoomSizeContainer, true);
                break;
            case "wellness":
                wellnessView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratWellnessContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratWellnessContainer, true);
                break;
            case "bedQuality":
                bedQualityView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratBedContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratBedContainer, true);
                break;
            case "sanitaryEquipment":
                sanitaryView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratSanitaryContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratSanitaryContainer, true);
                break;
            case "cleanliness":
                cleanView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratCleanlinessContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratCleanlinessContainer, true);
                break;
            case "breakfastQuality":
                breakfastView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratBreakfastContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratBreakfastContainer, true);
                break;
            case "priceValue":
                priceView.setRating(int_rating ? (int)value: value);
                HotelRatingsView.this.findViewById(R.id.ratPriceContainer).setVisibility(VISIBLE);
                containerVisibility.put(R.id.ratPriceContainer, true);
                break;
            default:
                break;
        }
    }
}
