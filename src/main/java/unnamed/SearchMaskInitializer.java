/*
 * Wires three controllers onto the same view: a calendar for the stay dates, a rooms controller
 * for the single and double room counts, and a children controller that is handed the search
 * itself. Each controller is first filled from the search, then given a listener that writes the
 * user's changes straight back into that same SearchParameter object. The caller therefore sees
 * the edits in its own object, with no separate save step.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.common.search.SearchParameter;

/** Shows a search's dates, rooms and children in a view (search_mask_stay) and writes the user's changes into it. */
public class SearchMaskInitializer {

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final SearchParameter searchParameter;
    private final View view;

    public SearchMaskInitializer(Activity activity, FragmentManager fragmentManager, SearchParameter searchParameter, View view) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.searchParameter = searchParameter;
        this.view = view;
    }

    public void initialize() {
        CalendarViewController calendar = new CalendarViewController(activity, fragmentManager, view);
        // The dates are set before the listener is attached, so filling the view cannot call back
        // into the search.
        calendar.setDates(searchParameter.getFromDate(), searchParameter.getToDate());
        // One callback writes both dates, so a newly picked range replaces from and to together.
        calendar.setDateListener((from, to) -> {
            searchParameter.setFromDate(from);
            searchParameter.setToDate(to);
        });
        RoomsViewController rooms = new RoomsViewController(view);
        rooms.setSingleRoomCount(searchParameter.getSingleRoomCount());
        rooms.setDoubleRoomCount(searchParameter.getDoubleRoomCount());
        rooms.setRoomCountListener(new RoomsViewController.RoomCountListener() {
            @Override
            public void onSingleRoomCountChanged(int count) {
                searchParameter.setSingleRoomCount(count);
            }

            @Override
            public void onDoubleRoomCountChanged(int count) {
                searchParameter.setDoubleRoomCount(count);
            }
        });
        // This controller gets the search itself and sets up the children on its own in init.
        new ChildrenViewController(activity, fragmentManager, searchParameter, view).init();
    }
}
