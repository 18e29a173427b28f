package unnamed;

import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.deeplink.DeepLink;

/** Turns the values of a deep link into the search mask's: its sorting and the hotel it names. */
public final class DeepLinkConverter {

    private DeepLinkConverter() {
    }

    /** The link's sorting, given as the sort's number (its arrayIndex) or name; null when unknown. */
    public static SortingSettings.SortType toSortType(String sortingType) {
        for (SortingSettings.SortType sortType : SortingSettings.SortType.values()) {
            if (sortingType.equalsIgnoreCase(sortType.name()) || sortingType.equals(String.valueOf(sortType.arrayIndex))) {
                return sortType;
            }
        }
        return null;
    }

    public static HotelDetailsModel toHotelDetailsModel(DeepLink deepLink) {
        HotelDetailsModel model = new HotelDetailsModel();
        model.setHotelKey(deepLink.getHotelKey());
        model.setHotelName(deepLink.getHotelName());
        return model;
    }
}
