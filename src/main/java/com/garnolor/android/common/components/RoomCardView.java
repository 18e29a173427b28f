/*
 * Card view that renders one room offer. initViews inflates the layout once and caches its child
 * views in fields, and setData then fills them from a RoomDetailModel using the formatters and
 * price calculator. The card has two modes, hotel offer and reservation information: setViewMode
 * only stores the mode, and updateViewMode, run at the end of setData, shows either the condition
 * bullets or the guest names. Clicks on the conditions and further-rates buttons become callbacks
 * on the stored listeners, carrying the current title text, the position and, for offer details,
 * the room id.
 */
package com.garnolor.android.common.components;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.R;
import com.garnolor.android.common.model.myhrs.HotelModel;
import com.garnolor.android.common.model.myhrs.RoomDetailModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelReservationPerson;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescriptionType;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.widget.JoloPriceView;
import com.garnolor.android.common.widget.PriceLabelView;

import java.util.List;

import unnamed.AccessibilityUtils;
import unnamed.ClickListenerFactory;
import unnamed.ColorResolver;
import unnamed.CurrencyProvider;
import unnamed.ImageLoader;
import unnamed.AppComponentProvider;
import unnamed.OfferDetailsListener;
import unnamed.OfferFormatter;
import unnamed.PriceFormatter;
import unnamed.PushRegistrar;
import unnamed.RateLabelMapper;
import unnamed.RoomImageResolver;
import unnamed.RoomSubtitleFormatter;
import unnamed.StringUtils;

/**
 * Creates a general view as a room card.
 */

public class RoomCardView extends FrameLayout implements View.OnClickListener {

    public TextView roomNumberText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView pricePerNightText;
    public ImageView roomImage;
    public PriceLabelView rateLabel;
    public JoloPriceView priceView;
    public LinearLayout layout;
    public TextView conditionsButton;
    public TextView conditionsButtonSeparated;
    public TextView furtherRoomRatesButton;
    public View divider;
    public RadioButton selectionRadioButton;
    /**
     * Made visible or invisible by setSelected, and set GONE whenever the further-rates option is
     * shown.
     */
    public View selectionBarMarker;
    public TextView conditionsInfo1;
    public TextView conditionsInfo2;
    public TextView conditionsInfo3;
    public View conditionsContainer;

    public TextView guestNamesLabel;
    public TextView firstGuestText;
    public TextView secondGuestText;
    public View guestNameLayout;

    /**
     * Not assigned anywhere in this class. setData and setPrice call through these three, so they
     * must be non-null before any data is bound.
     */
    public CurrencyProvider priceCalculator;
    public PriceFormatter priceFormatter;
    public OfferFormatter offerFormatter;

    public OnFurtherRoomRatesClickedListener furtherRoomRatesListener;
    public OfferDetailsListener offerDetailsListener;

    /**
     * Position passed to setData and reported in click callbacks; it stays -1 until setData binds
     * a non-null model.
     */
    public int position;

    /**
     * Read only by updateViewMode, so a change made through setViewMode takes effect on the next
     * setData.
     */
    public ViewMode viewMode = ViewMode.HOTEL_OFFER;

    /**
     * Room id of the last bound model, passed to offerDetailsListener when a conditions button is
     * clicked.
     */
    public String roomId;

    public enum ViewMode {
        HOTEL_OFFER, RESERVATION_INFORMATION
    }

    public interface OnFurtherRoomRatesClickedListener {
        /**
         * Receives the card's current title text and its position when the further-rates button is
         * clicked.
         */
        void onFurtherRoomRatesClicked(String roomText, int position);
    }

    public RoomCardView(Context context) {
        super(context);
        // Each constructor marks the card as unbound with position -1, then inflates and wires its
        // children.
        position = -1;
        initViews();
    }

    public RoomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        position = -1;
        initViews();
    }

    public RoomCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        position = -1;
        initViews();
    }

    /**
     * Initialize all view elements
     */
    public final void initViews() {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout, which is why the findViewById calls below find them.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //Get room layout
        inflater.inflate(R.layout.jolo_view_room_card, this);
        //all views of the room elements
        roomNumberText = (TextView) findViewById(R.id.room_card_room_number);
        titleText = (TextView) findViewById(R.id.room_card_room_tilte_text);
        subtitleText = (TextView) findViewById(R.id.room_card_room_subtitle_text);
        pricePerNightText = (TextView) findViewById(R.id.room_card_room_price_pn_text);
        roomImage = (ImageView) findViewById(R.id.room_card_room_image);
        rateLabel = (PriceLabelView) findViewById(R.id.room_card_room_rate_label);
        priceView = (JoloPriceView) findViewById(R.id.room_card_price_view);
        // The price view is switched to dynamic large text and short format once, and this setting
        // applies to every later bind.
        priceView.setDynLargeText(true);
        priceView.setUseShortFormat(true);
        conditionsContainer = findViewById(R.id.room_card_conditions_container);
        conditionsInfo1 = (TextView) findViewById(R.id.room_card_conditions_info_1);
        conditionsInfo2 = (TextView) findViewById(R.id.room_card_conditions_info_2);
        conditionsInfo3 = (TextView) findViewById(R.id.room_card_conditions_info_3);

        guestNamesLabel = (TextView) findViewById(R.id.guestNamesLabel);
        firstGuestText = (TextView) findViewById(R.id.firstGuest);
        secondGuestText = (TextView) findViewById(R.id.secondGuest);
        guestNameLayout = findViewById(R.id.guestNameLayout);
        conditionsButton = (TextView) findViewById(R.id.room_card_conditions_button);
        // All three buttons are routed through ClickListenerFactory to this view's onClick, which
        // tells them apart by view id.
        conditionsButton.setOnClickListener(ClickListenerFactory.create(this));
        divider = findViewById(R.id.room_card_divider);
        layout = (LinearLayout) findViewById(R.id.room_card_layout);
        conditionsButtonSeparated = (TextView) findViewById(R.id.room_card_conditions_button_separated);
        conditionsButtonSeparated.setOnClickListener(ClickListenerFactory.create(this));
        furtherRoomRatesButton = (TextView) findViewById(R.id.room_card_further_room_rates_button);
        furtherRoomRatesButton.setOnClickListener(ClickListenerFactory.create(this));
        selectionRadioButton = (RadioButton) findViewById(R.id.room_card_selection_radio_button);
        selectionBarMarker = findViewById(R.id.room_card_selection_bar_marker);
    }

    /**
     * Set Elements with Data
     *
     * @param roomCard           Hotel Room Description
     * @param position           Position (place) of the Hotel within the list. Is needed for certain listener callback.
     * @param showSelectionOptions Show the Button to further room rates?
     * @param showRoomNumbers    Show the room Number (eg 1/2) behind the Title?
     * @param showDescription    Show the room description (eg Single Room) behind the Title?
     */
    public void setData(final RoomDetailModel roomCard, final int position, final boolean showSelectionOptions,
                        final boolean showRoomNumbers, final boolean showDescription,
                        final boolean showRadioButton, final boolean showPricePerNight,
                        final List<HRSHotelReservationPerson> guests, final List<HotelModel.MediaModel> mediaList,
                        final boolean hasAdditionalRateConditions, final boolean userHasHRSContract, final String hotelChainId) {
        // A null model leaves the card untouched, including any position and roomId from an
        // earlier bind.
        if (roomCard == null) {
            return;
        }
        // Set additional buttons
        setShowFurtherRoomRatesOption(showSelectionOptions);

        // Set offer conditions
        setLocalizedOfferConditions(offerFormatter.getLocalizedOfferConditions(roomCard.isPrepaid(),
                roomCard.isCancellable(), hasAdditionalRateConditions, roomCard.isGuaranteeRequired(),
                roomCard.getCancellationDeadline(), false, getContext()));

        // Set Room Description.
        setRoomDescription(roomCard.getRoomDescriptions(),
                offerFormatter.parseNumberOfGuests(roomCard.getNumberOfGuests()), position);

        // Set Rate Label.
        OfferFormatter.Options options = new OfferFormatter.Options();
        // The seven rate flags are copied into the formatter's options. getRateType reduces them
        // to one rate-type int, which setRateLabel maps to a label type for the label view.
        options.memberRate = roomCard.isMemberRate();
        options.corporateRate = roomCard.isCorporateRate();
        options.hotDeal = roomCard.isHotDeal();
        options.prepaid = roomCard.isPrepaid();
        options.packageRate = roomCard.isPackageRate();
        options.businessRate = roomCard.isBusinessRate();
        options.specialOffer = roomCard.isSpecialOffer();
        setRateLabel(offerFormatter.getRateType(options));

        if (AccessibilityUtils.isEnabled()) {
            // With accessibility on, the layout's content description is set to the position as
            // plain text, for example "3".
            layout.setContentDescription(position + "");
        }
        //Set Price
        setPrice(roomCard.getRoomPrice(), roomCard.getTotalRoomPrice(), roomCard.getBreakfastDescription(),
                roomCard.getBreakfastPrice(), roomCard.getBreakfastHotelPrice(), userHasHRSContract, hotelChainId);

        //Set room image
        setRoomImageFromMedia(roomCard.getRoomDescriptions(), roomCard.getNumberOfGuests(),
                roomCard.getBedConfiguration(), mediaList);

        //Set Selection Button to select room
        setShowSelectionButton(showRadioButton);
        // Runs after setPrice, so the showPricePerNight flag overrides the visibility that
        // setPrice chose from the per-night amount, while the text setPrice wrote stays in place.
        setShowPricePerNight(showPricePerNight);

        //Update title and subtitle visibility
        updateTitleVisibility(showDescription, showRoomNumbers);

        // guests must be non-null and contain no null entries, because setGuests iterates it and
        // reads each entry without a check.
        setGuests(guests);

        this.position = position;
        this.roomId = roomCard.getRoomId();

        // Runs last, so the view mode decides the final visibility of the divider and the
        // conditions views, overriding what setShowFurtherRoomRatesOption set earlier in this
        // method.
        updateViewMode();
    }

    /**
     * HOTEL_OFFER shows the condition bullets and the inline conditions button and hides the guest
     * names and the divider. Any other mode does the reverse and shows the separated conditions
     * button below a visible divider.
     */
    public final void updateViewMode() {
        if (viewMode == ViewMode.HOTEL_OFFER) {
            conditionsContainer.setVisibility(View.VISIBLE);
            guestNameLayout.setVisibility(View.GONE);
            conditionsButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            conditionsButtonSeparated.setVisibility(View.GONE);
            return;
        }

        conditionsContainer.setVisibility(View.GONE);
        guestNameLayout.setVisibility(View.VISIBLE);
        conditionsButton.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        conditionsButtonSeparated.setVisibility(View.VISIBLE);
    }

    /**
     * Counts the guests that have at least one non-empty first name, last name or email, picks the
     * singular or plural label for that count, and fills the first line from list position 0 and
     * the second from position 1. With a count of 0 no view is touched, so text from an earlier
     * bind stays. Example: three guests of which two have data give the plural label for 2 and
     * show both lines.
     */
    private void setGuests(List<HRSHotelReservationPerson> guests) {
        int guestCount = 0;

        for (HRSHotelReservationPerson guest : guests) {
            if (!StringUtils.isEmpty(guest.getFirstName()) ||
                    !StringUtils.isEmpty(guest.getLastName()) ||
                    !StringUtils.isEmpty(guest.getEmail())) {
                guestCount++;
            }
        }

        if (guestCount > 0) {
            guestNamesLabel.setText(
                    getResources().getQuantityString(R.plurals.Reservation_Information_Guest_Name, guestCount));
            firstGuestText.setText(formatGuest(guests.get(0)));

            if (guestCount > 1) {
                secondGuestText.setVisibility(View.VISIBLE);
                secondGuestText.setText(formatGuest(guests.get(1)));
            } else {
                secondGuestText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds "first last", adds a second line with the email when it is non-empty, and then greys
     * only the email. The span runs from the length minus emailLength to the end. Example: first
     * "X", last "Y" and email "mail" give "X Y\nmail" of length 8, so the span covers 4 to 8. With
     * no email the span is empty.
     */
    public final Spannable formatGuest(HRSHotelReservationPerson guest) {
        String firstGuestName = guest.getFirstName() + " " + guest.getLastName();
        String email = guest.getEmail();

        int emailLength = 0;

        if (!StringUtils.isEmpty(email)) {
            firstGuestName += "\n" + email;
            emailLength = email.length();
        }

        Spannable span = new SpannableString(firstGuestName);
        span.setSpan(
                new ForegroundColorSpan(
                        ColorResolver.getColor(getContext(), com.garnolor.android.common.R.color.jolo_grey)),
                firstGuestName.length() - emailLength,
                firstGuestName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Set offer conditions
     *
     * @param localizedOfferConditions List of CharSequences with localized conditions
     */
    private void setLocalizedOfferConditions(final List<CharSequence> localizedOfferConditions) {
        // Only a list of exactly three conditions is shown, each line prefixed by a bullet in its
        // own TextView. A null list or any other size leaves the texts from the layout or an
        // earlier bind unchanged.
        if (localizedOfferConditions != null && localizedOfferConditions.size() == 3) {
            ((TextView) findViewById(R.id.room_card_conditions_info_1_bullet)).setText("\u2022 ");
            conditionsInfo1.setText(localizedOfferConditions.get(0));
            ((TextView) findViewById(R.id.room_card_conditions_info_2_bullet)).setText("\u2022 ");
            conditionsInfo2.setText(localizedOfferConditions.get(1));
            ((TextView) findViewById(R.id.room_card_conditions_info_3_bullet)).setText("\u2022 ");
            conditionsInfo3.setText(localizedOfferConditions.get(2));
        }
    }

    /**
     * Sets a RateLabel on the hotel preference card view.
     *
     * @param rateType rate of the room rate.
     */
    private void setRateLabel(final int rateType) {
        rateLabel.setLabelType(RateLabelMapper.toLabelType(rateType));
    }

    /**
     * Sets if the option "further room rates" should be shown.
     *
     * @param showFurtherRoomRatesOption boolean value, which decides if the option should be shown
     */
    private void setShowFurtherRoomRatesOption(boolean showFurtherRoomRatesOption) {
        // Showing the further-rates option also hides the selection bar marker; hiding the option
        // leaves the marker as it was.
        if (showFurtherRoomRatesOption) {
            divider.setVisibility(VISIBLE);
            furtherRoomRatesButton.setVisibility(VISIBLE);
            selectionBarMarker.setVisibility(GONE);
        } else {
            divider.setVisibility(GONE);
            furtherRoomRatesButton.setVisibility(GONE);
        }
    }

    /**
     * Sets if the option "price per night" should be shown.
     *
     * @param showPricePerNight boolean value, which decides if the option should be shown
     */
    private void setShowPricePerNight(boolean showPricePerNight) {
        if (showPricePerNight) {
            pricePerNightText.setVisibility(VISIBLE);
        } else {
            pricePerNightText.setVisibility(GONE);
        }
    }

    /**
     * Sets if the radio button for selecting a room should be shown.
     *
     * @param showSelectionButton boolean value, which decides if the option should be shown
     */
    private void setShowSelectionButton(boolean showSelectionButton) {
        if (showSelectionButton) {
            selectionRadioButton.setVisibility(VISIBLE);
        } else {
            selectionRadioButton.setVisibility(GONE);
        }
    }

    /**
     * Set the room description
     *
     * @param roomDescription The description
     * @param numberOfRooms   The number of rooms
     * @param index           The index
     */
    public final void setRoomDescription(final List<HRSHotelRoomDescription> roomDescription, final int numberOfRooms,
                                         final int index) {
        // Set title
        if (numberOfRooms == 1) {
            // Only counts 1 and 2 set a title; any other count keeps the title from the layout or
            // an earlier bind. setData passes the parsed number of guests here as numberOfRooms.
            titleText.setText(getContext().getString(R.string.Hotel_Search_SingleRoom));
        } else if (numberOfRooms == 2) {
            titleText.setText(getContext().getString(com.garnolor.android.common.R.string.Hotel_Search_DoubleRoom));
        }
        roomNumberText.setText(getResources().getString(R.string.simple_int_pattern, index));
        // The subtitle uses the type value of the first description, or null when the list is
        // empty, its first entry is null or its type is null.
        if (roomDescription != null && roomDescription.size() > 0) {
            final HRSHotelRoomDescription description = roomDescription.get(0);
            if (description != null) {
                final HRSHotelRoomDescriptionType roomDescriptionType = description.getRoomDescriptionType();
                setSubtitle(roomDescriptionType != null ? roomDescriptionType.getValue() : null, numberOfRooms);
            } else {
                setSubtitle(null, numberOfRooms);
            }
        } else {
            setSubtitle(null, numberOfRooms);
        }
    }

    /**
     * Set prices
     *
     * @param roomPrice               The room price
     * @param totalRoomPrice          The total room price
     * @param breakfastDescription    The breakfast description
     * @param breakfastPrice          The breakfast price
     * @param breakfastHotelPrice     The breakfast hotel price
     * @param userHasHrsContract      if the user has hrs contract
     * @param hotelChainId            The current hotel chain id
     */
    public final void setPrice(final HRSPrice roomPrice, final HRSPrice totalRoomPrice, final String breakfastDescription,
                               final HRSPrice breakfastPrice, final HRSPrice breakfastHotelPrice,
                               final boolean userHasHrsContract, final String hotelChainId) {
        // Set prices of the rooms
        priceView.setTotalPrices(totalRoomPrice, null, userHasHrsContract, false, hotelChainId);

        // Set breakfast information
        String breakfastInfo = offerFormatter.getBreakfastInfo(breakfastDescription, breakfastPrice,
                breakfastHotelPrice, roomPrice, true, true, false, getContext(), userHasHrsContract, hotelChainId);
        priceView.setBreakfastInfo(breakfastInfo, null);

        // A per-night amount of exactly 0 hides the text. Any other amount is formatted with the
        // room price's currency and placed into the per-night string, and only this branch reads
        // roomPrice's currency.
        double busi_pn = priceCalculator.getPricePerNight(roomPrice, hotelChainId, userHasHrsContract);
        if (busi_pn != 0) {
            String pricePerNight = priceFormatter.format(busi_pn, roomPrice.getIsoCurrency(), true);
            pricePerNightText.setText(getContext().getString(R.string.Hotel_Detail_Offer_Price_Amount_Per_Night, pricePerNight));
            pricePerNightText.setVisibility(View.VISIBLE);
        } else {
            pricePerNightText.setVisibility(View.GONE);
        }
    }

    /**
     * Set the subtitle
     *
     * @param roomDescriptionType The room description type
     * @param pluralCount         The count used for the plural form
     */
    public final void setSubtitle(final String roomDescriptionType, final int pluralCount) {
        // Concatenating with "" turns whatever the formatter returns into a String before it is
        // set.
        final String desc = "" + RoomSubtitleFormatter.format(roomDescriptionType, pluralCount, getContext(), false);
        subtitleText.setText(desc);
    }

    /**
     * Update the visibility of title and subtitle
     *
     * @param showDescription If description is shown
     * @param showRoomNumbers If room numbers are shown
     */
    public final void updateTitleVisibility(final boolean showDescription, final boolean showRoomNumbers) {
        // When the description is hidden, the subtitle text is copied into the title before the
        // subtitle is hidden, so this must run after setSubtitle; setData calls it after
        // setRoomDescription. The room number shows only when both flags are true.
        if (showDescription) {
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(subtitleText.getText());
            subtitleText.setVisibility(GONE);
        }
        if (showDescription && showRoomNumbers) {
            roomNumberText.setVisibility(View.VISIBLE);
        } else {
            roomNumberText.setVisibility(View.GONE);
        }
    }

    /**
     * Set room image view
     *
     * @param description      The room description
     * @param numberOfGuests   The number of guests
     * @param bedConfiguration The bed configuration
     * @param images           The images
     */
    public final void setRoomImageFromMedia(
            final List<HRSHotelRoomDescription> description,
            final String numberOfGuests,
            final String bedConfiguration,
            final List<HotelModel.MediaModel> images) {
        final String imageUrl;
        // The resolver gets the type value of the first description, or null when the list is
        // empty, its first entry is null or its type is null. The three branches differ only in
        // that argument.
        if (description != null && description.size() > 0) {
            final HRSHotelRoomDescriptionType roomDescriptionType =
                    description.get(0) != null ? description.get(0).getRoomDescriptionType() : null;
            if (roomDescriptionType != null) {
                imageUrl = RoomImageResolver.resolveImageUrl(roomDescriptionType.getValue(), numberOfGuests, bedConfiguration, images, offerFormatter);
            } else {
                imageUrl = RoomImageResolver.resolveImageUrl(null, numberOfGuests, bedConfiguration, images, offerFormatter);
            }
        } else {
            imageUrl = RoomImageResolver.resolveImageUrl(null, numberOfGuests, bedConfiguration, images, offerFormatter);
        }
        loadImage(imageUrl);
    }

    /**
     * Load image in imageview
     *
     * @param url The url
     */
    public final void loadImage(final String url) {
        // The request uses full disk caching, center-crop and no animation, and all options are
        // applied before start() is called.
        ImageLoader.Request request = ImageLoader.getInstance().with(getContext()).load(url);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(roomImage);
        request.centerCrop();
        request.dontAnimate();
        request.start();
    }

    @Override
    public void onClick(final View view) {
        // Both conditions buttons report to offerDetailsListener and the further-rates button to
        // furtherRoomRatesListener. With no listener set, a click does nothing. The title sent is
        // whatever the card shows now, which updateTitleVisibility may have replaced with the
        // subtitle.
        switch (view.getId()) {
            case R.id.room_card_conditions_button:
            case R.id.room_card_conditions_button_separated:
                if (offerDetailsListener != null) {
                    offerDetailsListener.onOfferDetailsClicked(titleText.getText().toString(), position, roomId);
                }
                break;
            case R.id.room_card_further_room_rates_button:
                if (furtherRoomRatesListener != null) {
                    furtherRoomRatesListener.onFurtherRoomRatesClicked(titleText.getText().toString(), position);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set ButtonCallback that is called on button click.
     *
     * @param listener The listener
     */
    public void setOnFurtherRoomRatesClickedCallback(final OnFurtherRoomRatesClickedListener listener) {
        this.furtherRoomRatesListener = listener;
    }

    /**
     * Set ButtonCallback that is called on button click.
     *
     * @param listener The listener
     */
    public void setOnOfferDetailsButtonClickedCallback(final OfferDetailsListener listener) {
        this.offerDetailsListener = listener;
    }

    /**
     * Is selected in Carousel view
     *
     * @param selected Is the current card selected
     */
    @Override
    public void setSelected(final boolean selected) {
        // Selection is shown only through the radio button and the bar marker, and super is not
        // called. The marker becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        selectionRadioButton.setChecked(selected);
        if (selected) {
            selectionBarMarker.setVisibility(View.VISIBLE);
        } else {
            selectionBarMarker.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only stores the mode; the views change when updateViewMode runs, which setData does at its
     * end.
     */
    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

}
