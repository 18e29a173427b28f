/*
 * Plain holder of two hotel picture lists, large and small; nothing here fills them, so both start
 * null.
 */
package unnamed;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPicture;

import java.util.List;

/** A hotel's pictures parted into large and small ones. */
public class PictureGroups {

    /**
     * The fields are public as well as behind getters and setters, so both paths read and write
     * the same list.
     */
    public List<HRSHotelPicture> largePictures;
    public List<HRSHotelPicture> smallPictures;

    public List<HRSHotelPicture> getLargePictures() {
        return largePictures;
    }

    public void setLargePictures(List<HRSHotelPicture> largePictures) {
        this.largePictures = largePictures;
    }

    public List<HRSHotelPicture> getSmallPictures() {
        return smallPictures;
    }

    public void setSmallPictures(List<HRSHotelPicture> smallPictures) {
        this.smallPictures = smallPictures;
    }
}
