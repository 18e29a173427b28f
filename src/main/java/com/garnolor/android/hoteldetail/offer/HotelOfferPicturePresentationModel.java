/*
 * Drives a three-picture hotel preview. setHotelDetails stores the details, records the main media
 * id, fills the second and third picture URLs, and counts the media beyond the three shown.
 * Picture one is built directly from the details' thumbnail and main media URLs. A click on any
 * picture merges pictures and videos into one list and passes it, with the hotel key, to the
 * listener held in value. setHotelDetails must run with non-null data before the bound getters,
 * because getPicture1Url reads hotelDetails without a check.
 */
package com.garnolor.android.hoteldetail.offer;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingAnnotations;
import android.util.Pair;
import unnamed.StringUtils;

public class HotelOfferPicturePresentationModel extends PresentationModel<HotelOfferPicturePresentationModel.PictureGalleryListener> {

    public static interface PictureGalleryListener {
        void openGallery(ArrayList<HotelMedia> hotelDetails, String hotelKey);
    }

    public static final long serialVersionUID = 7213221473739874578L;
    public String picture2Url;
    public String picture3Url;
    public String mainMediaId;
    public int additionalImagesCount;
    /**
     * Transient, so Java serialization drops it while the URL and count fields are kept.
     */
    public transient HotelDetailsModel hotelDetails;

    public void setHotelDetails(HotelDetailsModel data) {
        this.hotelDetails = data;
        // With null data only the reference is cleared, and the URLs, media id and count keep
        // their earlier values.
        if (data != null) {
            mainMediaId = data.getMainMediaId();
            updatePictureUrls(data.getHotelPictures());
            updateAdditionalImagesCount();
        }
    }

    public final void openMediaGallery() {
        if (hotelDetails != null) {
            // Pictures come first and videos after them, so the gallery opens in that order.
            ArrayList<HotelMedia> galleryItems = new ArrayList<HotelMedia>();

            if (hotelDetails.getHotelPictures() != null) {
                galleryItems.addAll(hotelDetails.getHotelPictures());
            }

            if (hotelDetails.getHotelVideos() != null) {
                galleryItems.addAll(hotelDetails.getHotelVideos());
            }

            // The listener is called only when there is at least one picture or video to show.
            if (galleryItems.size() > 0) {
                value.openGallery(galleryItems, hotelDetails.getHotelKey());
            }
        }
    }

    public final void updateAdditionalImagesCount() {
        if (hotelDetails != null) {
            this.additionalImagesCount = 0;
            if (hotelDetails.getHotelPictures() != null) {
                this.additionalImagesCount = hotelDetails.getHotelPictures().size();
            }

            if (hotelDetails.getHotelVideos() != null){
                this.additionalImagesCount += hotelDetails.getHotelVideos().size();
            }
        }

        // Subtracts the three preview slots. For example, 5 pictures and 2 videos give 7 - 3 = 4,
        // shown as "+4". With 2 pictures and no videos it gives -1, and the badge stays hidden.
        this.additionalImagesCount -= 3;
    }

    @BindingAnnotations.BindImagePair(id = R.id.picture_1, property = "property_picture1_url")
    public Pair<String, String> getPicture1Url() {
        // use thumbnail for preview picture and full picture for detail-picture
        return new Pair<String, String>(hotelDetails.getThumbnailUrl(), hotelDetails.getMainMediaUrl());
    }

    @BindingAnnotations.BindImage(id = R.id.picture_2, property = "property_picture2_url")
    public String getPicture2Url() {
        return picture2Url;
    }

    @BindingAnnotations.BindImage(id = R.id.picture_3, property = "property_picture3_url")
    public String getPicture3Url() {
        return picture3Url;
    }

    @BindingAnnotations.BindVisibility(id = R.id.images_count, property = "property_images_count_background")
    public boolean isAdditionalImagesViewVisible() {
        return additionalImagesCount > 0;
    }

    @BindingAnnotations.BindText(id = R.id.images_count, property = "property_images_count")
    public String getAdditionalMediaCount() {
        // Non-positive counts give null rather than "+0" or a negative label.
        if (additionalImagesCount > 0) {
            return "+" + additionalImagesCount;
        }

        return null;
    }

    /**
     * All three preview pictures open the same full gallery.
     */
    @BindingAnnotations.OnClick(id = R.id.picture_1, singleClickOnly = true)
    public void onImage1Clicked() {
        openMediaGallery();
    }
    @BindingAnnotations.OnClick(id = R.id.picture_2, singleClickOnly = true)
    public void onImage2Clicked() {
        openMediaGallery();
    }
    @BindingAnnotations.OnClick(id = R.id.picture_3, singleClickOnly = true)
    public void onImage3Clicked() {
        openMediaGallery();
    }

    public void updatePictureUrls(List<HotelMedia> pictureList) {
        // An empty list per StringUtils.isEmpty clears both slots to empty strings.
        if (StringUtils.isEmpty(pictureList)) {
            picture2Url = "";
            picture3Url = "";
            return;
        }
        // Iterates hotelDetails' own picture list, which is the same list when called from
        // setHotelDetails.
        int maxIndex = hotelDetails.getHotelPictures().size();

        // Stops once both slots hold a URL or the list runs out. Slots already filled by an
        // earlier call are kept.
        for (int i = 0; (StringUtils.isNullOrEmpty(picture2Url) || StringUtils.isNullOrEmpty(picture3Url)) && i < maxIndex; i++) {

            HotelMedia picture = hotelDetails.getHotelPictures().get(i);
            // only media of type 1 that is not the main media
            if (picture.getType() == 1 && !picture.getId().equals(mainMediaId)) {
                // The first qualifying picture fills slot two and the next fills slot three. For
                // example, with mainMediaId A and pictures [A type 1, B type 2, C type 1, D type
                // 1], slot two gets C and slot three gets D.
                if (StringUtils.isNullOrEmpty(picture2Url)) {
                    picture2Url = picture.getUrl();
                } else if (StringUtils.isNullOrEmpty(picture3Url)) {
                    picture3Url = picture.getUrl();
                }
            }
        }
    }
}
