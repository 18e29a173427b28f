/*
 * Shows the hotel information screen from the HotelDetailModel held by the worker fragment tagged
 * "hoteDetailWorkerFragment". While attached, it registers with HotelDetailActivity for ratings
 * and picture updates and forwards both to the summary controller. onCreateView builds the views
 * and a set of view controllers that each bind part of the model. Outside tablet landscape, a
 * summary header and controller are also set up. Tapping the amenity footer opens
 * HotelDetailAmenityActivity, and a static helper sends the page-view tracking event.
 */
package com.garnolor.android.hoteldetail.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnolor.android.R;
import com.garnolor.android.common.app.SharedActivityData;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailActivity;
import com.garnolor.android.hoteldetail.HotelDetailAmenityActivity;
import com.garnolor.android.hoteldetail.HotelDetailWorkerFragment;
import com.garnolor.android.hoteldetail.media.HotelPictureWorkerFragment;

import unnamed.DisplayUtils;
import unnamed.HotelConfigurationViewController;
import unnamed.HotelDataViewController;
import unnamed.HotelDetailModel;
import unnamed.HotelFeatureViewController;
import unnamed.InfoSummaryController;
import unnamed.DetailInformationListener;
import unnamed.MediaPictureHolder;
import unnamed.PaymentViewController;
import unnamed.RatingsSummary;
import unnamed.ServiceTimeViewController;
import unnamed.TrackingEventData;
import unnamed.TrackingManager;

public class DetailInformationFragment extends Fragment implements View.OnClickListener, HotelDetailActivity.RatingsListener,
    HotelPictureWorkerFragment.MediaPictureCallback {

    public static final String ARG_DETAIL_MODE_KEY = "arg_detail_mode_key";

    private View amenityFooter;
    private ServiceTimeViewController serviceTimeViewController;
    private PaymentViewController paymentViewController;
    private View contentView;
    private HotelConfigurationViewController hotelConfigurationViewController;
    private HotelDataViewController hotelDataViewController;
    private HotelFeatureViewController hotelFeatureViewController;

    private InfoSummaryController informationSummaryViewController;
    private MediaPictureHolder mediaPictures;

    private TextView hotelDescriptionView;
    private ImageView hotelTeaserImage;

    /**
     * Read from the arguments in onCreate; only enableDefaultSummaryHeader uses it.
     */
    private int detailMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent, and 0 is not one of the modes that show
        // the summary header.
        detailMode = getArguments().getInt(ARG_DETAIL_MODE_KEY);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens only for a HotelDetailActivity host; onDetach removes both
        // listeners again so the activity stops calling back into a detached fragment.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_information_detail, null);
        initView(savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*
        * Background header image for phone in portrait
        */
        if (getActivity() != null && DisplayUtils.isPhone(getActivity()) &&
            (!DisplayUtils.isLandscape(getActivity()) && HotelDetailModel.isValid(getHotelDetailModel()))) {
            final String teaserImageUrl = getHotelDetailModel().getTeaserImageUrl();
            Glide.with(getActivity())
                .load(teaserImageUrl)
                .placeholder(R.drawable.placeholder_hotel)
                .centerCrop()
                .into(hotelTeaserImage);
        }
    }

    /**
     * With no model from the worker fragment, nothing is bound. The controllers then stay null,
     * which onSaveInstanceState and onRatingsLoaded guard against.
     */
    private void initView(Bundle savedInstanceState) {
        HotelDetailModel hotelDetailModel = getHotelDetailModel();
        if (hotelDetailModel != null) {
            enableDefaultSummaryHeader();
            hotelTeaserImage = (ImageView) contentView.findViewById(R.id.information_detail_header_image);
            amenityFooter = contentView.findViewById(R.id.information_detail_amenity_footer);
            amenityFooter.setOnClickListener(this);
            initControllers(savedInstanceState);
            hotelDescriptionView = (TextView) contentView.findViewById(R.id.information_detail_description);
            String descriptionToBeditplayed = hotelDetailModel.getDescription();
            if (!TextUtils.isEmpty(descriptionToBeditplayed)) {
                hotelDescriptionView.setText(descriptionToBeditplayed);
            }
        }
    }

    private void enableDefaultSummaryHeader() {
        // On a landscape tablet the header's visibility is left as the layout defines it.
        if (!(DisplayUtils.isTablet(getActivity()) && DisplayUtils.isLandscape(getActivity()))) {
            View defaultSummaryHeaderView = contentView.findViewById(R.id.information_detail_summary_header);
            // Only modes 200 and 201 show the header; for example, a detailMode of 0 hides it.
            if (200 != detailMode &&
                201 != detailMode) {
                defaultSummaryHeaderView.setVisibility(View.GONE);
            } else {
                defaultSummaryHeaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each controller writes its own state into outState and reads it back from the
        // savedInstanceState passed to its constructor in initControllers.
        if (hotelDataViewController != null) {
            hotelDataViewController.saveState(outState);
        }
        if (hotelFeatureViewController != null) {
            hotelFeatureViewController.saveState(outState);
        }
    }

    private void initControllers(Bundle savedInstanceState) {
        HotelDetailModel hotelDetailModel = getHotelDetailModel();
        // The summary controller is created only outside tablet landscape; every controller below
        // is always created.
        initInformationSummaryViewController(hotelDetailModel);

        serviceTimeViewController = new ServiceTimeViewController(getActivity(), contentView);
        serviceTimeViewController.bind(getActivity().getApplicationContext(), hotelDetailModel);

        hotelConfigurationViewController = new HotelConfigurationViewController(getActivity().getApplicationContext(), contentView);
        hotelConfigurationViewController.setEquipment(hotelDetailModel.getHotelConfiguration());

        paymentViewController = new PaymentViewController(contentView);
        paymentViewController.setEquipment(hotelDetailModel.getHotelConfiguration());

        hotelDataViewController = new HotelDataViewController(getActivity(), contentView, savedInstanceState);
        hotelDataViewController.bind(hotelDetailModel);

        hotelFeatureViewController = new HotelFeatureViewController(getActivity(), contentView, savedInstanceState);
        hotelFeatureViewController.bind(hotelDetailModel);
    }

    /**
     * Binds the summary with the pictures the worker fragment already holds, then registers a
     * listener. Pictures that arrive later reach the controller through onMediaPicture.
     */
    private void initInformationSummaryViewController(HotelDetailModel hotelDetailModel) {
        if (!(DisplayUtils.isTablet(getActivity()) && DisplayUtils.isLandscape(getActivity()))) {
            informationSummaryViewController = new InfoSummaryController(contentView, getActivity());
            HotelPictureWorkerFragment mediaPictureWorkerFragment = getHotelPictureWorkerFragment();
            informationSummaryViewController.setMediaPictureCallback(mediaPictureWorkerFragment);
            // Takes the worker fragment's current holder; the worker fragment must already be
            // added under TAG_WORKER_FRAGMENT, since its result is used without a null check.
            mediaPictures = mediaPictureWorkerFragment.getMediaPictureHolder();
            informationSummaryViewController.bindSummary(mediaPictures, hotelDetailModel.getName(), hotelDetailModel.getStreet(), hotelDetailModel.getCity(),
                hotelDetailModel.getZip(), hotelDetailModel.getCountry(), hotelDetailModel.getPhone(), hotelDetailModel.getEmail(),
                hotelDetailModel.getStars(), hotelDetailModel.getHotelKey());
            informationSummaryViewController.setListener(new DetailInformationListener(this));
        }
    }

    /**
     * Keeps the latest holder and passes it on only when the summary controller exists, which it
     * does not on a landscape tablet.
     */
    private void setMediaPictureHolder(MediaPictureHolder mediaPictures) {
        this.mediaPictures = mediaPictures;
        if (informationSummaryViewController != null) {
            informationSummaryViewController.setMediaPictureHolder(this.mediaPictures);
        }
    }

    private HotelPictureWorkerFragment getHotelPictureWorkerFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return (HotelPictureWorkerFragment) fragmentManager.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
    }

    /**
     * Looks the worker fragment up anew on every call and returns null when it is absent.
     * getActivity() must not be null when this is called.
     */
    public final HotelDetailModel getHotelDetailModel() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        HotelDetailWorkerFragment hotelDetailWorkerFragment =
            (HotelDetailWorkerFragment) fragmentManager.findFragmentByTag("hoteDetailWorkerFragment");
        HotelDetailModel hotelDetailModel = null;
        if (hotelDetailWorkerFragment != null) {
            hotelDetailModel = hotelDetailWorkerFragment.getHotelDetailModel();
        }
        return hotelDetailModel;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.information_detail_amenity_footer) {
            Intent amenityIntent = new Intent(getActivity(), HotelDetailAmenityActivity.class);
            // The model is stored in SharedActivityData under the amenity activity's class, and
            // whatever putData returns is sent as the extra.
            amenityIntent.putExtra("extra_hotel_detail_model",
                SharedActivityData.getInstance().putData(HotelDetailAmenityActivity.class, getHotelDetailModel()));
            getActivity().startActivity(amenityIntent);
        }
    }

    public static void trackThis(Context context, boolean firstPageView, HotelDetailActivity.TrackingInfo info) {
        Bundle tbundle = new Bundle();
        // Products are added only for info type 100 with a non-null list.
        if (info.getType() == 100 && info.getProducts() != null) {
            tbundle.putParcelableArrayList("trackingProducts", info.getProducts());
        }
        tbundle.putString("hotelKey", info.getHotelKey());
        tbundle.putBoolean("isFirstVisit", firstPageView);
        if (info.getExtras() != null) {
            // Merged last, so an extras entry named "hotelKey" or "isFirstVisit" replaces the
            // value put above.
            tbundle.putAll(info.getExtras());
        }
        TrackingEventData eventData = new TrackingEventData(context, tbundle);
        TrackingManager.getInstance().trackEvent(TrackingConstants.PageViewEvent.HOTEL_DETAIL, eventData);
    }

    @Override
    public void onRatingsLoaded(RatingsSummary ratingsSummary) {
        // The controller is null on a landscape tablet or when no model was bound, so ratings are
        // dropped then.
        if (informationSummaryViewController != null) {
            informationSummaryViewController.setRatingsSummary(ratingsSummary);
        }
    }

    @Override
    public void onMediaPicture(MediaPictureHolder mediaPictureHolder) {
        setMediaPictureHolder(mediaPictureHolder);
    }
}
