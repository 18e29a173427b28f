package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.R;

/** The views of the rows of the bookings list by their type: a title or a booking. */
public class ViewItemTypeFactory {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_RESERVATION = 1;

    private final LayoutInflater inflater;

    public ViewItemTypeFactory(Activity activity, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(activity);
    }

    public View create(ViewGroup parent, int type) {
        return inflater.inflate(type == TYPE_TITLE ? R.layout.my_reservations_list_title : R.layout.my_reservations_list_item, parent, false);
    }
}
