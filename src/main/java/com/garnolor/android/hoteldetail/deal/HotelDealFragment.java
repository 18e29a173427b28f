/*
 * Hosts four child detail fragments (ratings, deal pictures, benefits and deal description) in
 * slots of its own layout, and records tracking events whenever it is selected. Fields are
 * injected in onAttach. onCreate builds the search-parameter persister from the deal-mode
 * argument, and onSelected reads from that persister, so selection must come after onCreate. The
 * deal-detail event is sent at most once per fragment instance, because a flag records that it has
 * fired.
 */
package com.garnolor.android.hoteldetail.deal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.HotelDetailsActivity;
import com.garnolor.android.hoteldetail.information.allinformation.HotelInformationBenefitsFragment;
import com.garnolor.android.hoteldetail.offer.HotelOfferRatingsFragment;

import androidx.fragment.app.FragmentTransaction;
import unnamed.HotelDetailsTracking;
import unnamed.SearchParameterPersister;
import unnamed.Selectable;
import unnamed.TrackingManager;
import unnamed.UserSessionManager;

public class HotelDealFragment extends BaseDiFragment implements Selectable {

    /**
     * Bundle key for the deal-mode flag that onCreate passes to the persister factory.
     */
    public static final String ARG_DEAL_MODE = "dealMode";

    public HotelDetailsTracking hotelDetailsTracking;
    public TrackingManager trackingManager;
    public UserSessionManager trackingPreferences;
    public SearchParameterPersister.SearchParameterPersisterFactory searchParameterPersisterFactory;

    public SearchParameterPersister searchParameterPersister;
    /**
     * Set once the deal-detail event has fired, so later selections send only the page-view
     * events.
     */
    public boolean didTrackDealDetails = false;

    public static HotelDealFragment newInstance(Bundle cbParam, boolean isDeal) {
        HotelDealFragment fragment = new HotelDealFragment();
        // The flag is written into the caller's own bundle. That same bundle becomes the arguments
        // that the child fragments receive, and it must not be null.
        cbParam.putBoolean(ARG_DEAL_MODE, isDeal);
        fragment.setArguments(cbParam);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Dependencies are injected before the base attach runs, so the injected fields are set by
        // the time onCreate uses the factory.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key both mean non-deal mode.
        boolean dealMode = getArguments() != null && getArguments().getBoolean(ARG_DEAL_MODE, false);
        searchParameterPersister = searchParameterPersisterFactory.create(dealMode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hotel_details_deal_fragment, container, false);
        // Children are added only on first creation. After a restore the child fragment manager
        // recreates them itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            // Each child receives the same arguments bundle, including the deal-mode flag.
            createAndAddFragment(root, R.id.hotel_deal_review_fragment, HotelOfferRatingsFragment.newInstance(args));
            createAndAddFragment(root, R.id.hotel_deal_gallery_fragment, HotelDealPictureFragment.newInstance(args));
            createAndAddFragment(root, R.id.hotel_deal_benefits_fragment, HotelInformationBenefitsFragment.newInstance(args));
            createAndAddFragment(root, R.id.hotel_deal_description_fragment, HotelDealDescriptionFragment.newInstance(args));
        }
        return root;
    }

    private void createAndAddFragment(View root, int rootId, HotelDetailBaseFragment fragment) {
        View view = root.findViewById(rootId);
        // A slot that the inflated layout lacks is skipped, and that child fragment is never
        // created.
        if (view != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Uses replace, not add, so any fragment already in the container is swapped out. The
            // commit is asynchronous and is not run immediately.
            transaction.replace(rootId, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onSelected(boolean out) {
        // Assumes the host is a HotelDetailsActivity; getActivity is null when the fragment is
        // detached, and then nothing is tracked.
        HotelDetailsActivity activity = (HotelDetailsActivity) getActivity();
        if (activity != null) {
            HotelDetailsModel hotel = activity.getHotelDetailsData2();
            // Both the page-view event and the one-time deal event use this single bundle, built
            // from the current hotel and the persisted search parameters.
            Bundle bundle = hotelDetailsTracking.createBundle(getContext(), hotel, null, null, out, searchParameterPersister.getSearchParameter());
            trackingManager.trackPageViewEvent(TrackingConstants.PageViewEvent.HOTEL_DETAIL_OFFER, bundle);
            trackingManager.trackPage("Hotel Detail Deals", getActivity());
            // The deal-detail event needs the hotel's state to equal 3 and fires at most once,
            // after which the flag stays set.
            if (!didTrackDealDetails && hotel.getState() == 3) {
                trackingManager.trackEvent(TrackingConstants.Event.VIEW_ITEM_DEAL, bundle);
                didTrackDealDetails = true;
            }
        }
    }
}
