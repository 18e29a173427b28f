/*
 * Builds picture criteria for detail requests: search and availability both ask for 1024 by 768
 * pictures, with thumbnails a quarter of each side.
 */
package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureCriterion;

/** The picture sizes the detail requests ask for: large pictures with thumbnails. */
public final class PictureCriteriaFactory {

    private PictureCriteriaFactory() {
    }

    public static HRSHotelPictureCriterion searchCriterion() {
        return criterion(1024, 768);
    }

    public static HRSHotelPictureCriterion availCriterion() {
        return criterion(1024, 768);
    }

    /**
     * Each call builds new configuration objects, so no criterion shares them with another.
     */
    private static HRSHotelPictureCriterion criterion(int width, int height) {
        HRSHotelPictureConfiguration picture = new HRSHotelPictureConfiguration();
        picture.setWidth(width);
        picture.setHeight(height);
        HRSHotelPictureConfiguration thumbnail = new HRSHotelPictureConfiguration();
        // Integer division: 1024 by 768 gives a 256 by 192 thumbnail, and a side not divisible by
        // four is rounded down.
        thumbnail.setWidth(width / 4);
        thumbnail.setHeight(height / 4);
        HRSHotelPictureCriterion criterion = new HRSHotelPictureCriterion();
        criterion.setPictureConfiguration(picture);
        criterion.setThumbnailPictureConfiguration(thumbnail);
        return criterion;
    }
}
