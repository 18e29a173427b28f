/*
 * Builds the criterion for result lists: 480 by 320 pictures and 160 by 120 thumbnails, both
 * cropped to the center.
 */
package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureCriterion;

/**
 * The size of the hotel pictures a result list asks for.
 */
public final class PictureCriterionFactory {

    private PictureCriterionFactory() {
    }

    public static HRSHotelPictureCriterion create() {
        HRSHotelPictureConfiguration picture = new HRSHotelPictureConfiguration();
        picture.setWidth(480);
        picture.setHeight(320);
        // The crop mode is sent as a string; because both are cropped, the thumbnail's 4:3 shape
        // can differ from the picture's 3:2.
        picture.setCropMode("center");
        HRSHotelPictureConfiguration thumbnail = new HRSHotelPictureConfiguration();
        thumbnail.setWidth(160);
        thumbnail.setHeight(120);
        thumbnail.setCropMode("center");
        return new HRSHotelPictureCriterion(picture, thumbnail);
    }
}
