/*
 * Binding state for the hotel services card. setHotelServices stores the list and sets visibility,
 * and getHotelServicesText builds bulleted text from the item descriptions. Its text binding
 * targets the property_top_amenities view id.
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

public class HotelInformationHotelServicesPresentationModel extends PresentationModel {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * Transient, so it is not serialized; after restoring, text stays empty until setHotelServices
     * is called again.
     */
    public transient List<HotelAmenity> hotelServices;
    public boolean cardVisible;

    public void setHotelServices(List<HotelAmenity> hotelServices) {

        this.hotelServices = hotelServices;

        // Shown only when the list exists and has items; one service is enough to show the card.
        boolean cardVisible = this.hotelServices != null && this.hotelServices.size() > 0;

        setCardVisible(cardVisible);
    }

    @BindingAnnotations.TextProperty(id = R.id.property_top_amenities, property = "property_top_amenities")
    public CharSequence getHotelServicesText() {

        // Items are joined with an empty_line_size gap, and the supplier yields a BulletSpan for
        // each item; with no items an empty string is returned.
        if (!StringUtils.isEmpty(hotelServices)) {

            return TextJoiner.join(hotelServices,
                    HotelAmenity::getDescription,
                    host.getDimension(R.dimen.empty_line_size),
                    () -> new BulletSpan(host.getDimension(R.dimen.bullet_gap)));
        }

        return "";
    }

    @BindingAnnotations.VisibilityProperty(id = R.id.hotel_services_card, property = "property_card_visible")
    public boolean isCardVisible() {
        return cardVisible;
    }

    /**
     * The notified name matches the VisibilityProperty on isCardVisible so the card's visibility
     * is refreshed.
     */
    public final void setCardVisible(boolean cardVisible) {
        this.cardVisible = cardVisible;

        notifyPropertyChanged("property_card_visible");
    }
}
