/*
 * Shows a dialog that describes one hotel room offer: price, breakfast, room descriptions,
 * per-period rates, prepayment, cancellation and booking conditions. There are two static
 * factories, one for a stored reservation's room and one for a live offer detail. Each flattens
 * its source into a Bundle of primitives, strings and Gson JSON, keyed by the ARG_ constants.
 * onCreate rebuilds prices, the rate model, room descriptions and rates from that Bundle into
 * public fields. onCreateCustomView inflates the content, binds the views and applies the view
 * mode, and onPostCreateCustomView then fills them through attachState, so filling depends on both
 * onCreate and initSubViews having run first.
 */
package com.garnolor.android.common.offerdetails;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.Rebate;
import com.garnolor.android.common.model.myhrs.ReservationInformation;
import com.garnolor.android.common.model.myhrs.ReservationItem;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRate;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescriptionType;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.widget.JoloPriceView;
import com.garnolor.android.common.widget.PriceLabelView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppComponentProvider;
import unnamed.CurrencyProvider;
import unnamed.PushRegistrar;
import unnamed.GsonProvider;
import unnamed.PriceFormatter;
import unnamed.RateLabelHelper;
import unnamed.RateRow;
import unnamed.RateUtil;
import unnamed.StringUtils;
import com.google.gson.reflect.TypeToken;

public class OfferDetailsDialog extends CustomDialogFragment {

	/**
	 * Argument keys shared by both newInstance factories and onCreate. A write and its read must
	 * use the same key, and a key that a factory does not write falls back to the Bundle default
	 * (false, 0 or null) when onCreate reads it.
	 */
	public static final String ARG_IS_DEAL = "arg_is_deal";
	public static final String ARG_PREPAY_RATE_BOOLEAN = "arg_prepay_rate";
	public static final String ARG_AVG_PREPAYMENT_PERCENT = "arg_prepayment_percent";
	public static final String ARG_TOTAL_PRICE_CUSTOMER_GROSS_AMOUNT = "arg_total_price_customer_gross_amount";
	public static final String ARG_TOTAL_PRICE_CUSTOMER_NET_AMOUNT = "arg_total_price_customer_net_amount";
	public static final String ARG_TOTAL_PRICE_CUSTOMER_CURRENCY = "arg_total_price_customer_currency";
	public static final String ARG_TOTAL_PRICE_HOTEL_GROSS_AMOUNT = "arg_total_price_hotel_gross_amount";
	public static final String ARG_TOTAL_PRICE_HOTEL_NET_AMOUNT = "arg_total_price_hotel_net_amount";
	public static final String ARG_TOTAL_PRICE_HOTEL_CURRENCY = "arg_total_price_hotel_currency";
	public static final String ARG_AVG_BREAKFAST_PRICE_CUSTOMER_NET_AMOUNT = "arg_avg_breakfast_price_customer_net_amount";
	public static final String ARG_AVG_BREAKFAST_PRICE_CUSTOMER_GROSS_AMOUNT = "arg_avg_breakfast_price_customer_gross_amount";
	public static final String ARG_AVG_BREAKFAST_PRICE_CUSTOMER_CURRENCY = "arg_avg_breakfast_price_customer_currency";
	public static final String ARG_AVG_BREAKFAST_PRICE_HOTEL_NET_AMOUNT = "arg_avg_breakfast_price_hotel_net_amount";
	public static final String ARG_AVG_BREAKFAST_PRICE_HOTEL_GROSS_AMOUNT = "arg_avg_breakfast_price_hotel_gross_amount";
	public static final String ARG_AVG_BREAKFAST_PRICE_HOTEL_CURRENCY = "arg_avg_breakfast_price_hotel_currency";
	public static final String ARG_BREAKFAST_TYPE = "arg_breakfast_type";
	public static final String ARG_IS_CANCELABLE = "arg_is_cancelable";
	public static final String ARG_CANCELLATION_DEADLINE = "arg_cancellation_deadline";
	/**
	 * Both factories write this, but the offer factory writes it only when both total prices
	 * exist. When it is absent it reads as false, which makes setPrice build the second breakfast
	 * summary as if the currencies differed.
	 */
	public static final String ARG_CUSTOMER_AND_HOTEL_CURRENCIES_ARE_EQUAL = "arg_customer_and_hotel_currencies_are_equal";
	public static final String ARG_ROOM_TYPE = "arg_room_type";
	public static final String ARG_ROOM_DESCRIPTIONS_JSON = "arg_room_descriptions";
	public static final String ARG_RATES_JSON = "arg_rates_json";
	public static final String ARG_RATE_MODEL_JSON = "arg_rate_model";
	public static final String ARG_DESTINATION_COUNTRY = "arg_destination_country";
	/**
	 * Holds ViewMode.ordinal(), so reordering the enum constants changes which mode a stored value
	 * maps back to in onCreate. A missing value reads as 0, which is HOTEL_OFFER.
	 */
	public static final String ARG_VIEW_MODE_ORDINAL = "arg_view_mode";
            
    public static final String BUNDLE_EXTRA_OFFER_DETAILS_DIALOG_OFFER_KEY         = "offerDescriptionDialogOfferKey";
    public static final String BUNDLE_EXTRA_OFFER_DETAILS_DIALOG_ROOM_ID         = "offerDescriptionDialogId";
    public static final String BUNDLE_EXTRA_OFFER_DETAILS_DIALOG_ROOM_TITLE     = "offerDescriptionDialogTitleText";
    public static final String BUNDLE_EXTRA_OFFER_DETAILS_DIALOG_SHOW             = "showOfferDescriptionDialog";

    /**
     * Only the offer factory writes this, and only when both the rate manager and the room
     * criterion are non-null. The reservation factory never writes it, so onCreate reads false.
     */
    public static final String ARG_IS_STANDARD_BOOKING_POSSIBLE = "arg_is_standard_booking_possible";
    /**
     * This key is written under the same condition as the standard-booking flag. When it is
     * absent, offerConditions stays null and onPostCreateCustomView skips setReservationTypeText
     * entirely.
     */
    public static final String ARG_OFFER_CONDITIONS_CHAR_SEQUENCE_ARRAY_LIST = "arg_offer_conditions";
    public static final String ARG_GURANTEED_RESERVATION_ONLY = "arg_guaranteed_reservation_only";
    public static final String ARG_CVC_REQUIRED = "arg_cvc_required";

    /**
     * RESERVATION_INFORMATION hides the booking-condition block in doViewModeDependentAdjustments,
     * while HOTEL_OFFER and RESERVATION_MASK both show it.
     */
    public static enum ViewMode {
        HOTEL_OFFER,
        RESERVATION_MASK,
        RESERVATION_INFORMATION
    }

    /**
     * Matches the three condition TextViews and their bullets. setReservationTypeText fills them
     * only when the condition list has exactly this many entries.
     */
    public static final int TARGET_BOOKING_CONDITION_COUNT = 3;

    /**
     * Platform line separator placed between lines of the rate text and used twice to leave a
     * blank line between rate blocks.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Formats the prepayment amounts in setPayment and each customer and hotel price in
     * setRateDetails.
     */
    public PriceFormatter priceFormattingHelper;
    public View contentView;

    /**
     * Used only in setRateDetails, where it decides gross versus net display and computes the
     * combined room-plus-breakfast price for exclusive breakfast.
     */
    public CurrencyProvider priceDisplay;

    public boolean isDeal;
    public String destinationCountry;

    /**
     * Boxed, but onCreate always assigns it from getBoolean, so it is non-null after onCreate;
     * setPayment still guards against null.
     */
    public Boolean prepayRate;
    public Double averagePrepaymentPercent;
    /**
     * Rebuilt in onCreate from three flattened arguments. Amounts default to 0 and the currency to
     * null when the factory wrote nothing for this price.
     */
    public HRSPrice totalPriceCustomer;
    public HRSPrice totalPriceHotel;
    public HRSPrice averageBreakfastPriceCustomer;
    public HRSPrice averageBreakfastPriceHotel;
    public String breakfastType;
    public Boolean cancelable;
    public String cancellationDeadline;
    public boolean customerAndHotelCurrenciesAreEqual;
    public String roomType;
    /**
     * Deserialized from ARG_RATES_JSON. It is null when that key was absent, in which case
     * setRateDetails returns early and leaves the rate text as laid out.
     */
    public List<HRSHotelRate> rates;
    public Boolean guaranteedReservationOnly;
    /**
     * Rebuilt from JSON in onCreate and handed to rateUtil.getRateLabel, whose result selects the
     * label type in setRateLabel.
     */
    public RateUtil.RateModel rateModel;
    public RateUtil rateUtil;
    public List<HRSHotelRoomDescription> roomDescriptions;
    public TextView cancellationConditions;
    public JoloPriceView offerPrice;
    public TextView reservationTypeDescription;
    public TextView rateDescriptions;
    public TextView paymentDescription;
    public TextView roomTypeDescription;
    public LinearLayout paymentWrappingLayout;
    /**
     * HOTEL_OFFER only until onCreate overwrites it from the arguments.
     */
    public ViewMode viewMode = ViewMode.HOTEL_OFFER;
    public TextView reservationTypeCondition1;
    public TextView reservationTypeCondition2;
    public TextView reservationTypeCondition3;
    public View reservationTypeConditionContainer;
    public TextView reservationTypeDescriptionLabel;
    public PriceLabelView priceLabelView;
    /**
     * Condition texts in bullet order, filled only when the offer factory supplied them.
     */
    public ArrayList<CharSequence> offerConditions;
    public boolean isStandardBookingPossible;
    public boolean cvcRequired;


    @Override
    public void onAttach(Context activity) {
        // Hands this fragment and the application component to PushRegistrar.inject before the
        // superclass attach runs, so whatever that call sets is in place before onCreate and the
        // view callbacks.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(activity);
    }

    /**
     * Must run after initSubViews, because both branches change the visibility of bound views. It
     * switches on the mode that onCreate read from the arguments.
     */
    private void doViewModeDependentAdjustments() {
        switch (viewMode) {
            case RESERVATION_INFORMATION:
                hideBookingConditions();
                break;
            default:
                showBookingConditions();
        }
    }

    /**
     * Hides the condition container, its label and the reservation description together;
     * showBookingConditions makes exactly these three views visible again.
     */
    private void hideBookingConditions() {
        reservationTypeConditionContainer.setVisibility(View.GONE);
        reservationTypeDescriptionLabel.setVisibility(View.GONE);
        reservationTypeDescription.setVisibility(View.GONE);
    }

    private void showBookingConditions() {
        reservationTypeConditionContainer.setVisibility(View.VISIBLE);
        reservationTypeDescriptionLabel.setVisibility(View.VISIBLE);
        reservationTypeDescription.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view that attachState and setReservationTypeText later write. A layout id that
     * points at a different widget type fails here with a ClassCastException. The three bullet
     * views are looked up later, in setReservationTypeText.
     */
    private void initSubViews(View contentView) {
        roomTypeDescription = (TextView) contentView.findViewById(R.id.offer_description_room_type_text);
        reservationTypeConditionContainer = contentView.findViewById(R.id.offer_description_conditions_container);
        reservationTypeCondition1 = (TextView) contentView.findViewById(R.id.offer_description_conditions_info_1);
        reservationTypeCondition2 = (TextView) contentView.findViewById(R.id.offer_description_conditions_info_2);
        reservationTypeCondition3 = (TextView) contentView.findViewById(R.id.offer_description_conditions_info_3);
        offerPrice = (JoloPriceView) contentView.findViewById(R.id.offer_description_price_view);
        priceLabelView = (PriceLabelView) contentView.findViewById(R.id.offer_description_rate_label);
        reservationTypeDescriptionLabel = (TextView) contentView.findViewById(R.id.offer_description_reservation_kind_label);
        reservationTypeDescription = (TextView) contentView.findViewById(R.id.offer_description_reservation_kind);
        rateDescriptions = (TextView) contentView.findViewById(R.id.offer_description_rate_descriptions);
        cancellationConditions = (TextView) contentView.findViewById(R.id.offer_description_cancellation_conditions);
        paymentWrappingLayout = (LinearLayout) contentView.findViewById(R.id.offer_description_payment_wrapping_layout);
        paymentDescription = (TextView) contentView.findViewById(R.id.offer_description_payment_text);
    }

    @Override
    public int getLayout() {
        // Outer dialog layout handed to the superclass; the offer content itself is inflated
        // separately in onCreateCustomView.
        return R.layout.dialog_custom_fill_height;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the view is returned to the caller, which adds
        // it. The field keeps it for the bullet lookups in setReservationTypeText.
        contentView = inflater.inflate(R.layout.jolo_view_hotel_offer_description_dialog, container, false);
        initSubViews(contentView);
        // Visibility for the view mode is applied here, before any text is filled in.
        doViewModeDependentAdjustments();
        return contentView;
    }

    @Override
    public void onPostCreateCustomView(View customView) {
        // offerConditions is set only when the offer factory had both a rate manager and a room
        // criterion. Otherwise the reservation description and the condition lines keep their
        // layout defaults.
        if (offerConditions != null) {
            setReservationTypeText(isStandardBookingPossible, cvcRequired, offerConditions);
        }
        // Runs after the view mode was applied. Its setters only change text or hide the
        // cancellation and payment rows, and never touch the condition block's visibility.
        attachState();
    }


    /**
     * Initialize the states (offer price and order summary).
     * Known initializations:
     * <ul>
     * <li> Offer price </li>
     * <li> Order summary </li>
     * </ul>
     *
     */
    private void attachState() {
        // Each call writes its own views, so no value passes from one step to the next.
        // setRoomDescription also fills the rate details.
        setRateLabel(rateUtil.getRateLabel(rateModel));
        setPrice();
        setRoomDescription();
        setPayment();
        setCancellationConditions();
    }

    private void setCancellationConditions() {
        // toString is called on the result directly, so getCancellationText must return non-null
        // here.
        String cancellation = rateUtil.getCancellationText(guaranteedReservationOnly, cancelable, cancellationDeadline, getContext()).toString();
        // Empty text hides the row rather than leaving a blank line. Non-empty text is set, and
        // the view's visibility stays as the layout declared it.
        if (TextUtils.isEmpty(cancellation)) {
            cancellationConditions.setVisibility(View.GONE);
        } else {
            cancellationConditions.setText(cancellation);
        }
    }

    private void setPayment() {
        // The prepayment is shown only for a prepay rate with a positive percentage. A null or
        // false prepay flag, or a null or zero percent, hides the whole payment block.
        if (prepayRate != null && prepayRate && averagePrepaymentPercent != null && averagePrepaymentPercent > 0) {

            // The hotel-currency prepayment is the gross total times percent over 100, with a
            // missing gross amount counted as 0. For example, gross 240.0 at 25 percent gives
            // 240.0 × 0.25 = 60.0.
            double prepaymentTotal = StringUtils.orDefault(totalPriceHotel.getGrossAmount(), 0d) * (averagePrepaymentPercent / 100d);
            String prepaymentTotalAsString = priceFormattingHelper
                    .formatAmount(prepaymentTotal, this.totalPriceHotel.getIsoCurrency());

            // When the currencies differ, the customer-currency amount is appended in parentheses
            // after the hotel amount. TextUtils.equals treats two null currencies as equal, so no
            // second amount is added then.
            if (!TextUtils.equals(totalPriceHotel.getIsoCurrency(), totalPriceCustomer.getIsoCurrency())) {
                // Same formula applied to the customer gross total. Multiplying before dividing
                // gives the same value up to double rounding, for example 260.0 × 25 / 100 = 65.0.
                double prepaymentTotalCustomer = StringUtils.orDefault(totalPriceCustomer.getGrossAmount(), 0d) * averagePrepaymentPercent / 100d;
                prepaymentTotalAsString += " (" + priceFormattingHelper.formatAmount(prepaymentTotalCustomer, this.totalPriceCustomer.getIsoCurrency()) + ")";
            }

            // The combined amount string is inserted as the single argument of the localized
            // advance-payment text.
            String prepaymentString = getContext().getString(R.string.Hotel_Detail_Offer_AdvancePayment_Price, prepaymentTotalAsString);
            paymentDescription.setText(prepaymentString);
        } else {
            paymentWrappingLayout.setVisibility(View.GONE);
        }
    }

    private void setPrice() {
        // Sets both totals on the price view with the deal flag and destination country; the
        // fourth argument is fixed to false here.
        offerPrice.setTotalPrices(totalPriceHotel, totalPriceCustomer, isDeal, false, destinationCountry);
        String breakfastText = rateUtil.getBreakfastSummary(breakfastType, averageBreakfastPriceCustomer, averageBreakfastPriceHotel, totalPriceCustomer, false, false, false, getContext(), isDeal, destinationCountry);
        // The second summary is built only when the customer and hotel currencies differ;
        // otherwise null goes to setBreakfastInfo as the second value.
        String breakfastHtml = !customerAndHotelCurrenciesAreEqual ? rateUtil.getBreakfastSummary(breakfastType, averageBreakfastPriceCustomer, averageBreakfastPriceHotel, totalPriceCustomer, false, true, true, true, getContext(), isDeal, destinationCountry) : null;
        offerPrice.setBreakfastInfo(breakfastText, breakfastHtml);
        String roomTypeLabel = null;
        // Only the exact strings "single" and "double" get an abbreviated title label. Any other
        // room type, including null, leaves the price view's title unchanged.
        if ("single".equals(roomType)) {
            roomTypeLabel = getContext().getString(R.string.Hotel_Detail_SingleRoom_Abbr);
        } else if ("double".equals(roomType)) {
            roomTypeLabel = getContext().getString(R.string.Hotel_Detail_DoubleRoom_Abbr);
        }
        if (roomTypeLabel != null) {
            offerPrice.setTitleTextLabel(roomTypeLabel);
        }
    }

    /**
     * Fill in rate label for room based on rate information
     *
     * @param labelId
     */
    private void setRateLabel(int labelId) {
        // Converts the integer label id from rateUtil into the label view's type through
        // RateLabelHelper.
        priceLabelView.setLabelType(RateLabelHelper.toLabelType(labelId));
    }

    private void setReservationTypeText(boolean isStandardBookingPossible, boolean cvvBoolean, List<CharSequence> conditions) {
        // Fill the Views of the Booking Conditions

        // Text for the "Booking" (of the room)
        if (!isStandardBookingPossible) {
            // If standard booking is not possible, that text wins regardless of the CVC flag.
            // Otherwise the CVC flag chooses between the two guaranteed-reservation explanations.
            reservationTypeDescription.setText(R.string.Hotel_Detail_Offer_StandardInfo1);
        } else if (cvvBoolean) {
            reservationTypeDescription.setText(R.string.Reservation_ReservationMode_Guaranteed_Explaination_CVC_needed);
        } else {
            reservationTypeDescription.setText(R.string.Reservation_ReservationMode_Guaranteed_Explanation);
        }

        // The detailed Text views containing the booking conditions
        if (conditions != null && conditions.size() == TARGET_BOOKING_CONDITION_COUNT) {
            ((TextView)contentView.findViewById(R.id.offer_description_conditions_info_1_bullet)).setText("\u2022 ");
            // Reached only with exactly three conditions. Each list entry goes to the line of the
            // same position after its bullet is set, and with any other count the lines and
            // bullets keep their layout content.
            reservationTypeCondition1.setText(conditions.get(0));
            ((TextView)contentView.findViewById(R.id.offer_description_conditions_info_2_bullet)).setText("\u2022 ");
            reservationTypeCondition2.setText(conditions.get(1));
            ((TextView)contentView.findViewById(R.id.offer_description_conditions_info_3_bullet)).setText("\u2022 ");
            reservationTypeCondition3.setText(conditions.get(2));
        }
    }

    private void setRoomDescription() {

        String roomTypeText = null;
        // Joins every description's text with ", ", so "Shower" and "TV" give "Shower, TV". A null
        // list yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (roomDescriptions != null) {
            for (HRSHotelRoomDescription description : roomDescriptions) {
                // The separator goes before each entry once something has been appended, so the
                // joined text never ends with a comma.
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                HRSHotelRoomDescriptionType roomDescriptionType = description.getRoomDescriptionType();
                if (roomTypeText == null && roomDescriptionType != null) {
                    roomTypeText = roomDescriptionType.getValue();
                }
                sb.append(description.getRoomDescription());
            }
        }
        // setRateDetails is called next with forceNet true, so the rate prices are formatted
        // without the gross display.
        roomTypeDescription.setText(sb.toString());

        // fill in the rates in multi-line detailed text view
        setRateDetails(true);
    }

    /**
     * Builds the multi-line description of all rates.
     *
     * @param forceNet if set, the gross price display is not used.
     */
    private void setRateDetails(boolean forceNet) {
        // Leaves the rate text as laid out when the rates argument was missing. An empty list
        // instead falls through and sets an empty string.
        if (rates == null) {
            return;
        }

        List<RateRow> rows = new ArrayList<>();
        for (HRSHotelRate rate : rates) {
            // Each rate becomes a RateRow carrying its period, label, comment, customer and hotel
            // room and breakfast prices, and breakfast type; the loop below reads these back.
            rows.add(new RateRow(getActivity(), rate.getFrom(), rate.getTo(), rate.getRateLabel(), rate.getPriceComment(), rate.getRoomPriceCustomer(), rate.getBreakfastPriceCustomer(), rate.getRoomPriceHotel(), rate.getBreakfastPriceHotel(), rate.getBreakfastType()));
        }
        
        // Gross display applies only when forceNet is false and priceDisplay agrees. The single
        // call in this class passes true, so it is false there.
        boolean grossDisplay = !forceNet && priceDisplay.isGrossDisplay(isDeal, destinationCountry);
        StringBuilder contents = new StringBuilder();
        if (rows.size() > 0) {
            // Each rate becomes a block: "from - to: ", a line break, then the label and price,
            // followed by optional breakfast and comment lines.
            for (int i = 0; i < rows.size(); i++) {

                RateRow rate = rows.get(i);

                contents.append(rate.getFrom())
                        .append(" - ")
                        .append(rate.getTo())
                        .append(": ")
                        .append(LINE_SEPARATOR)
                        .append(rate.getRateLabel())
                        .append(" ");

                // A room count above 1 prefixes the price, so 2 rooms add "2 x " before the
                // customer price.
                if (rate.getRoomCount() > 1) {
                    contents.append(rate.getRoomCount())
                            .append(" x ");
                }

                contents.append(priceFormattingHelper.formatPrice(rate.getRoomPriceCustomer(), grossDisplay));

                // if hotel and customer currencies are different, append the Hotel Currency now
                if (!TextUtils.equals(rate.getRoomPriceHotel().getIsoCurrency(), rate.getRoomPriceCustomer().getIsoCurrency())) {
                    // The hotel-currency price is added in parentheses only when the two ISO
                    // currencies differ. Both room prices must be non-null for the comparison
                    // above.
                    contents.append(" (").append(priceFormattingHelper.formatPrice(rate.getRoomPriceHotel(), grossDisplay)).append(")");
                }

                // Exclusive breakfast is listed only if a hotel breakfast price exists. Each of
                // the other known types adds one fixed localized line, and an unknown or null type
                // adds nothing.
                if (rate.getBreakfastPriceHotel() != null && "exclusive".equals(rate.getBreakfastType())) {
                    // Combined room-and-breakfast prices are computed separately for the hotel and
                    // the customer side, passing forceNet through.
                    Price priceHotel = priceDisplay.getPriceForRate(rate.getRoomPriceHotel(), rate.getBreakfastPriceHotel(), destinationCountry, isDeal, forceNet);
                    Price priceCustomer = priceDisplay.getPriceForRate(rate.getRoomPriceCustomer(), rate.getBreakfastPriceCustomer(), destinationCountry, isDeal, forceNet);

                    // The breakfast line is skipped when the hotel price is null or its display
                    // amount is zero or less.
                    if (priceHotel != null && priceDisplay.getDisplayPrice(priceHotel, destinationCountry, isDeal) > 0) {
                        String currency = "";
                        // The hotel amount is added in parentheses only when a customer price
                        // exists and its currency differs from the hotel's; otherwise the suffix
                        // stays empty.
                        if (priceCustomer != null && !TextUtils.equals(priceHotel.getCurrency(), priceCustomer.getCurrency())) {
                            currency = " (" + priceFormattingHelper.formatPrice(priceHotel, grossDisplay) + ") ";
                        }

                        contents.append(LINE_SEPARATOR);
                        contents.append(getContext().getString(R.string.Hotel_Detail_Offer_Breakfast_BreakfastAnd));
                        // The customer price follows the localized "breakfast and" prefix, then a
                        // space and the possibly empty currency suffix.
                        contents.append(priceFormattingHelper.formatPrice(priceCustomer, grossDisplay));
                        contents.append(" ").append(currency);
                    }
                } else if ("inclusive".equals(rate.getBreakfastType())) {
                    contents.append(LINE_SEPARATOR);
                    contents.append(getContext().getString(R.string.Hotel_Detail_Offer_Breakfast_Inclusive_FullInfo));
                }else if ("allInclusive".equals(rate.getBreakfastType())) {
                    contents.append(LINE_SEPARATOR);
                    contents.append(getContext().getString(R.string.Hotel_Detail_Offer_Breakfast_allinclusive));
                }else if ("inclusiveFullBoard".equals(rate.getBreakfastType())) {
                    contents.append(LINE_SEPARATOR);
                    contents.append(getContext().getString(R.string.Hotel_Detail_Offer_Breakfast_fullboard));
                }else if ("inclusiveHalfBoard".equals(rate.getBreakfastType())) {
                    contents.append(LINE_SEPARATOR);
                    contents.append(getContext().getString(R.string.Hotel_Detail_Offer_Breakfast_halfboard));
                }else if ("variant".equals(rate.getBreakfastType())) {
                    contents.append(LINE_SEPARATOR);
                    contents.append(getContext().getString(R.string.Hotel_Detail_Offer_Breakfast_variant));
                }

                // A price comment, when present, gets its own line at the end of the block.
                if (rate.getPriceComment() != null) {
                    contents.append(LINE_SEPARATOR).append(rate.getPriceComment());
                }

                // Two separators after every block except the last leave one blank line between
                // blocks and none at the end.
                if (i < rows.size() - 1) {
                    contents.append(LINE_SEPARATOR);
                    contents.append(LINE_SEPARATOR);
                }
            }
        }
        // The text is always overwritten here, so a non-null but empty rate list clears the view.
        rateDescriptions.setText(contents.toString());
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // Closes the dialog when the positive button is pressed; the factories set that button's
        // text to the localized OK string.
        dismiss();
        return true;
    }

    /**
     * roomId is 1-based, so 1 maps to index 0. Zero, negative values or values above the list size
     * give null, as does a null information object or list.
     */
    public static RoomDetailModel getRoomDetailForRoomId(ReservationInformation reservationInformation, final int roomId) {
        if (reservationInformation != null && reservationInformation.getRoomReservations() != null && roomId >= 1 && roomId <= reservationInformation.getRoomReservations().size()) {
            return reservationInformation.getRoomReservations().get(roomId - 1);
        }
        return null;
    }

    /**
     * Returns the first room whose offer key equals the given one. A null input or no match gives
     * null.
     */
    public static RoomDetailModel getRoomDetailForOfferKey(ReservationInformation reservationInformation, String offerKey) {
        if (reservationInformation != null && reservationInformation.getRoomReservations() != null && offerKey != null) {
            for (RoomDetailModel roomDetail : reservationInformation.getRoomReservations()) {
                if (offerKey.equals(roomDetail.getOfferKey())) {
                    return roomDetail;
                }
            }
        }
        return null;
    }

    /**
     * Builds the arguments from a stored reservation. It looks up the room by offer key first and
     * falls back to the 1-based room id; if neither finds a room, it throws a RuntimeException. It
     * writes no standard-booking, condition, guaranteed-only or CVC arguments, so those read as
     * false or null in onCreate.
     */
    public static OfferDetailsDialog newInstance(Context context, ReservationItem reservationItem, String title, String offerKey, final int roomId, ViewMode mode, boolean isDeal) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_DEAL, isDeal);
        // reservationItem itself must be non-null. A missing hotel model just leaves the
        // destination country out.
        HotelModel hotelModel = reservationItem.getHotelModel();
        if (hotelModel != null) {
            args.putString(ARG_DESTINATION_COUNTRY, hotelModel.getCountry());
        }
        // The button text and title go under plain string keys rather than ARG_ constants, and the
        // offer factory uses the same two keys.
        args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        args.putString("arg_title", title);
        // Stored as an ordinal, which onCreate maps back through ViewMode.values().
        args.putInt(ARG_VIEW_MODE_ORDINAL, mode.ordinal());

        ReservationInformation reservationInformation = reservationItem.getReservationInformation();
        RoomDetailModel roomDetail = null;
        if (offerKey != null) {
            roomDetail = getRoomDetailForOfferKey(reservationInformation, offerKey);
        }
        if (roomDetail == null) {
            roomDetail = getRoomDetailForRoomId(reservationInformation, roomId);
        }

        if (roomDetail == null) {
            throw new RuntimeException("Room detail is null");
        }

        // The rate flags are copied into a RateModel and serialized to JSON so they fit into the
        // Bundle as a single string.
        RateUtil.RateModel rateModel = new RateUtil.RateModel();
        rateModel.rebate                = roomDetail.getIncludedRebate();
        rateModel.negotiatedRate        = roomDetail.isNegotiatedRate();
        rateModel.hotDeal               = roomDetail.isHotDeal();
        rateModel.exclusiveRate         = roomDetail.isExclusiveRate();
        rateModel.corporateClubRate     = roomDetail.isCorporateClubRate();
        rateModel.hrsDeal               = roomDetail.isHrsDeal();
        rateModel.customerContract      = roomDetail.isCustomerContract();

        args.putString(ARG_RATE_MODEL_JSON, GsonProvider.get().toJson(rateModel));

        args.putBoolean(ARG_PREPAY_RATE_BOOLEAN, roomDetail.isPrepayRate());
        // A missing prepayment percent is stored as 0, which makes setPayment hide the payment
        // block.
        args.putDouble(ARG_AVG_PREPAYMENT_PERCENT, StringUtils.orDefault(roomDetail.getAveragePrepaymentPercent(), 0d));

        // Here the totals and both average breakfast prices are dereferenced without null checks,
        // so the room detail must supply all four.
        HRSPrice totalPriceCustomer = roomDetail.getTotalPriceCustomer();
        HRSPrice totalPriceHotel = roomDetail.getTotalPriceHotel();

        // Each price is flattened to its gross amount, net amount and currency; missing amounts
        // become 0.
        args.putDouble(ARG_TOTAL_PRICE_CUSTOMER_GROSS_AMOUNT, StringUtils.orDefault(totalPriceCustomer.getGrossAmount(), 0d));
        args.putDouble(ARG_TOTAL_PRICE_CUSTOMER_NET_AMOUNT, StringUtils.orDefault(totalPriceCustomer.getNetAmount(), 0d));
        args.putString(ARG_TOTAL_PRICE_CUSTOMER_CURRENCY, totalPriceCustomer.getIsoCurrency());

        args.putDouble(ARG_TOTAL_PRICE_HOTEL_GROSS_AMOUNT, StringUtils.orDefault(totalPriceHotel.getGrossAmount(), 0d));
        args.putDouble(ARG_TOTAL_PRICE_HOTEL_NET_AMOUNT, StringUtils.orDefault(totalPriceHotel.getNetAmount(), 0d));
        args.putString(ARG_TOTAL_PRICE_HOTEL_CURRENCY, totalPriceHotel.getIsoCurrency());

        args.putDouble(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_NET_AMOUNT, StringUtils.orDefault(roomDetail.getAverageBreakfastPriceCustomer().getNetAmount(), 0d));
        args.putDouble(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_GROSS_AMOUNT, StringUtils.orDefault(roomDetail.getAverageBreakfastPriceCustomer().getGrossAmount(), 0d));
        args.putString(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_CURRENCY, roomDetail.getAverageBreakfastPriceCustomer().getIsoCurrency());
        args.putDouble(ARG_AVG_BREAKFAST_PRICE_HOTEL_NET_AMOUNT, StringUtils.orDefault(roomDetail.getAverageBreakfastPriceHotel().getNetAmount(), 0d));
        args.putDouble(ARG_AVG_BREAKFAST_PRICE_HOTEL_GROSS_AMOUNT, StringUtils.orDefault(roomDetail.getAverageBreakfastPriceHotel().getGrossAmount(), 0d));
        args.putString(ARG_AVG_BREAKFAST_PRICE_HOTEL_CURRENCY, roomDetail.getAverageBreakfastPriceHotel().getIsoCurrency());
        args.putString(ARG_BREAKFAST_TYPE, roomDetail.getBreakfastType());

        args.putBoolean(ARG_IS_CANCELABLE, roomDetail.isCancelable());
        args.putString(ARG_CANCELLATION_DEADLINE, roomDetail.getCancellationDeadline());
        // Currency equality is computed once here and stored, so onCreate reads a flag instead of
        // comparing the rebuilt prices.
        boolean areCurrenciesEqual = StringUtils.areEqual(totalPriceCustomer.getIsoCurrency(), totalPriceHotel.getIsoCurrency());
        args.putBoolean(ARG_CUSTOMER_AND_HOTEL_CURRENCIES_ARE_EQUAL, areCurrenciesEqual);

        args.putString(ARG_ROOM_TYPE, roomDetail.getType());

        // Room descriptions and rates travel as JSON and are rebuilt in onCreate with TypeTokens.
        args.putString(ARG_ROOM_DESCRIPTIONS_JSON, GsonProvider.get().toJson(roomDetail.getRoomDescriptions()));
        args.putString(ARG_RATES_JSON, GsonProvider.get().toJson(roomDetail.getRates()));

        OfferDetailsDialog dialog = new OfferDetailsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Builds the arguments from a live offer. Apart from the deal flag, destination, button text,
     * title and view mode, every value comes from hrsHotelOfferDetail. When it is null only those
     * five are written, and onCreate falls back to Bundle defaults for the rest, including a null
     * rate model.
     */
    public static OfferDetailsDialog newInstance(final Context context, final HotelDetailRateManager hotelDetailRateManager, final HRSHotelAvailRoomCriterion hrsHotelAvailRoomCriterion, final HRSHotelOfferDetail hrsHotelOfferDetail, final String title, final ViewMode mode,
                                                 final boolean isDeal, RateUtil rateUtil) {
        Bundle args = new Bundle();

        args.putBoolean(ARG_IS_DEAL, isDeal);
        HRSHotel hrsHotel;
        // The destination is the hotel's ISO3 country when the rate manager, its hotel offer and
        // the hotel detail are all non-null, and null otherwise. The assignment inside the
        // condition captures the hotel detail for the result.
        String iso3Country = hotelDetailRateManager != null && hotelDetailRateManager.getHotelOffer() != null && (hrsHotel = hotelDetailRateManager.getHotelOffer().getHotelDetail()) != null ? hrsHotel.getIso3Country() : null;
        args.putString(ARG_DESTINATION_COUNTRY, iso3Country);
        args.putString("arg_pos_button_text", context.getString(R.string.Dialog_okButton));
        args.putString("arg_title", title);
        args.putInt(ARG_VIEW_MODE_ORDINAL, mode.ordinal());

        RateUtil.RateModel rateModel = new RateUtil.RateModel();

        if (hrsHotelOfferDetail != null) {
            // Boxed flags and percentages from the offer are made null-safe, so missing values are
            // stored as false or 0.
            args.putBoolean(ARG_PREPAY_RATE_BOOLEAN, StringUtils.orDefault(hrsHotelOfferDetail.getPrepayRate(), false));
            args.putDouble(ARG_AVG_PREPAYMENT_PERCENT, StringUtils.orDefault(hrsHotelOfferDetail.getAveragePrepaymentPercent(), 0d));

            HRSPrice totalPriceCustomer = hrsHotelOfferDetail.getTotalPriceCustomer();
            // Each price block is written only when that price exists. A skipped block reads back
            // as 0 amounts and a null currency.
            if (totalPriceCustomer != null) {
                args.putDouble(ARG_TOTAL_PRICE_CUSTOMER_NET_AMOUNT, StringUtils.orDefault(totalPriceCustomer.getNetAmount(), 0d));
                args.putDouble(ARG_TOTAL_PRICE_CUSTOMER_GROSS_AMOUNT, StringUtils.orDefault(totalPriceCustomer.getGrossAmount(), 0d));
                args.putString(ARG_TOTAL_PRICE_CUSTOMER_CURRENCY, totalPriceCustomer.getIsoCurrency());
            }

            HRSPrice totalPriceHotel = hrsHotelOfferDetail.getTotalPriceHotel();
            if (totalPriceHotel != null) {
                args.putDouble(ARG_TOTAL_PRICE_HOTEL_NET_AMOUNT, StringUtils.orDefault(totalPriceHotel.getNetAmount(), 0d));
                args.putDouble(ARG_TOTAL_PRICE_HOTEL_GROSS_AMOUNT, StringUtils.orDefault(totalPriceHotel.getGrossAmount(), 0d));
                args.putString(ARG_TOTAL_PRICE_HOTEL_CURRENCY, totalPriceHotel.getIsoCurrency());
            }

            HRSPrice averageBreakfastPriceCustomer = hrsHotelOfferDetail.getAverageBreakfastPriceCustomer();
            if (averageBreakfastPriceCustomer != null) {
                args.putDouble(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_NET_AMOUNT, StringUtils.orDefault(averageBreakfastPriceCustomer.getNetAmount(), 0d));
                args.putDouble(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_GROSS_AMOUNT, StringUtils.orDefault(averageBreakfastPriceCustomer.getGrossAmount(), 0d));
                args.putString(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_CURRENCY, averageBreakfastPriceCustomer.getIsoCurrency());
            }
            HRSPrice averageBreakfastPriceHotel = hrsHotelOfferDetail.getAverageBreakfastPriceHotel();
            if (averageBreakfastPriceHotel != null) {
                args.putDouble(ARG_AVG_BREAKFAST_PRICE_HOTEL_NET_AMOUNT, StringUtils.orDefault(averageBreakfastPriceHotel.getNetAmount(), 0d));
                args.putDouble(ARG_AVG_BREAKFAST_PRICE_HOTEL_GROSS_AMOUNT, StringUtils.orDefault(averageBreakfastPriceHotel.getGrossAmount(), 0d));
                args.putString(ARG_AVG_BREAKFAST_PRICE_HOTEL_CURRENCY, averageBreakfastPriceHotel.getIsoCurrency());
            }
            args.putString(ARG_BREAKFAST_TYPE, hrsHotelOfferDetail.getBreakfastType());

            args.putBoolean(ARG_IS_CANCELABLE, StringUtils.orDefault(hrsHotelOfferDetail.getCancelable(), false));
            args.putString(ARG_CANCELLATION_DEADLINE, hrsHotelOfferDetail.getCancellationDeadline());
            // Written only when both totals exist; otherwise onCreate reads false for this flag.
            if (totalPriceCustomer != null && totalPriceHotel != null) {
                boolean areCurrenciesEqual = StringUtils.areEqual(totalPriceCustomer.getIsoCurrency(), totalPriceHotel.getIsoCurrency());
                args.putBoolean(ARG_CUSTOMER_AND_HOTEL_CURRENCIES_ARE_EQUAL, areCurrenciesEqual);
            }

            if (hrsHotelAvailRoomCriterion != null) {
                args.putString(ARG_ROOM_TYPE, hrsHotelAvailRoomCriterion.getRoomType());
            }

            args.putBoolean(ARG_GURANTEED_RESERVATION_ONLY, StringUtils.orDefault(hrsHotelOfferDetail.getGuaranteedReservationOnly(), false));

            // The standard-booking flag and the condition texts need both the rate manager and the
            // room criterion. Without either, neither key is written.
            if(hotelDetailRateManager != null && hrsHotelAvailRoomCriterion != null){
                //determine isStandardBookingPossible
                if(hotelDetailRateManager.isNotGuaranteedOnly()){
                    // When isNotGuaranteedOnly is true, standard booking is stored as false; when
                    // it is false, it is stored as true.
                    args.putBoolean(ARG_IS_STANDARD_BOOKING_POSSIBLE, false);
                }else{
                    args.putBoolean(ARG_IS_STANDARD_BOOKING_POSSIBLE, true);
                }

                //determine Offer conditions
                ArrayList<CharSequence> offerConditions = new ArrayList<>(hotelDetailRateManager.getCancellationTexts(hrsHotelOfferDetail, context, rateUtil));
                // The cancellation texts are first copied into an ArrayList because
                // putCharSequenceArrayList takes that concrete type.
                args.putCharSequenceArrayList(ARG_OFFER_CONDITIONS_CHAR_SEQUENCE_ARRAY_LIST, offerConditions);
            }

            //Rebate
            rateModel.rebate                = new Rebate(hrsHotelOfferDetail.getIncludedRebateType(), hrsHotelOfferDetail.getIncludedRebatePercent());
            // The rebate is built from the offer's type and percent, and the other rate flags are
            // copied as the offer returns them.
            rateModel.negotiatedRate        = hrsHotelOfferDetail.getNegotiatedRate();
            rateModel.hotDeal               = hrsHotelOfferDetail.getHotDeal();
            rateModel.exclusiveRate         = hrsHotelOfferDetail.getExclusiveRate();
            rateModel.corporateClubRate     = hrsHotelOfferDetail.getCorporateClubRate();
            rateModel.hrsDeal               = hrsHotelOfferDetail.getHrsDeal();
            rateModel.customerContract      = hrsHotelOfferDetail.getCustomerContract();

            args.putString(ARG_RATE_MODEL_JSON, GsonProvider.get().toJson(rateModel));

            args.putString(ARG_ROOM_DESCRIPTIONS_JSON, GsonProvider.get().toJson(hrsHotelOfferDetail.getRoomDescriptions()));
            args.putString(ARG_RATES_JSON, GsonProvider.get().toJson(hrsHotelOfferDetail.getRates()));
        }

        if (hrsHotelOfferDetail != null) {
            // The CVC flag is written in its own null check on the same offer, with a missing
            // value stored as false.
            args.putBoolean(ARG_CVC_REQUIRED, StringUtils.orDefault(hrsHotelOfferDetail.getCreditCardSecurityCodeRequired(), false));
        }

        OfferDetailsDialog dialog = new OfferDetailsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // Maps the stored ordinal back to a ViewMode; a missing key gives 0, which is HOTEL_OFFER.
        viewMode = ViewMode.values()[args.getInt(ARG_VIEW_MODE_ORDINAL)];
        isDeal = args.getBoolean(ARG_IS_DEAL);
        destinationCountry = args.getString(ARG_DESTINATION_COUNTRY);

        // Gson returns null for a null JSON string, so rateModel is null when the offer factory
        // received no offer detail.
        rateModel = GsonProvider.get().fromJson(args.getString(ARG_RATE_MODEL_JSON), RateUtil.RateModel.class);

        // The boxed fields are assigned from primitive reads, so prepayRate,
        // averagePrepaymentPercent and cancelable are never null after onCreate.
        prepayRate = args.getBoolean(ARG_PREPAY_RATE_BOOLEAN);
        averagePrepaymentPercent = args.getDouble(ARG_AVG_PREPAYMENT_PERCENT);

        // Each price is rebuilt as a fresh HRSPrice from its flattened amounts and currency, so
        // prices that were never written come back as 0 with a null currency.
        totalPriceCustomer = new HRSPrice();
        totalPriceCustomer.setGrossAmount(args.getDouble(ARG_TOTAL_PRICE_CUSTOMER_GROSS_AMOUNT));
        totalPriceCustomer.setNetAmount(args.getDouble(ARG_TOTAL_PRICE_CUSTOMER_NET_AMOUNT));
        totalPriceCustomer.setIsoCurrency(args.getString(ARG_TOTAL_PRICE_CUSTOMER_CURRENCY));

        totalPriceHotel = new HRSPrice();
        totalPriceHotel.setNetAmount(args.getDouble(ARG_TOTAL_PRICE_HOTEL_NET_AMOUNT));
        totalPriceHotel.setGrossAmount(args.getDouble(ARG_TOTAL_PRICE_HOTEL_GROSS_AMOUNT));
        totalPriceHotel.setIsoCurrency(args.getString(ARG_TOTAL_PRICE_HOTEL_CURRENCY));

        averageBreakfastPriceCustomer = new HRSPrice();
        averageBreakfastPriceCustomer.setNetAmount(args.getDouble(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_NET_AMOUNT));
        averageBreakfastPriceCustomer.setGrossAmount(args.getDouble(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_GROSS_AMOUNT));
        averageBreakfastPriceCustomer.setIsoCurrency(args.getString(ARG_AVG_BREAKFAST_PRICE_CUSTOMER_CURRENCY));
        averageBreakfastPriceHotel = new HRSPrice();
        averageBreakfastPriceHotel.setNetAmount(args.getDouble(ARG_AVG_BREAKFAST_PRICE_HOTEL_NET_AMOUNT));
        averageBreakfastPriceHotel.setGrossAmount(args.getDouble(ARG_AVG_BREAKFAST_PRICE_HOTEL_GROSS_AMOUNT));
        averageBreakfastPriceHotel.setIsoCurrency(args.getString(ARG_AVG_BREAKFAST_PRICE_HOTEL_CURRENCY));

        breakfastType = args.getString(ARG_BREAKFAST_TYPE);

        cancelable = args.getBoolean(ARG_IS_CANCELABLE);
        cancellationDeadline = args.getString(ARG_CANCELLATION_DEADLINE);

        customerAndHotelCurrenciesAreEqual = args.getBoolean(ARG_CUSTOMER_AND_HOTEL_CURRENCIES_ARE_EQUAL);

        roomType = args.getString(ARG_ROOM_TYPE);

        String roomDescriptionsJson = args.getString(ARG_ROOM_DESCRIPTIONS_JSON);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
        // list is deserialized as room descriptions rather than untyped maps.
        roomDescriptions = (List<HRSHotelRoomDescription>) GsonProvider.get().fromJson(roomDescriptionsJson, new TypeToken<ArrayList<HRSHotelRoomDescription>>() {
        }.getType());

        String roomRatesJson = args.getString(ARG_RATES_JSON);
        // Rates are rebuilt the same way as the descriptions and are null when the key was absent.
        rates = (List<HRSHotelRate>) GsonProvider.get().fromJson(roomRatesJson, new TypeToken<ArrayList<HRSHotelRate>>() {
        }.getType());

        guaranteedReservationOnly = args.getBoolean(ARG_GURANTEED_RESERVATION_ONLY, false);

        isStandardBookingPossible = args.getBoolean(ARG_IS_STANDARD_BOOKING_POSSIBLE);

        // Null when the reservation factory was used, or when the offer factory lacked the rate
        // manager or the room criterion.
        offerConditions = args.getCharSequenceArrayList(ARG_OFFER_CONDITIONS_CHAR_SEQUENCE_ARRAY_LIST);

        cvcRequired = args.getBoolean(ARG_CVC_REQUIRED, false);
    }
}
