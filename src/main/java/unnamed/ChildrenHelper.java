package unnamed;

import android.content.Context;

import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;

import java.util.List;

/** Children of a search: the extra rooms they take and the texts of the mask's children errors. */
public final class ChildrenHelper {

    private ChildrenHelper() {
    }

    public static int countExtraRooms(List<HRSHotelChildAccommodationCriterion> children) {
        int rooms = 0;
        for (HRSHotelChildAccommodationCriterion child : children) {
            // a child in a separate room has no accommodation (ChildAddFragment)
            if (child.getChildAccommodation() == null) {
                rooms++;
            }
        }
        return rooms;
    }

    /** The message of a children check of HotelSearchMaskManager.validate (11 to 15). */
    public static String getErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case 11:
                return context.getString(R.string.Search_Children_Error_Age_Missing);
            case 12:
                return context.getString(R.string.Search_Children_Error_Too_Many);
            default:
                return context.getString(R.string.Search_Children_Error_No_Adult);
        }
    }
}
