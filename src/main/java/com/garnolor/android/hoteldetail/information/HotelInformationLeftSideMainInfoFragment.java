/*
 * Shows the hotel summary (name, address, contacts, stars, pictures and ratings) in a separate
 * pane, using the HotelDetailModel from the worker fragment tagged "hoteDetailWorkerFragment".
 * While attached to HotelDetailActivity, it receives ratings and picture updates and forwards them
 * to its InfoSummaryController. onResume also pulls ratings that were loaded earlier. Tapping
 * ratings opens RatingsActivity for the hotel.
 */
package com.garnolor.android.hoteldetail.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.hoteldetail.HotelDetailActivity;
import com.garnolor.android.hoteldetail.HotelDetailWorkerFragment;
import com.garnolor.android.hoteldetail.media.HotelPictureWorkerFragment;
import com.garnolor.android.hoteldetail.ratings.RatingsActivity;

import unnamed.BundleUtils;
import unnamed.HotelDetailModel;
import unnamed.InfoSummaryController;
import unnamed.MediaPictureHolder;
import unnamed.RatingsSummary;

public class HotelInformationLeftSideMainInfoFragment extends Fragment implements InfoSummaryController.InfoSummaryListener,
    HotelDetailActivity.RatingsListener, HotelPictureWorkerFragment.MediaPictureCallback {

    public static final String TAG = HotelInformationLeftSideMainInfoFragment.class.getSimpleName();

    /**
     * Null until onViewCreated finds a valid model, so every forwarding method checks it first.
     */
    private InfoSummaryController infoSummaryController;
    private MediaPictureHolder mediaPictures;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HotelDetailActivity) {
            ((HotelDetailActivity) activity).addRatingsListener(this);
            ((HotelDetailActivity) activity).addPictureListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();
        if (activity instanceof HotelDetailActivity) {
            ((HotelDetailActivity) activity).removeRatingsListener(this);
            ((HotelDetailActivity) activity).removePictureListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Ratings loaded before this fragment registered, or while it was paused, are taken from
        // the activity here. onResume follows onViewCreated, so the controller exists if it was
        // built.
        if (activity instanceof HotelDetailActivity) {
            RatingsSummary ratingsSummary = ((HotelDetailActivity) activity).getRatingsModel();
            if (ratingsSummary != null) {
                onRatingsLoaded(ratingsSummary);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hotel_main_info_left_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final HotelDetailModel hotelDetailModel = getHotelDetailModel();
        // If the model is missing or not valid, no controller is built and the pane keeps the
        // layout's defaults.
        if (HotelDetailModel.isValid(hotelDetailModel)) {
            initViews(hotelDetailModel);
        }
    }

    private void initViews(HotelDetailModel hotelDetailModel) {
        // getView() is set by now because this runs from onViewCreated.
        final View rootView = getView();

        infoSummaryController = new InfoSummaryController(rootView, getActivity());
        HotelPictureWorkerFragment mediaPictureWorkerFragment = getHotelPictureWorkerFragment();
        infoSummaryController.setMediaPictureCallback(mediaPictureWorkerFragment);
        // The worker fragment must already be added under TAG_WORKER_FRAGMENT; its holder is read
        // without a null check.
        mediaPictures = mediaPictureWorkerFragment.getMediaPictureHolder();

        // This fragment handles the summary's clicks; onRatingsClicked can only fire after this
        // point, so only once a valid model was found.
        infoSummaryController.setListener(this);
        infoSummaryController.bindSummary(mediaPictures, hotelDetailModel.getName(), hotelDetailModel.getStreet(), hotelDetailModel.getCity(),
            hotelDetailModel.getZip(), hotelDetailModel.getCountry(), hotelDetailModel.getPhone(), hotelDetailModel.getEmail(),
            hotelDetailModel.getStars(), hotelDetailModel.getHotelKey());
    }

    private HotelDetailModel getHotelDetailModel() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        HotelDetailWorkerFragment hotelDetailWorkerFragment = (HotelDetailWorkerFragment) fragmentManager.findFragmentByTag("hoteDetailWorkerFragment");
        HotelDetailModel hotelDetailModel = null;
        if (hotelDetailWorkerFragment != null) {
            hotelDetailModel = hotelDetailWorkerFragment.getHotelDetailModel();
        }
        return hotelDetailModel;
    }

    private void setMediaPictureHolder(MediaPictureHolder mediaPictures) {
        this.mediaPictures = mediaPictures;
        if (infoSummaryController != null) {
            infoSummaryController.setMediaPictureHolder(this.mediaPictures);
        }
    }

    private HotelPictureWorkerFragment getHotelPictureWorkerFragment() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return (HotelPictureWorkerFragment) fragmentManager.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
    }

    @Override
    public void onRatingsClicked() {
        // The model is fetched again from the worker fragment. The ratings activity gets the hotel
        // key and the model's ratings as a parcelable extra.
        final HotelDetailModel hotelDetailModel = getHotelDetailModel();
        final Intent ratingsIntent = new Intent(getActivity(), RatingsActivity.class);
        ratingsIntent.putExtra("extraHotelKey", hotelDetailModel.getHotelKey());
        BundleUtils.putExtraParcelable(ratingsIntent, hotelDetailModel.getRatings(), "extraRatings");
        startActivity(ratingsIntent);
    }

    @Override
    public void onRatingsLoaded(RatingsSummary ratingsSummary) {
        // Dropped when the controller was never built.
        if (infoSummaryController != null) {
            infoSummaryController.setRatingsSummary(ratingsSummary);
        }
    }

    @Override
    public void onMediaPicture(MediaPictureHolder mediaPictureHolder) {
        // Stores the new holder and passes it to the controller when one exists.
        setMediaPictureHolder(mediaPictureHolder);
    }
}
