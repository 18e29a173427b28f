/*
 * Shows a hotel's room offers in a list, with summary header views stacked above it, and reopens
 * its two dialogs after the fragment is recreated. The hotel data comes from a worker fragment
 * that is looked up by tag on each call. onViewCreated runs four steps in a fixed order: choose
 * the layout mode, create the callbacks, add the header views, then set the adapter, so the
 * callbacks and headers exist before the list uses them. While the host is a HotelDetailActivity,
 * the fragment is registered for ratings and picture updates between attach and detach. Each
 * dialog's index, title and offer key are kept in fields, saved only while that dialog is showing,
 * and read back to reopen it.
 */
package com.garnolor.android.hoteldetail.offer;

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
import android.widget.ListView;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.RoomCardView;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.offerdetails.OfferDetailsDialog;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailActivity;
import com.garnolor.android.hoteldetail.HotelDetailWorkerFragment;
import com.garnolor.android.hoteldetail.media.HotelPictureWorkerFragment;
import com.garnolor.android.hoteldetail.ratings.RatingsActivity;

import java.util.Calendar;

import unnamed.BundleUtils;
import unnamed.DisplayUtils;
import unnamed.FreeServicesSummaryController;
import unnamed.InfoSummaryController;
import unnamed.MediaPictureHolder;
import unnamed.OfferAdapter;
import unnamed.OfferDetailsButtonCallback;
import unnamed.OfferDetailsClickCallback;
import unnamed.OfferItemClickListener;
import unnamed.OfferSelectionDialog;
import unnamed.FurtherRoomRatesCallback;
import unnamed.HotelDetailModel;
import unnamed.RatingsSummary;
import unnamed.RoomOfferSelectedCallback;
import unnamed.TrackingEventData;
import unnamed.TrackingManager;

/**
 * Also acts as the listener for the info summary, the activity's ratings events and the picture
 * worker's results, so the header can update after its first bind.
 */
public class OfferFragment extends Fragment implements InfoSummaryController.InfoSummaryListener,
        HotelDetailActivity.RatingsListener, HotelPictureWorkerFragment.MediaPictureCallback {

    private InfoSummaryController infoSummaryController;
    private FreeServicesSummaryController freeServicesSummaryController;
    private TextView offerSummaryText;
    public ListView offerListView;

    public OfferAdapter offerAdapter;

    /**
     * A value of -1 means no room has been chosen yet. The restore code in onViewCreated only
     * reopens a dialog for an index above -1.
     */
    private int offerDetailsDialogRoomId = -1;
    private String offerDetailsDialogTitle = "";
    private String offerDetailsDialogOfferKey = "";
    private int offerSelectionDialogRoomId = -1;
    private String offerSelectionDialogTitle = "";
    /**
     * Set by applyDeviceSpecificModes before initViewControllers reads it. When false,
     * infoSummaryController stays null.
     */
    private boolean showInfoSummary = false;

    /**
     * Filled first from the picture worker in initViewControllers, then replaced by each
     * onMediaPicture result.
     */
    private MediaPictureHolder mediaPictures;

    /**
     * The three callbacks are built in initCallbacks with this fragment. They must exist before
     * initOfferListView and the dialogs pass them on, or those users would receive null.
     */
    private RoomCardView.FurtherRoomRatesListener furtherRoomRatesButtonCallback;
    private OfferDetailsButtonCallback onOfferDetailsButtonClickedCallback;
    public OfferSelectionDialog.OfferSelectedListener roomOfferSelectedCallback;
    private OfferDetailsDialog offerDetailsDialog;
    private OfferSelectionDialog detailOfferSelectionDialog;

    public static final String TAG = OfferFragment.class.getSimpleName();


    /**
     * Registers only when the host is a HotelDetailActivity. Any other host sends no ratings or
     * picture events to this fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof HotelDetailActivity) {
            ((HotelDetailActivity) activity).addRatingsListener((HotelDetailActivity.RatingsListener)this);
            ((HotelDetailActivity) activity).addPictureListener((HotelPictureWorkerFragment.MediaPictureCallback)this);
        }
    }

    /**
     * Undoes the registrations made in onAttach, so the activity stops calling back into a
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();
        if(activity instanceof HotelDetailActivity) {
            ((HotelDetailActivity)activity).removeRatingsListener((HotelDetailActivity.RatingsListener)this);
            ((HotelDetailActivity) activity).removePictureListener((HotelPictureWorkerFragment.MediaPictureCallback)this);
        }
    }

    /**
     * Dismisses any dialog still showing so it does not outlive the view it was opened from. The
     * references are then cleared, so a later isShowing check finds no dialog. Reopening after
     * recreation relies on the saved-state keys instead.
     */
    @Override
    public void onDestroyView() {
        if(offerDetailsDialog != null && offerDetailsDialog.isShowing()) {
            offerDetailsDialog.dismiss();
        }
        offerDetailsDialog = null;
        if(detailOfferSelectionDialog != null && detailOfferSelectionDialog.isShowing()) {
            detailOfferSelectionDialog.dismiss();
        }
        detailOfferSelectionDialog = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's layout parameters are not resolved
        // against the container.
        View offerFragmentView = inflater.inflate(R.layout.offer_fragment_layout, null);
        offerListView = (ListView) offerFragmentView.findViewById(R.id.offerListView);
        return offerFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null when the worker fragment is not found. In that case no callbacks, headers or
        // adapter are set up and saved dialogs are not restored.
        final HotelDetailModel hotelDetailModel = getHotelDetailModel();

        if(hotelDetailModel != null) {
            // apply configuration specific features (tablet/ phone)
            applyDeviceSpecificModes();

            // init callbacks
            initCallbacks();

            // init the controllers of the sub views
            initViewControllers(hotelDetailModel);

            // init the offer list
            initOfferListView(hotelDetailModel);

            //return from orientation change with state
            if(savedInstanceState != null) {
                // These keys match the ones written in onSaveInstanceState. A dialog is reopened
                // only if its flag is true, its index is above -1 and its title is not empty.
                boolean showOfferSelectionDialog = savedInstanceState.getBoolean("showOfferSelectionDialog", false);
                int roomIdOfferSelectionDialog = savedInstanceState.getInt("offerSelectionDialogId",-1);
                String titleOfferSelectiontDialog = savedInstanceState.getString("offerSelectionDialogTitleText");
                if(showOfferSelectionDialog && roomIdOfferSelectionDialog > -1 &&
                        !TextUtils.isEmpty(titleOfferSelectiontDialog)) {
                    // Passes the same index read just above, looked up again with the same
                    // default.
                    showOfferSelectionDialogFragment(titleOfferSelectiontDialog,
                            savedInstanceState.getInt("offerSelectionDialogId",-1));
                }
                boolean showOfferDetailsDialog = savedInstanceState.getBoolean("showOfferDescriptionDialog", false);
                int roomIdOfferDescriptionDialog = savedInstanceState.getInt("offerDescriptionDialogId",-1);
                String titleOfferDescriptionDialog = savedInstanceState.getString("offerDescriptionDialogTitleText");
                String offerKey = savedInstanceState.getString("offerDescriptionDialogOfferKey");
                // The offer key is not checked here. showOfferDetailsDialog still opens nothing
                // unless the rate manager finds both the room criterion and the offer detail.
                if (showOfferDetailsDialog && roomIdOfferDescriptionDialog > -1 &&
                        !TextUtils.isEmpty(titleOfferDescriptionDialog)) {
                    showOfferDetailsDialog(titleOfferDescriptionDialog,
                            savedInstanceState.getInt("offerDescriptionDialogId",-1),
                            hotelDetailModel.getRateManager(), offerKey);

                }
            }
        }
    }

    /**
     * The info summary is hidden only on a tablet in landscape. A phone in either orientation, or
     * a tablet in portrait, sets the flag to true.
     */
    private void applyDeviceSpecificModes() {
        if(DisplayUtils.isTablet(getActivity()) && DisplayUtils.isLandscape(getActivity()))
            showInfoSummary = false;
        else
            showInfoSummary = true;
    }

    /**
     * Saves each dialog's index, title and flag (plus the offer key for the details dialog) only
     * while that dialog is showing. The else branches remove those keys, so the bundle never
     * carries a flag for a closed dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(offerDetailsDialog != null && offerDetailsDialog.isShowing()) {
            outState.putBoolean("showOfferDescriptionDialog", true);
            outState.putString("offerDescriptionDialogTitleText", offerDetailsDialogTitle);
            outState.putInt("offerDescriptionDialogId",offerDetailsDialogRoomId);
            outState.putString("offerDescriptionDialogOfferKey",offerDetailsDialogOfferKey);
        } else {
            outState.remove("offerDescriptionDialogId");
            outState.remove("offerDescriptionDialogTitleText");
            outState.remove("showOfferDescriptionDialog");
            outState.remove("offerDescriptionDialogOfferKey");
        }

        if(detailOfferSelectionDialog != null && detailOfferSelectionDialog.isShowing()) {
            outState.putBoolean("showOfferSelectionDialog", true);
            outState.putString("offerSelectionDialogTitleText", offerSelectionDialogTitle);
            outState.putInt("offerSelectionDialogId",offerSelectionDialogRoomId);
        } else {
            outState.remove("offerSelectionDialogId");
            outState.remove("offerSelectionDialogTitleText");
            outState.remove("showOfferSelectionDialog");
        }
    }

    /**
     * Looks up the worker by its literal tag and returns null when it is absent. It calls
     * getActivity(), so it must only run while the fragment is attached.
     */
    public final HotelDetailModel getHotelDetailModel() {
        HotelDetailWorkerFragment hotelDetailWorkerFragment = (HotelDetailWorkerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("hoteDetailWorkerFragment");
        return hotelDetailWorkerFragment != null ? hotelDetailWorkerFragment.getHotelDetailModel() : null;
    }

    /**
     * Each callback receives this fragment, so it can call back into methods such as
     * showOfferDetailsDialog or showOfferSelectionDialogFragment.
     */
    private void initCallbacks() {
        onOfferDetailsButtonClickedCallback = new OfferDetailsClickCallback(this);
        furtherRoomRatesButtonCallback = new FurtherRoomRatesCallback(this);
        roomOfferSelectedCallback = new RoomOfferSelectedCallback(this);
    }

    /**
     * Adds up to three non-selectable header views in this order: info summary (only when
     * showInfoSummary), free services, then the offer summary text. This method expects the
     * picture worker fragment to be registered under its tag, because its picture holder is read
     * directly.
     */
    private void initViewControllers(HotelDetailModel hotelDetailModel) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // inflate info summary layout only for smartphone
        if(showInfoSummary) {
            View infoSummary = layoutInflater.inflate(R.layout.hotel_detail_info_summary_fragment_layout, null);
            infoSummaryController = new InfoSummaryController(infoSummary, getActivity());
            HotelPictureWorkerFragment mediaPictureFragment = getHotelPictureWorkerFragment();
            infoSummaryController.setHotelPictureWorkerFragment(mediaPictureFragment);
            infoSummaryController.setInfoSummaryListener(this);
            mediaPictures = mediaPictureFragment.getMediaPictureHolder();
            infoSummaryController.bind(mediaPictures, hotelDetailModel.getHotelName(), hotelDetailModel.getCategory(), hotelDetailModel.getAddress(),
                    hotelDetailModel.getDistance(), hotelDetailModel.getAverageRating(), hotelDetailModel.getRatingCount(), hotelDetailModel.getCity(),
                    hotelDetailModel.getCurrency(), hotelDetailModel.getHotelKey());
            // The false argument makes the header non-selectable, so list clicks on it are not
            // treated as offer clicks.
            offerListView.addHeaderView(infoSummary, null, false);
        }

        View freeServices = layoutInflater.inflate(R.layout.hotel_detail_free_services_fragment_layout, null);
        // set free services
        freeServicesSummaryController = new FreeServicesSummaryController(getActivity(), freeServices);
        freeServicesSummaryController.setFreeServices(hotelDetailModel.getFreeServices());
        offerListView.addHeaderView(freeServices, null, false);

        View offerListHeader = layoutInflater.inflate(R.layout.hotel_detail_offer_summary_text_view, null);
        offerSummaryText = (TextView) offerListHeader.findViewById(R.id.offerSummaryText);
        // Occupancy is passed as the constant 2, so setOfferSummaryText always takes its
        // multi-person branch. For example, a room count of 3 selects the multiroom_multiperson
        // string with "3".
        setOfferSummaryText(hotelDetailModel.getRoomCount(), 2, hotelDetailModel.getCheckInDate(), hotelDetailModel.getCheckOutDate());

        offerListView.addHeaderView(offerListHeader, null, false);
    }

    /**
     * Chooses one of four strings by two tests: occupancy of exactly 1 or not, and room count of
     * exactly 1 or not. If either date is null, the summary view is hidden instead of showing
     * partial text.
     */
    private void setOfferSummaryText(int roomCount, int occupancy,
                                     Calendar checkInDay, Calendar checkOutDay) {

        if(null != checkInDay && null != checkOutDay) {
            String checkIn = DisplayUtils.formatCheckInDate(getContext(), checkInDay);
            String checkOut = DisplayUtils.formatCheckOutDate(getContext(), checkOutDay);

            if(occupancy == 1){
                if(roomCount == 1){
                    offerSummaryText.setText(getString(R.string.hotel_detail_offer_summary_description_singleroom_singleperson, checkIn, checkOut));
                }
                else{
                    // roomCount + "" turns the count into a String format argument.
                    offerSummaryText.setText(getString(R.string.hotel_detail_offer_summary_description_multiroom_singleperson, roomCount + "", checkIn, checkOut));
                }
            }
            else{
                if(roomCount == 1){
                    offerSummaryText.setText(getString(R.string.hotel_detail_offer_summary_description_singleroom_multiperson, checkIn, checkOut));
                }
                else{
                    offerSummaryText.setText(getString(R.string.hotel_detail_offer_summary_description_multiroom_multiperson, roomCount + "", checkIn, checkOut));
                }
            }
        }
        else
            offerSummaryText.setVisibility(View.GONE);
    }

    /**
     * Called from onMediaPicture. The holder is always stored, but it only reaches the header when
     * the info summary exists, which is not the case on a tablet in landscape.
     */
    private void setMediaPictureHolder(MediaPictureHolder mediaPictures) {
        this.mediaPictures = mediaPictures;
        if(infoSummaryController!=null)
            infoSummaryController.setMediaPictureHolder(mediaPictures);
    }

    /**
     * isMultiRoom comes from the number of booked rooms, while hasMultipleRooms comes from the
     * number of room criteria held by the rate manager. With more than one criterion, the adapter
     * is built with the further-rates callback and last argument 0. Otherwise it is built with no
     * further-rates callback and 1. For example, a single criterion gives 1, which enables item
     * clicks below.
     */
    private void initOfferListView(HotelDetailModel hotelDetailModel) {
        boolean isMultiRoom = (hotelDetailModel.getRoomCount() > 1);
        boolean hasMultipleRooms = (hotelDetailModel.getRateManager().getRoomCriteria().size() > 1);

        if(hasMultipleRooms) {
            offerAdapter = new OfferAdapter(getActivity(), 0, hotelDetailModel.getRateManager().getRoomCriteria(),
                    hotelDetailModel.getRateManager(), isMultiRoom, onOfferDetailsButtonClickedCallback,
                    furtherRoomRatesButtonCallback, hotelDetailModel.getCurrency(),
                    0);
        }
        else
            offerAdapter = new OfferAdapter(getActivity(), 0, hotelDetailModel.getRateManager().getRoomCriteria(),
                    hotelDetailModel.getRateManager(), isMultiRoom, onOfferDetailsButtonClickedCallback,
                    null, hotelDetailModel.getCurrency(),
                    1);

        offerListView.setAdapter(offerAdapter);

        // only the single room adapter mode reacts to item clicks
        if(offerAdapter.getMode()==1) {
            offerListView.setOnItemClickListener(new OfferItemClickListener(this, hotelDetailModel));
        }
    }

    private HotelPictureWorkerFragment getHotelPictureWorkerFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        return (HotelPictureWorkerFragment) fm.findFragmentByTag(HotelPictureWorkerFragment.TAG_WORKER_FRAGMENT);
    }

    /**
     * The index, title and key are recorded before the lookups, so onSaveInstanceState has them
     * once the dialog is showing. resultIndex selects a room criterion from the rate manager.
     * Nothing is shown if the manager is null or if either lookup returns null.
     */
    public void showOfferDetailsDialog(String headerDetail, int resultIndex, HotelDetailRateManager
            hotelDetailRateManager, String offerKey) {
        if(hotelDetailRateManager != null) {
            this.offerDetailsDialogRoomId = resultIndex;
            this.offerDetailsDialogTitle = headerDetail;
            this.offerDetailsDialogOfferKey = offerKey;
            HRSHotelAvailRoomCriterion roomCriterion = hotelDetailRateManager.getRoomCriterion(resultIndex);
            HRSHotelOfferDetail hrsHotelOfferDetail = hotelDetailRateManager.getOfferDetail(offerKey);

            if(null != roomCriterion && null != hrsHotelOfferDetail) {
                offerDetailsDialog = new OfferDetailsDialog(getActivity(), hotelDetailRateManager,
                        roomCriterion, hrsHotelOfferDetail, headerDetail, OfferDetailsDialog.ViewMode.HOTEL_OFFER);
                offerDetailsDialog.show();
            }
        }
    }

    /**
     * Reads the model through getHotelDetailModel on each use, so the worker fragment must be
     * present. The dialog receives the offer-details callback so details can be opened from inside
     * it. The offer the user picks goes to roomOfferSelectedCallback.
     */
    public void showOfferSelectionDialogFragment(String headerDetail, int resultIndex) {

        offerSelectionDialogRoomId = resultIndex;
        offerSelectionDialogTitle = headerDetail;

        boolean isMultiRoom = (getHotelDetailModel().getRoomCount() > 1);
        HRSHotelAvailRoomCriterion roomCriterion = getHotelDetailModel().getRateManager().getRoomCriterion(resultIndex);

        if(roomCriterion != null) {
            detailOfferSelectionDialog = new OfferSelectionDialog(getActivity(), headerDetail,
                    roomCriterion, getHotelDetailModel().getRateManager(), getHotelDetailModel().getCurrency(),
                    onOfferDetailsButtonClickedCallback, isMultiRoom);

            detailOfferSelectionDialog.setOfferSelectedListener(roomOfferSelectedCallback);
            detailOfferSelectionDialog.show();
        }
    }

    /**
     * Opens RatingsActivity with the hotel key under "extraHotelKey" and the model's ratings added
     * through BundleUtils under "extraRatings".
     */
    @Override
    public void onRatingsClicked() {
        HotelDetailModel model = getHotelDetailModel();
        Intent ratingIntent = new Intent(getActivity(), RatingsActivity.class);
        ratingIntent.putExtra("extraHotelKey", model.getHotelKey());
        BundleUtils.putExtra(ratingIntent, model.getRatings(), "extraRatings");
        startActivity(ratingIntent);
    }

    @Override
    public void onRatingsLoaded(RatingsSummary ratingsSummary) {
        // Ignored when there is no info summary, because the ratings appear only in that header.
        if(infoSummaryController!=null)
            infoSummaryController.setRatingsSummary(ratingsSummary);
    }


    /**
     * Builds the bundle for the offer page-view event. Tracking products are added only when the
     * origin is 100 and the list is not null. Extras are copied before "hotelKey" and
     * "isFirstVisit" are put, so those two values override any extras that use the same keys.
     * "isFirstVisit" is always false.
     */
    public static void trackThis(Context context, HotelDetailActivity.TrackingInfo trackingInfo) {
        Bundle bundle = new Bundle();
        if (trackingInfo.getOrigin() == 100 && null != trackingInfo.getTrackingProducts()) {
            bundle.putParcelableArrayList("trackingProducts", trackingInfo.getTrackingProducts());
        }

        if (null != trackingInfo.getExtras() ) {
            bundle.putAll(trackingInfo.getExtras());
        }

        bundle.putString("hotelKey", trackingInfo.getHotelKey());
        bundle.putBoolean("isFirstVisit", false);
        TrackingManager.getInstance().trackPageView(TrackingConstants.PageViewEvent.HOTEL_DETAIL_OFFER, new TrackingEventData(context, bundle));
    }

    /**
     * Forwards the picture worker's result to setMediaPictureHolder, which stores it and updates
     * the header when one exists.
     */
    @Override
    public void onMediaPicture(MediaPictureHolder mediaPictureHolder) {
        setMediaPictureHolder(mediaPictureHolder);
    }
}
