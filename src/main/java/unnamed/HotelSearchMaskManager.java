package unnamed;

import com.garnolor.android.common.components.filter.FilterSettings;
import com.garnolor.android.common.search.SearchParameterLocation;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelChildAccommodationCriterion;
import com.garnolor.android.search.SearchInputChangeManager;
import com.garnolor.android.search.SearchInputChangeManager.SearchChangeType;

import java.util.Calendar;
import java.util.List;

/**
 * Checks the search mask's input before a search and notes which inputs changed since the last
 * one. validate gives -1 when the search may start, else the problem: 0 no room, 1 more than
 * MAX_NIGHTS nights (the user may search anyway), 2 more than MAX_ROOMS rooms (group travel),
 * 3 dates not in order or in the past, 11 a child without age, 12 more children than beds with
 * the adults, 13 children without any adult.
 */
public class HotelSearchMaskManager {

    public static final int MAX_NIGHTS = 30;
    public static final int MAX_ROOMS = 9;

    public int validate(int singleRooms, int doubleRooms, Calendar from, Calendar to, List<HRSHotelChildAccommodationCriterion> children) {
        if (singleRooms + doubleRooms == 0) {
            return 0;
        }
        if (singleRooms + doubleRooms > MAX_ROOMS) {
            return 2;
        }
        Calendar today = Calendar.getInstance();
        if (DateHelper.daysBetween(today, from) < 0 || DateHelper.daysBetween(from, to) < 1) {
            return 3;
        }
        if (DateHelper.daysBetween(from, to) > MAX_NIGHTS) {
            return 1;
        }
        int adults = GuestCounter.countAdults(singleRooms, doubleRooms, ChildrenHelper.countExtraRooms(children));
        for (HRSHotelChildAccommodationCriterion child : children) {
            if (child.getChildAge() == null) {
                return 11;
            }
        }
        if (!children.isEmpty() && adults == 0) {
            return 13;
        }
        if (children.size() > 2 * adults) {
            return 12;
        }
        return -1;
    }

    public void trackInputChanges(SearchInputChangeManager changes, SearchParameterLocation location, String locationInput,
                                  Calendar from, Calendar to, int singleRooms, int doubleRooms, int childCount, FilterSettings filterSettings) {
        changes.putChangedInput(SearchChangeType.SEARCH_TERM, location != null && location.locationName != null ? location.locationName : locationInput);
        changes.putChangedInput(SearchChangeType.DATE_OF_ARRIVAL, DateHelper.format(from.getTime()));
        changes.putChangedInput(SearchChangeType.DATE_OF_DEPARTURE, DateHelper.format(to.getTime()));
        changes.putChangedInput(SearchChangeType.SINGLE_ROOMS, String.valueOf(singleRooms));
        changes.putChangedInput(SearchChangeType.DOUBLE_ROOMS, String.valueOf(doubleRooms));
        changes.putChangedInput(SearchChangeType.NUMBER_OF_CHILDREN, String.valueOf(childCount));
        changes.putChangedInput(SearchChangeType.FILTER, String.valueOf(filterSettings.countActiveFilters()));
    }
}
