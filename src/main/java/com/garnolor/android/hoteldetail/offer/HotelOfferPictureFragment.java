/*
 * Hosts the hotel offer picture section. It creates a HotelOfferPicturePresentationModel, hands it
 * the hotel details, and acts as that model's gallery listener. When the model asks to open the
 * gallery, the fragment logs a click event and starts the media gallery activity for the hotel key
 * with a scene transition.
 */
package com.garnolor.android.hoteldetail.offer;

import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.media.MediaGalleryActivity;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import androidx.core.app.ActivityOptionsCompat;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;

public class HotelOfferPictureFragment extends HotelDetailBaseFragment<HotelOfferPicturePresentationModel> implements HotelOfferPicturePresentationModel.PictureGalleryListener {

    public static HotelOfferPictureFragment newInstance(Bundle arguments) {
        HotelOfferPictureFragment fragment = new HotelOfferPictureFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_offer_picture_fragment;
    }

    @Override
    public HotelOfferPicturePresentationModel createPresentationModel() {
        return new HotelOfferPicturePresentationModel();
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetailsModel) {
        // Registers this fragment as the model's gallery listener before passing the hotel details
        // to the model.
        presentationModel.setValue(this);
        presentationModel.setHotelDetails(hotelDetailsModel);
    }

    @Override
    public void openGallery(ArrayList<HotelMedia> HotelMediaList, String hotelKey) {
        // Builds the tracking bundle for an image click on the hotel details screen and sends it
        // as a click-element event.
        final Bundle newEventParameter = TrackingBundleFactory.createBundle(new Bundle(), "Hotel Details", 7, "Images");
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, newEventParameter);

        final MediaGalleryActivity.IntentBuilder intentBuilder = new MediaGalleryActivity.IntentBuilder();
        intentBuilder.setHotelKey(hotelKey);
        // The gallery intent carries only the hotel key and not the media list passed in.
        final Intent intent = intentBuilder.createIntent(getContext());

        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
        // Started with request code 0, with the transition animation bundle from the hosting
        // activity.
        ActivityNavigator.startActivityForResult(getActivity(), intent, 0, options.toBundle());
    }
}
