/*
 * Shows a dialog of four actions for a result hotel and passes the chosen one, with the hotel, to
 * the Listener. The class holds no state and cannot be instantiated.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/** The actions a result hotel's context menu offers. */
public final class ContextOptionCallbacks {

    private ContextOptionCallbacks() {
    }

    public interface Listener {
        void onBookHotel(SearchResultHotelModel hotel);

        void onShowShortcut(SearchResultHotelModel hotel);

        void onAddToFavorites(SearchResultHotelModel hotel);

        void onShareHotel(SearchResultHotelModel hotel);
    }

    /** The context menu of a long press on the hotel's row or sheet: favourite, share, book, shortcut. */
    public static boolean show(View view, SearchResultHotelModel hotel, Listener listener) {
        Context context = view.getContext();
        // The order of these four labels fixes the indexes that the switch below maps to listener
        // calls.
        CharSequence[] options = {context.getString(R.string.MyHRS_Favorite_Button_Description), context.getString(R.string.Sharing_Share),
                context.getString(R.string.Booking_Mask_Send), context.getString(R.string.Menu_Create_Shortcut)};
        new AlertDialog.Builder(context).setTitle(hotel.getHotelName()).setItems(options, (dialog, which) -> {
            // The index follows the options array: 0 is favourite, 1 is share, 2 is book. Any
            // other index, which here can only be 3, creates the shortcut.
            switch (which) {
                case 0:
                    listener.onAddToFavorites(hotel);
                    break;
                case 1:
                    listener.onShareHotel(hotel);
                    break;
                case 2:
                    listener.onBookHotel(hotel);
                    break;
                default:
                    listener.onShowShortcut(hotel);
            }
        }).show();
        // Returns true so that a long-press handler reports the press as consumed; the dialog is
        // already showing.
        return true;
    }
}
