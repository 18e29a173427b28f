/*
 * Turns one offer, picked by its offer key out of a hotel's room-rate groups, into the texts,
 * visibility flags and click handling bound to the offer details layout. updateRates searches the
 * groups and stores the matching room and rate. Every binding getter reads those two fields and
 * falls back to an empty string, false or 0 while they are null. Prices go through
 * CurrencyProvider.getDisplayPrice with the stored destination country and deal flag, then through
 * PriceFormatter. The OK click is passed to the OfferDetailsCallbacks set as the model's value.
 */
package com.garnolor.android.hoteldetail.offer.offerdetails;

import android.text.TextUtils;

import com.garnolor.android.R;
import com.garnolor.android.common.model.newhoteldetails.BaseRoomDescriptionModel;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.model.newhoteldetails.RoomsRatesModel;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;

import unnamed.BindingAnnotations.ClickBinding;
import unnamed.BindingAnnotations.IntBinding;
import unnamed.BindingAnnotations.TextBinding;
import unnamed.BindingAnnotations.VisibilityBinding;
import unnamed.CurrencyProvider;
import unnamed.PriceFormatter;
import unnamed.StringUtils;
import unnamed.OfferDisplayUtils;

public class HotelOfferOfferDetailsPresentationModel extends PresentationModel<HotelOfferOfferDetailsPresentationModel.OfferDetailsCallbacks> {

    public static final long serialVersionUID = 7213221473739874578L;

    /**
     * The helpers and the looked-up room and rate are transient, so Java serialization leaves them
     * out, while destinationCountry and isDeal are kept.
     */
    public final transient CurrencyProvider priceDisplay;
    public final transient PriceFormatter priceFormattingHelper;
    public transient RoomRatesModel.RoomRateModel roomRate;
    public transient RoomRatesModel.RoomModel roomModel;
    public String destinationCountry;
    public boolean isDeal;

    public HotelOfferOfferDetailsPresentationModel(final CurrencyProvider priceDisplay, final PriceFormatter priceFormattingHelper, final boolean isDeal) {
        super();
        this.priceDisplay = priceDisplay;
        this.priceFormattingHelper = priceFormattingHelper;
        this.isDeal = isDeal;
    }

    /**
     * Scans in list order and returns the first rate whose offer key equals offerId, or null when
     * none does, so list order decides between duplicate keys.
     */
    public final RoomRatesModel.RoomRateModel findRate(final String offerId, final ArrayList<RoomRatesModel.RoomRateModel> models) {
        for (RoomRatesModel.RoomRateModel model : models) {
            if (model.getOfferKey().equals(offerId)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Searches each group in turn and returns the first matching rate; findRoom uses the same
     * group order and the same test, so the room and the rate always come from the same group.
     */
    public final RoomRatesModel.RoomRateModel findRoomRate(final String offerId, final RoomsRatesModel models) {
        for (RoomRatesModel model : models.getRoomsRates()) {
            RoomRatesModel.RoomRateModel rate = findRate(offerId, model.getRoomRates());
            if (rate != null) {
                return rate;
            }
        }
        return null;
    }

    public final RoomRatesModel.RoomModel findRoom(final String offerId, final RoomsRatesModel models) {
        for (RoomRatesModel model : models.getRoomsRates()) {
            if (containsRate(offerId, model.getRoomRates())) {
                return model.getRoom();
            }
        }
        return null;
    }

    public final boolean containsRate(final String offerId, final ArrayList<RoomRatesModel.RoomRateModel> models) {
        return findRate(offerId, models) != null;
    }

    public void setDestinationCountry(String iso3CountryCode) {
        this.destinationCountry = iso3CountryCode;
    }

    /**
     * When models is null or StringUtils.isNullOrEmpty reports its room-rates list as null or
     * empty, both fields keep their earlier values; when no group holds offerId, both become null
     * and the getters below show empty values.
     */
    public void updateRates(final String offerId, final RoomsRatesModel models) {
        if (models != null && !StringUtils.isNullOrEmpty(models.getRoomsRates())) {
            roomModel = findRoom(offerId, models);
            roomRate = findRoomRate(offerId, models);
        }
    }

    @TextBinding(id = R.id.hotel_offer_details_price_title_text, property = "prop_price_title")
    public String getPriceTitle() {
        if (roomModel == null) {
            return "";
        }
        // Only the room types single and double get an abbreviation; any other type, like a
        // missing room, gives an empty title.
        if ("single".equals(roomModel.getRoomType())) {
            return host.getString(R.string.Hotel_Detail_SingleRoom_Abbr);
        } else if ("double".equals(roomModel.getRoomType())) {
            return host.getString(R.string.Hotel_Detail_DoubleRoom_Abbr);
        }
        return "";
    }

    @TextBinding(id = R.id.hotel_offer_details_price_user_text, property = "prop_price_user")
    public String getPriceUser() {
        if (roomRate == null) {
            return "";
        }
        // This secondary price is in the customer's currency and wrapped in parentheses;
        // isPriceUserVisible shows it only when the hotel charges in another currency.
        double priceUser = priceDisplay.getDisplayPrice(roomRate.getTotalPriceCustomer(), destinationCountry, isDeal);
        String currencySignPrice = roomRate.getTotalPriceCustomer().getCurrency();
        return "(" + priceFormattingHelper.format(priceUser, currencySignPrice) + ")";
    }

    @VisibilityBinding(id = R.id.hotel_offer_details_price_user_text, property = "prop_price_user_visibility")
    public boolean isPriceUserVisible() {
        // Currencies are compared ignoring case, so EUR and eur count as the same and the
        // secondary price stays hidden.
        return roomRate != null && !StringUtils.equalsIgnoreCase(roomRate.getTotalPriceHotel().getCurrency(), roomRate.getTotalPriceCustomer().getCurrency());
    }

    @TextBinding(id = R.id.hotel_offer_details_price_text, property = "prop_price")
    public String getPrice() {
        if (roomRate == null) {
            return "";
        }

        // Example: a hotel price in EUR and a customer price in USD show the hotel's EUR amount
        // here and the USD amount in parentheses from getPriceUser; with both in USD, only the
        // customer amount shows.
        double userPrice = priceDisplay.getDisplayPrice(roomRate.getTotalPriceCustomer(), destinationCountry, isDeal);
        String currency = roomRate.getTotalPriceCustomer().getCurrency();

        // when the hotel charges in another currency, its own price is shown
        if (!StringUtils.equalsIgnoreCase(roomRate.getTotalPriceHotel().getCurrency(), roomRate.getTotalPriceCustomer().getCurrency())) {
            userPrice = priceDisplay.getDisplayPrice(roomRate.getTotalPriceHotel(), destinationCountry, isDeal);
            currency = roomRate.getTotalPriceHotel().getCurrency();
        }
        return priceFormattingHelper.format(userPrice, currency);
    }

    @TextBinding(id = R.id.hotel_offer_details_payment_text, property = "prop_payment_text")
    public String getPaymentText() {
        if (roomRate == null) {
            return "";
        }
        return roomRate.getDisplayPaymentText();
    }

    @VisibilityBinding(id = R.id.hotel_offer_details_payment_title_text, property = "prop_payment_visible")
    public boolean isPaymentConditionsVisible() {
        // This visibility targets the payment title view while the text goes to a separate view,
        // so the title hides when the payment text is empty.
        return roomRate != null && !TextUtils.isEmpty(roomRate.getDisplayPaymentText());
    }

    @TextBinding(id = R.id.hotel_offer_details_reservation_type_text, property = "prop_res_type")
    public String getReservationTypeText() {
        if (roomRate == null) {
            return "";
        }
        return roomRate.getDisplayReservationType();
    }

    @TextBinding(id = R.id.hotel_offer_details_rate_description_text, property = "prop_rate_details")
    public String getRateDescriptionsText() {
        if (roomRate == null) {
            return "";
        }
        return roomRate.getDisplayRateDetails();
    }

    @TextBinding(id = R.id.hotel_offer_details_room_description_text, property = "prop_room_description")
    public String getRoomDescription() {
        if (roomRate == null || roomRate.getRoomDescriptions() == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Descriptions are joined with no separator, so A and B give AB.
        for (BaseRoomDescriptionModel roomDescription : roomRate.getRoomDescriptions()) {
            builder.append(roomDescription.getRoomDescription());
        }

        return builder.toString();
    }

    @TextBinding(id = R.id.hotel_offer_details_room_text, property = "prop_room_title")
    public String getTitle() {
        if (roomRate == null) {
            return "";
        }
        return roomRate.getDisplayName();
    }

    @IntBinding(id = R.id.hotel_offer_details_rate_label_text, property = "prop_rate_label")
    public int getRateLabel() {
        if (roomRate == null) {
            return 0;
        }
        // With no rate this returns 0 rather than a resource from OfferDisplayUtils.
        return OfferDisplayUtils.getRateLabelResource(roomRate.getDisplayRateLabel());
    }

    @TextBinding(id = R.id.hotel_offer_details_condition_text, property = "prop_condition_info")
    public CharSequence getConditions() {
        if (roomRate == null) {
            return "";
        }
        // The flex flag is passed as false here, while the room-rates list passes each rate's
        // isFlexOffer.
        return OfferDisplayUtils.createConditionsText(roomRate.getDisplayTexts(), false, host);
    }

    @TextBinding(id = R.id.hotel_offer_details_breakfast_title_text, property = "prop_breakfast_text")
    public String getBreakfastText() {
        if (roomRate == null) {
            return "";
        }
        return roomRate.getDisplayBreakfastInfoAllCurrencies();
    }

    @VisibilityBinding(id = R.id.hotel_offer_details_breakfast_title_text, property = "prop_breakfast_text_visibility")
    public boolean isBreakfastTextVisible() {
        // Visibility is decided by getDisplayBreakfastInfo, while the text shows
        // getDisplayBreakfastInfoAllCurrencies, so the view shows or hides according to the former
        // alone.
        return roomRate != null && !TextUtils.isEmpty(roomRate.getDisplayBreakfastInfo());
    }

    @ClickBinding(id = R.id.hotel_offer_details_ok_button)
    public void onClickOk() {
        // value stays null until the fragment registers itself, so an early tap is ignored.
        if (value != null) {
            value.closeDialog();
        }
    }

    /**
     * Implemented by HotelOfferOfferDetailsFragment, whose closeDialog finishes the hosting
     * activity.
     */
    public interface OfferDetailsCallbacks {
        void closeDialog();
    }
}
