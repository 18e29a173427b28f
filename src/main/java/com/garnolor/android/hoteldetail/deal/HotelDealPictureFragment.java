/*
 * Shows the deal's picture block and acts as its model's gallery listener.
 * populatePresentationModel registers this fragment as the model's listener and binds the hotel
 * details together with the login state. A click on any bound image then comes back through
 * openGallery, which starts the media gallery activity with a scene transition.
 */
package com.garnolor.android.hoteldetail.deal;

import android.content.Intent;
import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.hoteldetail.HotelDetailBaseFragment;
import com.garnolor.android.hoteldetail.media.MediaGalleryActivity;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.MyHrsAccountManager;
import androidx.core.app.ActivityOptionsCompat;

public class HotelDealPictureFragment extends HotelDetailBaseFragment<HotelDealPicturePresentationModel> implements HotelDealPicturePresentationModel.GalleryListener {

    public MyHrsAccountManager myHrsAccountManager;

    public static HotelDealPictureFragment newInstance(Bundle cbParam) {
        HotelDealPictureFragment fragment = new HotelDealPictureFragment();
        fragment.setArguments(cbParam);
        return fragment;
    }

    @Override
    public void openGallery(List<HotelMedia> mediaList, String hotelKey) {
        MediaGalleryActivity.IntentBuilder builder = new MediaGalleryActivity.IntentBuilder();
        // Only the hotel key goes into the intent; the media list argument is not passed on.
        builder.setHotelKey(hotelKey);
        Intent intent = builder.createIntent(getContext());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
        // Started for a result with request code 0, with the transition options bundle.
        ActivityNavigator.startActivityForResult(getActivity(), intent, 0, options.toBundle());
    }

    @Override
    public void populatePresentationModel(HotelDetailsModel hotelDetail) {
        // The listener is registered before binding, so openMediaGallery has a target once the
        // views can be clicked.
        presentationModel.setValue(this);
        // The login state decides, inside bind, whether the secret-deal banner is shown.
        presentationModel.bind(hotelDetail, myHrsAccountManager.isLoggedIn());
    }

    @Override
    public HotelDealPicturePresentationModel createPresentationModel() {
        return new HotelDealPicturePresentationModel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hotel_details_deal_picture_fragment;
    }
}
