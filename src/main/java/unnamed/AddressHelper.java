/*
 * Makes the reservation's address container open the hotel's address in a map app. The constructor
 * finds the view once, and bind builds the address text and sets the click handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.ReservationItem;

/**
 * The hotel's address on the reservation: a tap shows it in a map app.
 */
public class AddressHelper {

    private final Context context;
    private final View addressView;

    public AddressHelper(Context context, View rootView) {
        this.context = context;
        addressView = rootView.findViewById(R.id.reservation_address_container);
    }

    public void bind(ReservationItem reservationItem) {
        HotelModel hotel = reservationItem.getHotelModel();
        // Gives for example "Hotel A, Main St 1, 50667 Cologne"; a null postal code is left out
        // together with its trailing space.
        String address = hotel.getHotelName() + ", " + hotel.getStreet() + ", " + (hotel.getPostalCode() != null ? hotel.getPostalCode() + " " : "") + hotel.getCity();
        // Uri.encode escapes the commas and spaces, so the whole address stays one q parameter,
        // and the 0,0 geo URI asks the map app to search that text.
        addressView.setOnClickListener(ClickListenerFactory.create(view ->
                ActivityNavigator.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))))));
    }
}
