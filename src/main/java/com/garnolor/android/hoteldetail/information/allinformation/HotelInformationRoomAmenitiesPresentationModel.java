/*
 * Binding state for the room amenities card. setRoomAmenities stores the list and derives
 * visibility from it. getRoomAmenitiesText joins item descriptions into bulleted text. The
 * visibility notification name has to match the VisibilityProperty on isCardVisible.
 */
package com.garnolor.android.hoteldetail.information.allinformation;

import com.garnolor.android.R;
import com.garnolor.android.common.model.hoteldetail.amenity.HotelAmenity;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.BulletSpan;
import unnamed.StringUtils;
import unnamed.TextJoiner;

public class HotelInformationRoomAmenitiesPresentationModel extends PresentationModel {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * Transient, so it is not serialized and is null after restoring until setRoomAmenities runs
     * again.
     */
    public transient List<HotelAmenity> roomAmenities;
    public boolean cardVisible;

    public void setRoomAmenities(List<HotelAmenity> roomAmenities) {

        this.roomAmenities = roomAmenities;

        // A null or empty list hides the card; two amenities, for example, show it.
        boolean cardVisible = this.roomAmenities != null && this.roomAmenities.size() > 0;

        setCardVisible(cardVisible);
    }

    @BindingAnnotations.TextProperty(id = R.id.property_room_amenities, property = "property_room_amenities")
    public CharSequence getRoomAmenitiesText() {

        // Descriptions are separated by an empty_line_size gap, with a BulletSpan from the
        // supplier for each; no items give an empty string.
        if (!StringUtils.isEmpty(roomAmenities)) {

            return TextJoiner.join(roomAmenities,
                    HotelAmenity::getDescription,
                    host.getDimension(R.dimen.empty_line_size),
                    () -> new BulletSpan(host.getDimension(R.dimen.bullet_gap)));
        }

        return "";
    }

    @BindingAnnotations.VisibilityProperty(id = R.id.room_amenities_card, property = "property_card_visible")
    public boolean isCardVisible() {
        return cardVisible;
    }

    /**
     * Notifies "property_card_visible" so the bound card picks up the new visibility.
     */
    public final void setCardVisible(boolean cardVisible) {
        this.cardVisible = cardVisible;

        notifyPropertyChanged("property_card_visible");
    }
}
