/*
 * Backs the hotel offers card. It holds the room rates, the stay details and the user's rate
 * choices, and exposes annotated getters that a binding layer reads by property name, with
 * notifyPropertyChanged asking it to re-read them. If the rooms list has exactly one entry, that
 * room's rates appear as simple cards and `selected` is the chosen rate. If it has several, each
 * room gets a multi card that shows the rate stored in selectedRateForRoom for that room. Nothing
 * is shown unless shouldDisplayEmptyContent is false. Taps and booking go out to the OffersView
 * held in `value`, and a booking requested before the rates arrive is replayed by updateRoomRates.
 */
package com.garnolor.android.hoteldetail.offer;

import android.text.TextUtils;
import android.util.Pair;

import com.garnolor.android.R;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.model.newhoteldetails.RoomsRatesModel;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.CurrencyProvider;
import unnamed.OfferDisplayUtils;
import unnamed.PriceFormatter;
import unnamed.RoomOffer;
import unnamed.StringUtils;

public class HotelOfferOffersPresentationModel extends PresentationModel<HotelOfferOffersPresentationModel.OffersView> {

    public static final long serialVersionUID = -2890439340638384704L;

    /**
     * Transient, so Java serialization skips it. While it is null, shouldDisplayEmptyContent
     * returns true and the getters return empty values instead of reading it.
     */
    public transient RoomsRatesModel roomRates;
    /**
     * Only 3 lets content show. The value 2, together with requestWithAvailabilities, turns on the
     * loading indicator.
     */
    public int state;
    public int nights;
    /**
     * Holds one chosen rate index per room, indexed by room position, and is read only in
     * multi-room mode. It starts with one slot and updateRoomRates replaces it with a zero-filled
     * array sized to the room count.
     */
    public int[] selectedRateForRoom = {0};
    /**
     * In single-room mode this is the chosen rate index within room 0. In multi-room mode it is
     * the room whose rates dialog was last opened, and setSelectedRate writes into that room's
     * slot.
     */
    public int selected = 0;
    public boolean requestWithAvailabilities;
    public String destinationCountry;
    public int singleRooms;
    public int doubleRooms;
    public int childrenCount;
    public Calendar periodFrom;
    public Calendar periodTo;
    public boolean isDeal;
    /**
     * Set when a booking was requested before booking items could be built, and cleared by
     * retryLaunchBookingIfNecessary.
     */
    public boolean shouldRetryLaunchBooking;
    /**
     * The three collaborators below are read without null checks, so they must be set before any
     * getter that formats text or prices is bound.
     */
    public transient DisplayFormatter textFormatter;
    public transient CurrencyProvider priceCalculator;
    public transient PriceFormatter priceFormatter;

    // INITIALIZATION

    public void updateRoomRates(RoomsRatesModel roomRatesModel) {
        // Choices are reset only for new, non-null data that does not equal the current model, so
        // re-delivering equal data keeps the user's picks. For example, 3 rooms gives {0,0,0},
        // which picks each room's first rate.
        if (roomRatesModel != null && roomRatesModel.getRoomsRates() != null && !roomRatesModel.equals(this.roomRates)) {
            selectedRateForRoom = new int[roomRatesModel.getRoomsRates().size()];
            selected = 0;
        }
        // A null model is still stored, which switches the card to empty content.
        this.roomRates = roomRatesModel;
        // Both counts are refreshed because the room count decides which of the two card lists is
        // filled.
        notifyPropertyChanged("property_room_count");
        notifyPropertyChanged("property_room_rates_count");

        // Replays a booking request that arrived while there was no data.
        retryLaunchBookingIfNecessary();
    }

    public void setPriceCalculator(final CurrencyProvider priceCalculator) {
        this.priceCalculator = priceCalculator;
    }

    public void setPriceFormatter(final PriceFormatter priceFormatter) {
        this.priceFormatter = priceFormatter;
    }

    public void setRequestWithAvailabilities(final boolean requestWithAvailabilities) {
        this.requestWithAvailabilities = requestWithAvailabilities;
    }

    public void setDeal(final boolean isDeal) {
        this.isDeal = isDeal;
    }

    /**
     * Supplies the localized strings used by getPeriodText.
     */
    public interface DisplayFormatter {
        String createRoomNumberDisplayText(final int singleRooms, final int doubleRooms, final int children);

        String getLocalizedDateInWeekDayFormat(final Calendar date);
    }

    public void setTextFormatter(final DisplayFormatter textFormatter) {
        this.textFormatter = textFormatter;
    }

    public void setDestinationCountry(final String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public void setNights(final int i) {
        this.nights = i;
    }

    /**
     * Writes into the slot for room `selected`, which onMultiRoomCardFurtherRatesTapped sets
     * before the rates dialog opens. The room count is re-notified so the multi cards rebind with
     * the new rate.
     */
    public void setSelectedRate(final int rate) {
        int[] selectedRateForRoom = this.selectedRateForRoom;
        int selected = this.selected;
        selectedRateForRoom[selected] = rate;
        this.notifyPropertyChanged("property_room_count");
        this.notifyPropertyChanged("property_book_button_text");
        this.notifyPropertyChanged("property_flex_label_view");
    }

    public void setSingleRooms(final int numberOfSingleRooms) {
        this.singleRooms = numberOfSingleRooms;
    }

    public void setDoubleRooms(final int numberOfDoubleRooms) {
        this.doubleRooms = numberOfDoubleRooms;
    }

    public void setChildrenCount(final int numberOfChildren) {
        this.childrenCount = numberOfChildren;
    }

    public void setPeriodFrom(final Calendar periodFrom) {
        this.periodFrom = periodFrom;
    }

    public void setPeriodTo(final Calendar periodTo) {
        this.periodTo = periodTo;
    }

    /**
     * If no booking items exist yet, the request is remembered, and the next updateRoomRates call
     * retries it.
     */
    public void requestLaunchBooking() {
        if (!launchBookingMaskIfPossible()) {
            shouldRetryLaunchBooking = true;
        }
    }

    // PROPERTIES

    @BindingAnnotations.Text(id = R.id.offers_headline_period, property = "property_period")
    public String getPeriodText() {
        final StringBuilder sb = new StringBuilder();
        // Both dates are needed; if either is missing, the whole headline period is blank.
        if (this.periodFrom == null || this.periodTo == null) {
            return "";
        }
        final String fromDateText = this.textFormatter.getLocalizedDateInWeekDayFormat(this.periodFrom);
        final String toDateText = this.textFormatter.getLocalizedDateInWeekDayFormat(this.periodTo);
        // This produces "<from> - <to>, <rooms text>", with both dates formatted in week-day form
        // and the rooms text built from the single, double and children counts.
        return sb.append(fromDateText).append(" - ").append(toDateText).append(", ").append(this.textFormatter.createRoomNumberDisplayText(this.singleRooms, this.doubleRooms, this.childrenCount)).toString();
    }

    @BindingAnnotations.Text(id = R.id.offers_headline_nights, property = "property_nights")
    public String getTitle() {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        // nights both picks the plural form and fills the format argument, for example 3 gives the
        // "3 nights" variant.
        return host.getQuantityString(R.plurals.hotel_offer_offers_title, this.nights, this.nights);
    }

    @BindingAnnotations.Visibility(id = R.id.offers_headline, property = "headlineVisibility")
    public boolean isHeadlineVisible() {
        return nights > 0;
    }

    @BindingAnnotations.Visibility(id = R.id.offers_card, property = "card_visibility")
    public boolean isCardVisible() {
        // The card stays visible during loading even when nights is still 0.
        return nights > 0 || isLoadingIndicatorVisible();
    }

    @BindingAnnotations.SelectionMarker(id = R.id.simple_room_selection_marker, property = "property_selection")
    public boolean isSelectionBarMarkerVisible(int position) {
        return selected == position;
    }

    @BindingAnnotations.Text(id = R.id.multi_room_number, property = "property_room_number")
    public String getRoomNumberText(int position) {
        return Integer.toString(position + 1);
    }

    @BindingAnnotations.Selected(id = R.id.simple_room_selected, property = "property_selection")
    public boolean getSelectedState(int position) {
        return selected == position;
    }

    @BindingAnnotations.Text(id = R.id.simple_room_price, property = "property_price")
    public String getPrice(int position) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        // Simple cards always read room 0, and position is a rate index there. The total is
        // converted by priceCalculator using the destination country and the deal flag, then
        // formatted with that price's own currency.
        double price = priceCalculator.getDisplayPrice(roomRates.getRoomsRates().get(0).getRoomRates().get(position).getTotalPriceCustomer(), destinationCountry, isDeal);
        String currency = roomRates.getRoomsRates().get(0).getRoomRates().get(position).getTotalPriceCustomer().getCurrency();

        return priceFormatter.format(price, currency);
    }

    @BindingAnnotations.Text(id = R.id.simple_room_price_per_night, property = "property_price_per_night")
    public String getPricePerNight(int position) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        // Uses the average room price of the same rate, run through the same display-price
        // conversion as the total.
        return OfferDisplayUtils.formatPricePerNight(R.string.Hotel_Detail_Offer_Price_Amount_Per_Night, priceCalculator.getDisplayPrice(roomRates.getRoomsRates().get(0).getRoomRates().get(position).getAverageRoomPriceCustomer(), destinationCountry, isDeal), roomRates.getRoomsRates().get(0).getRoomRates().get(position).getAverageRoomPriceCustomer().getCurrency(), host, priceFormatter);
    }

    @BindingAnnotations.Visibility(id = R.id.simple_room_price_per_night, property = "property_price_per_night_visibility")
    public boolean isPricePerNightVisible(int position) {
        // Hidden for stays of one night.
        return nights > 1;
    }

    @BindingAnnotations.ItemCount(id = R.id.multi_room_cards, property = "property_room_count")
    public int getRoomCount() {
        if (shouldDisplayEmptyContent()) {
            return 0;
        }
        // A single room uses the simple list instead, so the multi list gets 0 items. Two rooms
        // give 2 multi cards.
        if (roomRates.getRoomsRates().size() == 1) {
            return 0;
        }

        return roomRates.getRoomsRates().size();
    }

    @BindingAnnotations.ItemCount(id = R.id.single_room_cards, property = "property_room_rates_count")
    public int getRoomRatesForFirstRoomCount() {
        if (shouldDisplayEmptyContent()) {
            return 0;
        }
        // This mirrors getRoomCount: with more than one room the simple list is empty, and with
        // one room it lists all of that room's rates.
        if (roomRates.getRoomsRates().size() > 1) {
            return 0;
        }

        return roomRates.getRoomsRates().get(0).getRoomRates().size();
    }

    @BindingAnnotations.ResourceId(id = R.id.simple_room_rate_label, property = "property_rate_label")
    public int getRateLabel(int position) {
        if (this.shouldDisplayEmptyContent()) {
            return OfferDisplayUtils.getRateLabelResource(-1);
        }
        return OfferDisplayUtils.getRateLabelResource(roomRates.getRoomsRates().get(0).getRoomRates().get(position).getDisplayRateLabel());
    }


    @BindingAnnotations.Text(id = R.id.simple_room_title, property = "property_room_title")
    public String getSimpleRoomRateTitle(int position) {
        if (this.shouldDisplayEmptyContent()) {
            return "";
        }
        return roomRates.getRoomsRates().get(0).getRoomRates().get(position).getDisplayName();
    }


    @BindingAnnotations.ImageUrl(id = R.id.simple_room_image, property = "property_image")
    public String getImageUrl(int position) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        return roomRates.getRoomsRates().get(0).getRoomRates().get(position).getDisplayImage();
    }

    @BindingAnnotations.Text(id = R.id.simple_room_breakfast, property = "property_breakfast_text")
    public String getBreakfastText(int position) {
        if (this.shouldDisplayEmptyContent()) {
            return "";
        }
        return roomRates.getRoomsRates().get(0).getRoomRates().get(position).getDisplayBreakfastInfo();
    }

    @BindingAnnotations.Visibility(id = R.id.simple_room_breakfast, property = "property_breakfast_visibility")
    public boolean isBreakfastTextVisible(int position) {
        if (this.shouldDisplayEmptyContent()) {
            return false;
        }
        return !TextUtils.isEmpty(roomRates.getRoomsRates().get(0).getRoomRates().get(position).getDisplayBreakfastInfo());
    }

    @BindingAnnotations.Text(id = R.id.simple_room_conditions, property = "property_condition_info")
    public CharSequence getConditions(int position) {
        if (this.shouldDisplayEmptyContent()) {
            return "";
        }
        RoomRatesModel.RoomRateModel rate = roomRates.getRoomsRates().get(0).getRoomRates().get(position);
        return OfferDisplayUtils.createConditionsText(rate.getDisplayTexts(), rate.isFlexOffer(), host);
    }

    @BindingAnnotations.Visibility(id = R.id.simple_room_flex, property = "property_simple_room_show_flex")
    public boolean showFlexSimple(int position) {
        if (shouldDisplayEmptyContent()) {
            // In the empty state this returns true, so the flex view stays visible.
            return true;
        }
        return roomRates.getRoomsRates().get(0).getRoomRates().get(position).isFlexOffer();
    }

    @BindingAnnotations.Tag(id = R.id.simple_room_conditions_button, property = "proeprty_simple_conditions_button")
    public String getDetailsButtonTag(int position) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        // The tag is "DETAILS" followed by the offer key of the rate at this position.
        return "DETAILS" + roomRates.getRoomsRates().get(0).getRoomRates().get(position).getOfferKey();
    }

    @BindingAnnotations.ContentDescription(id = R.id.simple_room_container, property = "property_simple_container_content_desc")
    public String getSimpleCardContentDescription(int position) {
        return Integer.toString(position + 1);
    }


    @BindingAnnotations.ContentDescription(id = R.id.multi_room_container, property = "property_multi_container_content_desc")
    public String getMultiRoomCardContentDescription(int position) {
        return Integer.toString(position + 1);
    }

    @BindingAnnotations.Text(id = R.id.multi_room_title, property = "property_multi_room_title")
    public String getMultiRoomRateTitle(int room) {
        if (this.shouldDisplayEmptyContent()) {
            return "";
        }
        // Multi cards are indexed by room, and the title comes from the room itself, not from a
        // rate.
        return roomRates.getRoomsRates().get(room).getRoom().getDisplayRoomType();
    }

    @BindingAnnotations.Text(id = R.id.multi_room_sub_title, property = "property_multi_room_sub_title")
    public String getMultiRoomRateSubTitle(int room) {
        if (this.shouldDisplayEmptyContent()) {
            return "";
        }
        // The subtitle and the other multi-card fields below show the rate currently chosen for
        // this room.
        return roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getDisplayName();
    }

    @BindingAnnotations.ResourceId(id = R.id.multi_room_rate_label, property = "property_multi_rate_label")
    public int getMultiRoomRateLabel(int room) {
        if (this.shouldDisplayEmptyContent()) {
            return OfferDisplayUtils.getRateLabelResource(-1);
        }
        return OfferDisplayUtils.getRateLabelResource(roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getDisplayRateLabel());
    }

    @BindingAnnotations.Visibility(id = R.id.multi_room_flex, property = "property_multi_room_show_flex")
    public boolean showFlexMulti(int room) {
        if (shouldDisplayEmptyContent()) {
            return true;
        }

        return roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).isFlexOffer();
    }

    @BindingAnnotations.Text(id = R.id.multi_room_price, property = "property_multi_room_price")
    public String getMultiRoomPrice(int room) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }

        double price = priceCalculator.getDisplayPrice(roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getTotalPriceCustomer(), destinationCountry, isDeal);
        String currency = roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getTotalPriceCustomer().getCurrency();

        return priceFormatter.format(price, currency);
    }

    @BindingAnnotations.Text(id = R.id.multi_room_price_per_night, property = "property_price_pn_multi_room")
    public String getMultiRoomPricePerNight(int room) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }

        double price = priceCalculator.getDisplayPrice(roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getAverageRoomPriceCustomer(), destinationCountry, isDeal);
        String currency = roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getAverageRoomPriceCustomer().getCurrency();

        return OfferDisplayUtils.formatPricePerNight(R.string.Hotel_Detail_Offer_Price_Amount_Per_Night, price, currency, host, priceFormatter);
    }

    @BindingAnnotations.Visibility(id = R.id.multi_room_price_per_night, property = "property_multi_room_price_pn_visible")
    public boolean isMultiRoomPricePerNightVisible(int room) {
        return nights > 1;
    }

    @BindingAnnotations.ImageUrl(id = R.id.multi_room_image, property = "property_multi_image")
    public String getMultiRoomImageUrl(int room) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        return roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getDisplayImage();
    }

    @BindingAnnotations.Text(id = R.id.multi_room_breakfast, property = "property_multi_breakfast_text")
    public String getMultiRoomBreakfastText(int room) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        return roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getDisplayBreakfastInfo();
    }

    @BindingAnnotations.Visibility(id = R.id.multi_room_breakfast, property = "property_multiroom_breakfast_visibility")
    public boolean isMultiRoomBreakfastTextVisible(int room) {
        if (this.shouldDisplayEmptyContent()) {
            return false;
        }
        return !TextUtils.isEmpty(roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getDisplayBreakfastInfo());
    }

    @BindingAnnotations.Tag(id = R.id.multi_room_conditions_button, property = "proeprty_multi_conditions_button")
    public String getMultiDetailsButtonTag(int room) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        return "DETAILS" + roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getOfferKey();
    }

    @BindingAnnotations.Tag(id = R.id.multi_room_further_rates, property = "property_multi_room_all_offers")
    public String getMultiFurtherOffersButtonTag(int room) {
        // Not gated by the empty state. The tag is "ALL_OFFERS" plus the room index, for example
        // "ALL_OFFERS1".
        return "ALL_OFFERS" + room;
    }

    @BindingAnnotations.Text(id = R.id.multi_room_conditions, property = "property_multi_room_conditions")
    public CharSequence getMultiRoomConditions(int room) {
        if (shouldDisplayEmptyContent()) {
            return "";
        }
        RoomRatesModel.RoomRateModel rate = roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]);
        return OfferDisplayUtils.createConditionsText(rate.getDisplayTexts(), rate.isFlexOffer(), host);
    }

    @BindingAnnotations.Visibility(id = R.id.multi_room_further_rates, property = "property_further_rates_visible")
    public boolean isMultiRoomFurtherRoomRatesVisible(int room) {
        // The further-rates button only appears when the room has more than one rate to choose
        // from.
        return roomRates.getRoomsRates().get(room).getRoomRates().size() > 1;
    }

    @BindingAnnotations.Visibility(id = R.id.offers_loading_indicator, property = "property_loading_indicator_visibility")
    public boolean isLoadingIndicatorVisible() {
        return state == 2 && requestWithAvailabilities;
    }

    @BindingAnnotations.Visibility(id = R.id.offers_change_dates, property = "changeDatesVisibility")
    public boolean isChangeDatesVisible() {
        // The change-dates button is shown exactly when offer content is shown.
        return !this.shouldDisplayEmptyContent();
    }

    // ROOM RATES FOR FIRST ROOM

    @BindingAnnotations.OnClick(id = R.id.simple_room_container)
    public void onSimpleRoomCardTapped(int position) {
        if (shouldDisplayEmptyContent()) {
            return;
        }
        // The rates count is re-notified so every simple card rebinds its selection marker and
        // selected state against the new index.
        selected = position;
        notifyPropertyChanged("property_room_rates_count");
        notifyPropertyChanged("property_book_button_text");
        notifyPropertyChanged("property_flex_label_view");
    }

    // MULTI ROOM CARD

    @BindingAnnotations.OnClick(id = R.id.multi_room_conditions_button, singleClickOnly = true)
    public void onMultiRoomDetailsTapped(int room) {
        if (shouldDisplayEmptyContent()) {
            return;
        }

        value.launchDetailsDialog(roomRates.getRoomsRates().get(room).getRoomRates().get(selectedRateForRoom[room]).getOfferKey());
    }

    @BindingAnnotations.OnClick(id = R.id.multi_room_further_rates, singleClickOnly = true)
    public void onMultiRoomCardFurtherRatesTapped(int room) {
        if (shouldDisplayEmptyContent()) {
            return;
        }

        // This records which room is being edited, so the later setSelectedRate call writes into
        // this room's slot.
        selected = room;
        // The dialog receives the room and its current rate so it can mark the existing choice.
        value.launchRoomRatesDialog(room, selectedRateForRoom[room]);
    }

    // SIMPLE DETAIL

    @BindingAnnotations.OnClick(id = R.id.simple_room_conditions_button, singleClickOnly = true)
    public void onDetailsTapped(int position) {
        if (shouldDisplayEmptyContent()) {
            return;
        }

        value.launchDetailsDialog(roomRates.getRoomsRates().get(0).getRoomRates().get(position).getOfferKey());
    }

    // BOOKING

    public boolean hasFlexibleSelection() {
        // Returns false while the card is empty.
        if (shouldDisplayEmptyContent()) {
            return false;
        }
        // With one room, the rate at `selected` decides. With several rooms, the result is true as
        // soon as any room's chosen rate is flexible; for example, picks {0,2} where only rate 2
        // of room 1 is flex give true.
        if (roomRates.getRoomsRates().size() == 1) {
            return roomRates.getRoomsRates().get(0).getRoomRates().get(selected).isFlexOffer();
        }
        int roomNumber = 0;
        for (int rate : selectedRateForRoom) {
            if (roomRates.getRoomsRates().get(roomNumber).getRoomRates().get(rate).isFlexOffer()) {
                return true;
            }
            roomNumber++;
        }
        return false;
    }

    public void onBookTapped() {
        // The view is told first. Unlike requestLaunchBooking, a failed launch here does not set
        // the retry flag.
        this.value.onBookButtonClicked();
        this.launchBookingMaskIfPossible();
    }

    /**
     * A null item list means the content is not ready, and the method returns false without
     * calling the view.
     */
    public final boolean launchBookingMaskIfPossible() {
        final List<RoomOffer> bookingItems = getBookingItems();
        if (bookingItems == null) {
            return false;
        }
        this.value.launchBookingMask(bookingItems);
        return true;
    }

    public final void retryLaunchBookingIfNecessary() {
        if (shouldRetryLaunchBooking) {
            // The flag is cleared before retrying so that requestLaunchBooking can set it again if
            // the data is still not displayable.
            shouldRetryLaunchBooking = false;
            requestLaunchBooking();
        }
    }

    @BindingAnnotations.OnClick(id = R.id.offers_change_dates, singleClickOnly = true)
    public void onChangeDatesTapped() {
        value.changeDatesClicked();
    }

    // DIALOG

    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getAllOffers() {
        // Returns null, not an empty list, while the card is empty.
        if (shouldDisplayEmptyContent()) {
            return null;
        }

        ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> offers = new ArrayList<>();

        // Flattens the data into (room, rate) pairs in room order and then rate order. Two rooms
        // with 3 and 2 rates give 5 pairs.
        for (final RoomRatesModel rates : this.roomRates.getRoomsRates()) {
            for (final RoomRatesModel.RoomRateModel rate : rates.getRoomRates()) {
                offers.add(new Pair<>(rates.getRoom(), rate));
            }
        }
        return offers;
    }

    public ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> getSelectedOffers() {
        if (shouldDisplayEmptyContent()) {
            return null;
        }

        final ArrayList<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> list = new ArrayList<>();

        // One room gives one pair for `selected`. Several rooms give one pair per slot of
        // selectedRateForRoom, matched to rooms by position.
        if (this.roomRates.getRoomsRates().size() == 1) {
            list.add(new Pair<>(this.roomRates.getRoomsRates().get(0).getRoom(), this.roomRates.getRoomsRates().get(0).getRoomRates().get(this.selected)));
        } else {
            int position = 0;
            for (final int rate : this.selectedRateForRoom) {
                list.add(new Pair<>(this.roomRates.getRoomsRates().get(position).getRoom(), this.roomRates.getRoomsRates().get(position).getRoomRates().get(rate)));
                ++position;
            }
        }
        return list;
    }

    public final boolean shouldDisplayEmptyContent() {
        // Content needs non-null rates, a rooms list that StringUtils.isEmpty rejects, and state
        // exactly 3. Any other state, such as 2 while loading, shows empty content.
        return roomRates == null || StringUtils.isEmpty(roomRates.getRoomsRates()) || state != 3;
    }

    public CharSequence getBookButtonPriceText() {
        if (shouldDisplayEmptyContent()) {
            return "";
        }

        // The summed total is formatted in the currency of the first rate of the first room.
        String currency = roomRates.getRoomsRates().get(0).getRoomRates().get(0).getAverageRoomPriceCustomer().getCurrency();
        double sum = 0.0;

        if (roomRates.getRoomsRates().size() == 1) {
            // For several rooms, each room's chosen total is converted and added. For example, 120
            // and 80 give 200, shown as the book-button title, a space, and the formatted 200.
            sum = priceCalculator.getDisplayPrice(roomRates.getRoomsRates().get(0).getRoomRates().get(selected).getTotalPriceCustomer(), destinationCountry, isDeal);
        } else {
            int roomNumber = 0;
            for (int rate : selectedRateForRoom) {
                sum += priceCalculator.getDisplayPrice(roomRates.getRoomsRates().get(roomNumber).getRoomRates().get(rate).getTotalPriceCustomer(), destinationCountry, isDeal);
                roomNumber++;
            }
        }

        return host.getString(R.string.Hotel_Detail_BookButton_Price_Title) + " " + priceFormatter.format(sum, currency);
    }

    /**
     * Builds one RoomOffer per room from the room id and the offer key of its chosen rate, using
     * the same single/multi choice as getSelectedOffers. Returns null while empty.
     */
    public List<RoomOffer> getBookingItems() {
        if (shouldDisplayEmptyContent()) {
            return null;
        }
        final List<RoomOffer> list = new ArrayList<RoomOffer>();
        if (roomRates.getRoomsRates().size() == 1) {
            list.add(new RoomOffer(this.roomRates.getRoomsRates().get(0).getRoom().getRoomId(), this.roomRates.getRoomsRates().get(0).getRoomRates().get(this.selected).getOfferKey()));
        } else {
            int position = 0;
            for (final int rate : selectedRateForRoom) {
                list.add(new RoomOffer(roomRates.getRoomsRates().get(position).getRoom().getRoomId(), roomRates.getRoomsRates().get(position).getRoomRates().get(rate).getOfferKey()));
                ++position;
            }
        }
        return list;
    }

    /**
     * Implemented by the hosting view and reached through `value`, which receives the dialog,
     * booking and change-dates actions.
     */
    public interface OffersView {
        void launchRoomRatesDialog(final int room, final int selected);

        void launchDetailsDialog(final String rateKey);

        void launchBookingMask(final List<RoomOffer> bookings);

        void changeDatesClicked();

        void onBookButtonClicked();
    }
}
