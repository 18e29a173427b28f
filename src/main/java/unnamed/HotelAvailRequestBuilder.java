/*
 * Assembles the availability request from three parts: a search criterion with the location and
 * the minimum stars and rating, an availability criterion with the dates and the guests of each
 * room, and a single order criterion from the sort type. Nothing is kept between calls, so one
 * builder serves any number of searches.
 */
package unnamed;

import android.content.Context;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.components.filter.SortingSettings;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSGeoPosition;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOrderCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelSearchCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSLanguage;
import com.garnolor.android.common.soapcore.baseclasses.HRSLocationCriterion;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelAvailRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the availability request of a hotel search: where (a known place by id, a name to look
 * up or a position with the radius of the filter), when, which rooms for how many guests, the
 * minimum stars and rating, and the order of the result.
 */
public class HotelAvailRequestBuilder {

    public HRSHotelAvailRequest build(Context context, SearchParameterLocation location, String locationName,
                                      float latitude, float longitude, Calendar from, Calendar to, int adults, int rooms,
                                      FilterSettings filterSettings, SortingSettings sortingSettings,
                                      List<HRSHotelChildAccommodationCriterion> children) {
        // The passed name wins over the location's own; fuzzy search is on only when neither a
        // location id nor a POI id is known.
        HRSLocationCriterion where = new HRSLocationCriterion();
        where.setLocationName(locationName != null ? locationName : location.locationName);
        where.setLocationId(location.locationId);
        where.setPoiId(location.poiId);
        where.setFuzzySearch(location.locationId == null && location.poiId == null);
        if (location.language != null) {
            where.setLocationLanguage(new HRSLanguage(location.language.iso3Language, location.language.variantIso3Country));
        }
        // Float.MIN_VALUE in either coordinate means no position; it is the smallest positive
        // float, not the most negative one.
        if (latitude != Float.MIN_VALUE && longitude != Float.MIN_VALUE) {
            where.setGeoPosition(new HRSGeoPosition((double) latitude, (double) longitude));
        }
        // The filter distance is multiplied by 1000 and cut to an int: 2.5 gives 2500; zero or
        // less sends no perimeter.
        if (filterSettings.getDistance() > 0) {
            where.setPerimeter((int) (filterSettings.getDistance() * 1000));
        }
        HRSHotelSearchCriterion search = new HRSHotelSearchCriterion();
        search.setLocationCriterion(where);
        // A star or guest rating of zero means no minimum, so that criterion stays unset.
        if (filterSettings.getStarRating() > 0) {
            search.setMinCategory(filterSettings.getStarRating());
        }
        if (filterSettings.getGuestRating() > 0) {
            search.setMinAverageRating(filterSettings.getGuestRating());
        }

        // Fixed pattern with the US locale, so the digits do not follow the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        HRSHotelAvailCriterion avail = new HRSHotelAvailCriterion();
        avail.setFrom(format.format(from.getTime()));
        avail.setTo(format.format(to.getTime()));
        // a double room for each adult beyond one per room, the other rooms single
        int doubleRooms = Math.max(0, Math.min(rooms, adults - rooms));
        // With 3 rooms and 4 adults, doubleRooms is min(3, 1) = 1: room 1 is double with 2 adults,
        // rooms 2 and 3 single; 5 adults gives 2 doubles, 6 or more caps at 3, and as many adults
        // as rooms or fewer gives 0.
        List<HRSHotelAvailRoomCriterion> roomCriteria = new ArrayList<>();
        for (int i = 0; i < rooms; i++) {
            HRSHotelAvailRoomCriterion room = new HRSHotelAvailRoomCriterion();
            // Room ids count from 1.
            room.setId(i + 1);
            room.setRoomType(i < doubleRooms ? "double" : "single");
            room.setAdultCount(i < doubleRooms ? 2 : 1);
            // Children go on the first room only; a null list leaves every room without child
            // criteria.
            if (i == 0 && children != null) {
                room.setChildAccommodationCriteria(children);
            }
            roomCriteria.add(room);
        }
        avail.setRoomCriteria(roomCriteria);

        List<HRSHotelOrderCriterion> order = new ArrayList<>();
        // One order criterion is sent, as a field name and a direction.
        String[] key = orderOf(sortingSettings.getSortType(context));
        order.add(new HRSHotelOrderCriterion(key[0], key[1]));
        return new HRSHotelAvailRequest(search, avail, order, null);
    }

    /**
     * The breakfast variants map to plain price order; any sort type not listed falls back to
     * recommendation, ascending.
     */
    private static String[] orderOf(SortingSettings.SortType sortType) {
        switch (sortType) {
            case DISTANCE:
                return new String[]{"distance", "ascending"};
            case PRICE_ASC:
            case PRICE_ASC_WITH_BREAKFAST:
                return new String[]{"price", "ascending"};
            case PRICE_DESC:
            case PRICE_DESC_WITH_BREAKFAST:
                return new String[]{"price", "descending"};
            case CATEGORY_DESC:
                return new String[]{"category", "descending"};
            case RATING:
                return new String[]{"averageRating", "descending"};
            case NAME_ASC:
                return new String[]{"hotelName", "ascending"};
            case NAME_DESC:
                return new String[]{"hotelName", "descending"};
            default:
                return new String[]{"recommendation", "ascending"};
        }
    }
}
