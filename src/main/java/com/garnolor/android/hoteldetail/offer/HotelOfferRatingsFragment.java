/*
 * Hosts the ratings card. On populate it supplies three localized rating labels, registers itself
 * as the traveler-type resolver and click listener, passes orientation and device class, and then
 * hands over the ratings data. It formats the author line for each quoted review. On show-all it
 * sends a tracking event and starts RatingsActivity with the hotel key and the rating summaries.
 * populatePresentationModel must run before showAll, since showAll reads data.
 */
package com.garnolor.android.hoteldetail.offer;

import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.ratings.RatingsActivity;

import unnamed.ActivityNavigator;
import unnamed.IntentUtils;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.TravelerRating;

public class HotelOfferRatingsFragment extends HotelDetailBaseFragment<HotelOfferRatingsPresentationModel>
        implements HotelOfferRatingsPresentationModel.RatingsListener, HotelOfferRatingsPresentationModel.TravelerTypeResolver {

    /**
     * Index 0 holds Good, 1 Very good and 2 Excellent. The same array instance is handed to the
     * presentation model.
     */
    public final String[] ratingLevel = new String[3];
    public HotelDetailsModel data;


    public static HotelOfferRatingsFragment newInstance(Bundle args) {
        HotelOfferRatingsFragment fragment = new HotelOfferRatingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresentationModel(Bundle savedInstanceState) {
        super.initPresentationModel(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_offer_ratings_fragment;
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel data) {
        this.data = data;

        this.ratingLevel[2] = getString(R.string.Hotel_Detail_Rating_Excellent);
        this.ratingLevel[1] = getString(R.string.Hotel_Detail_Rating_VeryGood);
        this.ratingLevel[0] = getString(R.string.Hotel_Detail_Rating_Good);
        presentationModel.setRatingLabels(ratingLevel);
        presentationModel.setTravelerTypeResolver(this);
        presentationModel.setValue(this);

        presentationModel.setLandscape(ActivityNavigator.isLandscape(getContext()));
        presentationModel.setTablet(ActivityNavigator.isTablet(getContext()));

        // Runs last so that the notifications it fires reach bindings that already have labels,
        // the resolver and the layout flags.
        presentationModel.setRatings(data.getRatings(), data.getAverageUserRating(), data.getRatingCount(), data.getFullRatings());
    }

    @Override
    public String resolveTravelerType(TravelerRating xmlTravelerRating) {
        boolean landScape = ActivityNavigator.isLandscape(getContext());
        // Builds "type, user name, group title date". The name and its comma are left out when the
        // name is null, for example "Type, Title Date".
        return ActivityNavigator.getTravelerTypeLabel(landScape, xmlTravelerRating.getPersonType()) + ", " +
                (xmlTravelerRating.getUserName() == null? "" : xmlTravelerRating.getUserName() + ", ") +
                getString(R.string.Hotel_Detail_Rating_Group_Title) + " " +
                ActivityNavigator.formatRatingDate(getContext(), xmlTravelerRating.getRatingDate());
    }

    @Override
    public void showAll() {
        // The click is tracked before the activity is started.
        Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 8, "Ratings");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
        Intent details = new Intent(getActivity(), RatingsActivity.class);
        // RatingsActivity reads these extras under the keys "extraHotelKey" and "extraRatings".
        // The list passed is the summaries from getRatings, not the full ratings.
        details.putExtra("extraHotelKey", data.getHotelKey());
        IntentUtils.putListExtra(details, data.getRatings(), "extraRatings");
        startActivity(details);
    }

    @Override
    public HotelOfferRatingsPresentationModel createPresentationModel() {
        return new HotelOfferRatingsPresentationModel();
    }
}
