package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garnolor.android.common.soapcore.baseclasses.HRSHotelPictureConfiguration;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelPicturesRequest;

import java.util.Collections;

/** The request for a hotel's pictures in the size of the screen, and the texts of a picture. */
public final class HotelMediaHelper {

    private HotelMediaHelper() {
    }

    public static HRSHotelPicturesRequest createPicturesRequest(Context context, String hotelKey) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int size = Math.max(metrics.widthPixels, metrics.heightPixels);
        HRSHotelPictureConfiguration configuration = new HRSHotelPictureConfiguration();
        configuration.setWidth(Integer.valueOf(size));
        configuration.setHeight(Integer.valueOf(size));
        HRSHotelPicturesRequest request = new HRSHotelPicturesRequest();
        request.setHotelKeys(Collections.singletonList(hotelKey));
        request.setPictureConfiguration(configuration);
        return request;
    }

    /** Where in the hotel the picture was taken, as the service names it. */
    public static String formatLocation(String location, Context context) {
        return location != null ? location : "";
    }
}
