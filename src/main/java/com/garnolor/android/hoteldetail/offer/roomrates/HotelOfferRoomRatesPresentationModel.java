/*
 * Binds the rates of one room group to a list in the room-rates layout: getRoomRatesCount sets the
 * row count, and each per-position getter reads roomRates.getRoomRates().get(position). configure
 * must supply the group, country and night count before rows are bound, and setSelected sets the
 * preselected row. The selected index drives both the selection marker and the row's selected
 * state. Tapping a row moves that index, refreshes those bindings and reports the index to the
 * RoomRatesCallbacks value; the details and OK buttons are forwarded to the same value.
 */
package com.garnolor.android.hoteldetail.offer.roomrates;

import android.text.TextUtils;

import com.garnolor.android.R;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations.ClickBinding;
import unnamed.BindingAnnotations.CountBinding;
import unnamed.BindingAnnotations.ImageBinding;
import unnamed.BindingAnnotations.IntBinding;
import unnamed.BindingAnnotations.MarkerBinding;
import unnamed.BindingAnnotations.SelectedBinding;
import unnamed.BindingAnnotations.TagBinding;
import unnamed.BindingAnnotations.TextBinding;
import unnamed.BindingAnnotations.VisibilityBinding;
import unnamed.CurrencyProvider;
import unnamed.PriceFormatter;
import unnamed.OfferDisplayUtils;

public class HotelOfferRoomRatesPresentationModel extends PresentationModel<HotelOfferRoomRatesPresentationModel.RoomRatesCallbacks> {

    public static final long serialVersionUID = 7213221473739874578L;

    public final transient CurrencyProvider priceDisplay;
    public final transient PriceFormatter priceFormattingHelper;
    /**
     * Transient, so Java serialization drops the group and the helpers while the country, nights,
     * selection and deal flag are kept.
     */
    public transient RoomRatesModel roomRates;
    public String destinationCountry;
    public int nights;
    public int selected;
    public boolean isDeal;

    public HotelOfferRoomRatesPresentationModel(final CurrencyProvider priceDisplay, final PriceFormatter priceFormattingHelper, final boolean isDeal) {
        super();
        this.priceDisplay = priceDisplay;
        this.priceFormattingHelper = priceFormattingHelper;
        this.isDeal = isDeal;
    }

    public void configure(final RoomRatesModel models, final String destinationCountry, final int nights) {
        this.roomRates = models;
        this.nights = nights;
        this.destinationCountry = destinationCountry;
    }

    @TextBinding(id = R.id.hotel_details_dialog_mode_content_title, property = "property_dialog_title")
    public String getDialogTitle() {
        if (roomRates == null || roomRates.getRoom() == null) {
            return "";
        }
        return roomRates.getRoom().getDisplayRoomType();
    }

    @TagBinding(id = R.id.hotel_details_room_simple_conditions_button, property = "property_simple_conditions_button")
    public String getDetailsButtonTag(int position) {
        // Each details button is tagged DETAILS plus its offer key, so
        // HotelOfferRoomRatesFragment.launchDetailsDialog can find it for its launch animation.
        return "DETAILS" + roomRates.getRoomRates().get(position).getOfferKey();
    }

    @VisibilityBinding(id = R.id.hotel_details_room_breakfast_view, property = "property_breakfast_visibility")
    public boolean isBreakfastTextVisible(int position) {
        return !TextUtils.isEmpty(roomRates.getRoomRates().get(position).getDisplayBreakfastInfo());
    }

    @TextBinding(id = R.id.hotel_details_room_breakfast_view, property = "property_breakfast_text")
    public String getBreakfastText(int position) {
        return roomRates.getRoomRates().get(position).getDisplayBreakfastInfo();
    }

    @TextBinding(id = R.id.hotel_details_simple_offer_room_title_view, property = "property_room_title")
    public String getSimpleRoomRateTitle(int position) {
        return roomRates.getRoomRates().get(position).getDisplayName();
    }

    @VisibilityBinding(id = R.id.hotel_details_room_flex_view, property = "property_room_flex")
    public boolean showFlex(int position) {
        return roomRates.getRoomRates().get(position).isFlexOffer();
    }

    @MarkerBinding(id = R.id.hotel_details_room_content_selection_image_view, property = "property_selection")
    public boolean isSelectionBarMarkerVisible(int position) {
        // The marker and selected-state bindings share property_selection, so one notify refreshes
        // both.
        return selected == position;
    }

    @SelectedBinding(id = R.id.hotel_details_room_content_layout, property = "property_selection")
    public boolean getSelectedState(int position) {
        return selected == position;
    }

    @ImageBinding(id = R.id.hotel_details_room_image_view, property = "property_image")
    public String getImageUrl(int position) {
        return roomRates.getRoomRates().get(position).getDisplayImage();
    }

    @TextBinding(id = R.id.hotel_details_simple_offer_price_view, property = "property_price")
    public String getPrice(int position) {

        // Unlike the offer details screen, the list always shows the customer price, even when the
        // hotel charges in another currency.
        double userPrice = priceDisplay.getDisplayPrice(roomRates.getRoomRates().get(position).getTotalPriceCustomer(), destinationCountry, isDeal);
        String currency = roomRates.getRoomRates().get(position).getTotalPriceCustomer().getCurrency();

        return priceFormattingHelper.format(userPrice, currency);
    }

    @VisibilityBinding(id = R.id.hotel_details_simple_offer_price_per_night_text, property = "property_price_per_night_visibility")
    public boolean isPricePerNightVisible(int position) {
        // Depends only on the stay length: one night hides the per-night price, while three nights
        // show it on every row.
        return nights > 1;
    }
    @TextBinding(id = R.id.hotel_details_simple_offer_price_per_night_text, property = "property_price_per_night")
    public String getPricePerNight(int position) {

        // Uses getAverageRoomPriceCustomer rather than the total price, converted with the same
        // country and deal flag as the total.
        return OfferDisplayUtils.formatPricePerNight(R.string.Hotel_Detail_Offer_Price_Amount_Per_Night,
                priceDisplay.getDisplayPrice(roomRates.getRoomRates().get(position).getAverageRoomPriceCustomer(), destinationCountry, isDeal),
                roomRates.getRoomRates().get(position).getAverageRoomPriceCustomer().getCurrency(), host, priceFormattingHelper);
    }


    @CountBinding(id = R.id.hotel_details_room_rates_count, property = "property_room_rates_count")
    public int getRoomRatesCount() {
        // Returns 0 before configure runs or when the group has no rate list.
        if (roomRates == null || roomRates.getRoomRates() == null) {
            return 0;
        }
        return roomRates.getRoomRates().size();
    }

    @IntBinding(id = R.id.hotel_details_room_rate_label_text, property = "property_rate_label")
    public int getRateLabel(int position) {
        return OfferDisplayUtils.getRateLabelResource(roomRates.getRoomRates().get(position).getDisplayRateLabel());
    }

    @TextBinding(id = R.id.hotel_details_room_condition_info_view, property = "property_condition_info")
    public CharSequence getConditions(int position) {
        // Passes each rate's isFlexOffer, where the offer details screen passes false.
        return OfferDisplayUtils.createConditionsText(roomRates.getRoomRates().get(position).getDisplayTexts(), roomRates.getRoomRates().get(position).isFlexOffer(), host);
    }

    @ClickBinding(id = R.id.hotel_details_room_simple_conditions_button, singleClickOnly = true)
    public void onDetailsTapped(final int position) {
        value.launchDetailsDialog(roomRates.getRoomRates().get(position).getOfferKey());
    }

    @ClickBinding(id = R.id.simple_room_container, singleClickOnly = true)
    public void onSimpleRoomCardTapped(final int index) {
        // The index is stored and property_selection notified before the callback, so the marker
        // updates even though the fragment then finishes the activity.
        this.selected = index;
        notifyPropertyChanged("property_selection");
        value.onRoomSelected(index);
    }

    @ClickBinding(id = R.id.hotel_details_ok_button)
    public void onCloseClick() {
        // value is null until the fragment registers itself, so an early OK tap does nothing.
        if (value != null) {
            value.onCloseDialog();
        }
    }

    public void setSelected(final int index) {
        // Unlike a row tap, this does not notify property_selection and reports nothing to the
        // callbacks.
        this.selected = index;
    }

    /**
     * Implemented by HotelOfferRoomRatesFragment: closing finishes the activity, selecting a room
     * finishes it with a result, and details opens the offer details activity.
     */
    public interface RoomRatesCallbacks {
        void onCloseDialog();

        void onRoomSelected(final int offerIndex);

        void launchDetailsDialog(String selectedOfferKey);
    }
}
