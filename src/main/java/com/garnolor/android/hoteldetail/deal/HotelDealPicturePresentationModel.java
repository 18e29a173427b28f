/*
 * Turns hotel details into what the deal picture block shows: a header text, the deal image, up to
 * three hotel images, a media count label and a secret-deal banner flag. bind stores the details,
 * sets the banner flag and computes image URLs and the count through loadMediaUrls. Every click
 * binding goes to openMediaGallery, which calls the registered GalleryListener. Most fields are
 * transient, so after deserialisation they are empty until bind runs again.
 */
package com.garnolor.android.hoteldetail.deal;

import static unnamed.StringUtils.isEmpty;

import com.garnolor.android.R;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.List;

import unnamed.BindingAnnotations;

public class HotelDealPicturePresentationModel extends PresentationModel<HotelDealPicturePresentationModel.GalleryListener> {

    public static final long serialVersionUID = 7213221473739874578L;
    public transient String dealImageUrl;
    public transient String hotelImage1Url;
    public transient String hotelImage2Url;
    public transient String hotelImage3Url;
    public transient int mediaCount;
    public transient HotelDetailsModel detailsModel;
    /**
     * Unlike the image fields this flag is not transient, so it survives serialisation.
     */
    public boolean showMyHRSSecretDealBanner;

    public void bind(HotelDetailsModel detailsModel, boolean isLoggedIn) {
        this.detailsModel = detailsModel;
        Deal deal = this.detailsModel.getDeal();
        if (deal != null) {
            // The banner shows only for a logged-out user on a secret deal. With no deal the flag
            // keeps its previous value.
            this.showMyHRSSecretDealBanner = !isLoggedIn && Deal.DealType.SECRET_DEAL == deal.getDealType();
        }
        loadMediaUrls();
    }

    public final void openMediaGallery() {
        // Nothing opens without details or when the picture list is empty.
        if (detailsModel != null && !isEmpty(detailsModel.getHotelPictures())) {
            value.openGallery(detailsModel.getHotelPictures(), detailsModel.getHotelKey());
        }
    }

    public void loadMediaUrls() {
        // The count is reset on every load, so an early return leaves it at 0.
        mediaCount = 0;
        if (detailsModel == null || detailsModel.getDeal() == null) {
            return;
        }

        // The main media URL fills the first slot, and the other two slots are cleared before the
        // scan.
        dealImageUrl = detailsModel.getDeal().getHeaderPictureUrl();
        hotelImage1Url = detailsModel.getMainMediaUrl();
        hotelImage2Url = null;
        hotelImage3Url = null;

        // Videos set the count only when no pictures follow. With 2 videos and 5 pictures the
        // count becomes 5; with 2 videos and no pictures it stays 2.
        if (!isEmpty(detailsModel.getHotelVideos())) {
            mediaCount = detailsModel.getHotelVideos().size();
        }

        if (isEmpty(detailsModel.getHotelPictures())) {
            return;
        }

        mediaCount = detailsModel.getHotelPictures().size();
        // The first image slot holds the main media, the other two take the first pictures of type 1
        for (int j = 0; (hotelImage2Url == null || hotelImage3Url == null) && j < mediaCount; j++) {
            HotelMedia media = detailsModel.getHotelPictures().get(j);
            // Only type 1 pictures are used. For types [2, 1, 1, 1] the second slot gets index 1
            // and the third gets index 2, and the loop then stops.
            if (media.getType() == 1) {
                if (hotelImage2Url == null) {
                    hotelImage2Url = media.getUrl();
                } else if (hotelImage3Url == null) {
                    hotelImage3Url = media.getUrl();
                }
            }
        }
    }

    @BindingAnnotations.TextBinding(id = R.id.dealHeaderText, property = "dealHeaderText")
    public String getDealHeaderText() {

        // Joins the two headline parts with one space only when both are present. "Save" and "50%"
        // give "Save 50%"; only "50%" gives "50%" with no leading space. Without details or a deal
        // the result is "".
        String dealHeader = "";
        if (detailsModel != null && detailsModel.getDeal() != null) {
            String text1 = detailsModel.getDeal().getMainHeadlineText1();
            String text2 = detailsModel.getDeal().getMainHeadlineText2();
            if (!isEmpty(text1)) {
                dealHeader += text1;
            }
            if (!isEmpty(text2)) {
                dealHeader += dealHeader.isEmpty() ? "" : " ";
                dealHeader += text2;
            }
        }
        return dealHeader;
    }

    @BindingAnnotations.ImageUrlBinding(id = R.id.dealImageUrl, property = "dealImageUrl")
    public String getDealImageUrl() {
        return dealImageUrl;
    }

    @BindingAnnotations.ImageUrlBinding(id = R.id.hotelImage1, isOptional = true, property = "hotelImage1Url")
    public String getHotelImage1() {
        return hotelImage1Url;
    }

    @BindingAnnotations.ImageUrlBinding(id = R.id.hotelImage2, isOptional = true, property = "hotelImage2Url")
    public String getHotelImage2() {
        return hotelImage2Url;
    }

    @BindingAnnotations.ImageUrlBinding(id = R.id.hotelImage3, isOptional = true, property = "hotelImage3Url")
    public String getHotelImage3() {
        return hotelImage3Url;
    }

    @BindingAnnotations.TextBinding(id = R.id.hotelMediaNumber, isOptional = true, property = "mediaNumber")
    public String getMediaCount() {
        if (mediaCount > 0) {
            // A count of 5 gives "+5"; a count of 0 gives null rather than "+0".
            return "+" + mediaCount;
        }
        return null;
    }

    @BindingAnnotations.VisibilityBinding(id = R.id.dealHeaderText, property = "dealHeaderVisibility")
    public boolean isHeaderVisible() {
        String headerText = getDealHeaderText();
        // The header text is rebuilt on every call, and trimming makes whitespace-only text count
        // as empty.
        return !isEmpty(headerText.trim());
    }

    @BindingAnnotations.VisibilityBinding(id = R.id.mediaOverlay, isOptional = true, property = "mediaOverlay")
    public boolean isOverlayVisible() {
        // Uses the same test as the count label, so the overlay is shown exactly when a "+N" label
        // exists.
        return mediaCount > 0;
    }

    @BindingAnnotations.VisibilityBinding(id = R.id.secretDealBannerVisibility, property = "secretDealBannerVisibility")
    public boolean isMyHRSSecretDealBannerVisible() {
        return showMyHRSSecretDealBanner;
    }

    @BindingAnnotations.ClickBinding(id = R.id.dealImageUrl)
    public void onDealImageClicked() {
        openMediaGallery();
    }

    @BindingAnnotations.ClickBinding(id = R.id.hotelImage1, isOptional = true)
    public void onImage1Clicked() {
        openMediaGallery();
    }

    @BindingAnnotations.ClickBinding(id = R.id.hotelImage2, isOptional = true)
    public void onImage2Clicked() {
        openMediaGallery();
    }

    @BindingAnnotations.ClickBinding(id = R.id.hotelImage3, isOptional = true)
    public void onImage3Clicked() {
        openMediaGallery();
    }

    @BindingAnnotations.ClickBinding(id = R.id.openGallery, isOptional = true)
    public void onOpenGalleryClicked() {
        openMediaGallery();
    }

    /**
     * Implemented by the hosting fragment and stored as the model's value.
     */
    public interface GalleryListener {
        void openGallery(List<HotelMedia> mediaList, String hotelKey);
    }
}
