/*
 * A LinearLayout card for one room of a booking form that shows the room's category, rate label,
 * cancellation conditions, flex icon, image and optional price, and collects name and email for up
 * to two guests. Each constructor runs initViews, which injects dependencies, inflates the layout
 * into the card, looks up the child views and attaches text watchers and a jalousie listener.
 * setData then fills the display from the rate manager and offer detail; it sets roomType first
 * because the description, price title and second guest visibility all depend on it. The validate
 * methods set or clear field errors as a side effect, and getFirstInvalidField combines them into
 * one answer. Per-room state is read back from a Bundle under keys prefixed with the room index.
 */
package com.garnolor.android.reservationmask.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvalix.jalousie.IndicatedLinearLayoutJalousie;
import com.velvalix.jalousie.JalousieListener;
import com.velvalix.jalousie.LinearLayoutJalousie;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.R;
import com.garnolor.android.common.domainutil.HotelDetailRateManager;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.soapcore.baseclasses.BaseHRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescriptionType;
import com.garnolor.android.common.widget.JoloPriceView;
import com.garnolor.android.common.widget.PriceLabelView;
import com.garnolor.android.reservationmask.JoloBookingMaskFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppComponentProvider;
import unnamed.BooleanHelper;
import unnamed.ClickListenerFactory;
import unnamed.HotelMediaMapper;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;
import unnamed.PriceLabelTypeMapper;
import unnamed.PropertyListener;
import unnamed.PushRegistrar;
import unnamed.RoomDescriptionFormatter;
import unnamed.RoomImageResolver;
import unnamed.StringUtils;

public class BookingMaskRoomCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by setData and read by setShowRoomPrice; setPriceDetails runs only when it is true.
     */
    public boolean priceVisible;
    /**
     * Null until setData runs, so getRoomId returns null before then; onClick reads its id to open
     * the offer description dialog.
     */
    public HRSHotelAvailRoomCriterion roomCriterion;
    public PriceFormatter priceFormatter;
    /**
     * Used as the "N. " prefix of the room description when greater than zero.
     */
    public int roomIndex;
    public ImageView roomImage;
    public TextView categoryText;
    public PriceLabelView rateLabel;
    public TextView conditionsInfo1;
    public TextView conditionsInfo2;
    public TextView conditionsInfo3;
    public LinearLayout secondGuestContainer;
    public EditText firstGuestFirstName;
    public EditText firstGuestLastName;
    public EditText firstGuestEmail;
    public EditText secondGuestFirstName;
    public EditText secondGuestLastName;
    public EditText secondGuestEmail;
    public JoloPriceView priceView;
    public LinearLayout priceWrapper;
    /**
     * 1 for single, 2 for double, otherwise the default 0; only setRoomType writes it, and that
     * only happens for the two known room type strings.
     */
    public int roomType;
    /**
     * Built by setRoomDescriptionType and passed to the offer description dialog on a conditions
     * button click.
     */
    public String roomDescriptionText;
    /**
     * Only the constructor that takes a listener assigns it; FieldTextWatcher calls it when a
     * profile field changes after bookingProfileLoaded became true.
     */
    public PropertyListener propertyChangeListener;
    /**
     * Gates change reporting in FieldTextWatcher.afterTextChanged; setFirstGuestNameQuietly turns
     * it off while writing profile values and back on afterwards.
     */
    public boolean bookingProfileLoaded;
    /**
     * The first guest's two watchers are kept in fields so restoreState can seed their
     * previousText; the second guest's watchers are not kept.
     */
    public FieldTextWatcher firstNameWatcher;
    public FieldTextWatcher lastNameWatcher;
    public Fragment fragment;
    public IndicatedLinearLayoutJalousie guestNamesJalousie;

    /**
     * Must run after all four name fields are looked up, which initViews ensures by calling it
     * last among the guest fields. Email fields get no watcher, so their errors are not cleared on
     * typing.
     */
    public final void addTextWatchers() {
        firstNameWatcher = new FieldTextWatcher(firstGuestFirstName);
        lastNameWatcher = new FieldTextWatcher(firstGuestLastName);
        firstGuestFirstName.addTextChangedListener(firstNameWatcher);
        firstGuestLastName.addTextChangedListener(lastNameWatcher);
        secondGuestFirstName.addTextChangedListener(new FieldTextWatcher(secondGuestFirstName));
        secondGuestLastName.addTextChangedListener(new FieldTextWatcher(secondGuestLastName));
    }

    public final void clearAllErrors() {
        // getAllInputFields returns Views, but every entry is an EditText, so the raw cast lets
        // the loop call setError directly.
        ArrayList<EditText> allInputFields = (ArrayList<EditText>) (ArrayList) getAllInputFields();
        for (EditText item : allInputFields) {
            item.setError(null);
        }
    }

    /**
     * Builds a new list of all six input fields on every call, first guest then second guest;
     * clearAllErrors and hasAnyError both iterate it.
     */
    public ArrayList<View> getAllInputFields() {
        ArrayList<View> inputFields = new ArrayList<>();
        inputFields.add(firstGuestFirstName);
        inputFields.add(firstGuestLastName);
        inputFields.add(firstGuestEmail);
        inputFields.add(secondGuestFirstName);
        inputFields.add(secondGuestLastName);
        inputFields.add(secondGuestEmail);
        return inputFields;
    }

    public String getFirstGuestEmail() {
        return firstGuestEmail.getText().toString();
    }

    public String getFirstGuestFistName() {
        return firstGuestFirstName.getText().toString();
    }

    public String getFirstGuestLastName() {
        return firstGuestLastName.getText().toString();
    }

    /**
     * Each validate call sets or clears its field's error as a side effect, so the order below
     * decides both the result and which errors remain shown. Only the first failing field is kept.
     * Example: first name empty, last name "Doe", email empty gives firstGuestFirstName with its
     * error shown. With all three first guest fields empty, both name errors are set, then cleared
     * by the check further down, and result is reset to null, so a blank first guest is not
     * reported.
     */
    public View getFirstInvalidField() {
        // A first guest without any input is not reported,
        // the second guest is only checked once any of its fields has input
        View result = null;

        if (!validateFirstGuestFirstName()) {
            result = firstGuestFirstName;
        }
        if (!validateFirstGuestLastName() && result == null) {
            result = firstGuestLastName;
        }
        if (!validateFirstGuestEmail() && result == null) {
            result = firstGuestEmail;
        }
        // Calls the two validators again, which set the errors once more, so the clearing below
        // must come after this condition.
        if (!validateFirstGuestFirstName() && !validateFirstGuestLastName() && TextUtils.isEmpty(firstGuestEmail.getText())) {
            firstGuestFirstName.setError(null);
            firstGuestLastName.setError(null);
            result = null;
        }
        // When the first guest is blank, result is null here, so an invalid second guest field can
        // still become the result.
        if (hasSecondGuestData()) {
            if (!validateSecondGuestFirstName() && result == null) {
                result = secondGuestFirstName;
            }
            if (!validateSecondGuestLastName() && result == null) {
                result = secondGuestLastName;
            }
            if (!validateSecondGuestEmail() && result == null) {
                result = secondGuestEmail;
            }
            if (!validateSecondGuestFirstName() && !validateSecondGuestLastName() && TextUtils.isEmpty(secondGuestEmail.getText())) {
                secondGuestFirstName.setError(null);
                secondGuestLastName.setError(null);
                result = null;
            }
        } else {
            // Without this, errors from an earlier check would stay visible after the user empties
            // all second guest fields.
            secondGuestFirstName.setError(null); // remove possibly previously set errors
            secondGuestLastName.setError(null);
        }
        return result;
    }

    public Integer getRoomId() {
        return (roomCriterion != null) ? roomCriterion.getId() : null;
    }

    public String getSecondGuestEmail() {
        return secondGuestEmail.getText().toString();
    }

    public String getSecondGuestFirstName() {
        return secondGuestFirstName.getText().toString();
    }

    public String getSecondGuestLastName() {
        return secondGuestLastName.getText().toString();
    }

    /**
     * Looks only at the error texts left by the last validate or clear calls, not at the current
     * field contents.
     */
    public boolean hasAnyError() {
        ArrayList<EditText> allInputFields = (ArrayList<EditText>) (ArrayList) getAllInputFields();
        for (EditText item : allInputFields) {
            if (!TextUtils.isEmpty(item.getError())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as any one of the three second guest fields has text; getFirstInvalidField uses
     * it to decide whether the second guest is checked at all.
     */
    public boolean hasSecondGuestData() {
        return !TextUtils.isEmpty(getSecondGuestFirstName())
            || !TextUtils.isEmpty(getSecondGuestLastName())
            || !TextUtils.isEmpty(getSecondGuestEmail());
    }

    /**
     * Injection runs first, then the layout is inflated with this card as its root; every
     * findViewById below depends on that inflation.
     */
    public final void initViews() {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        LayoutInflater.from(getContext()).inflate(R.layout.jolo_view_booking_mask_room_card, this);
        roomImage = (ImageView)findViewById(R.id.booking_mask_room_image);
        categoryText = (TextView)findViewById(R.id.booking_mask_room_category_text);
        rateLabel = (PriceLabelView)findViewById(R.id.booking_mask_room_rate_label);
        conditionsInfo1 = (TextView)findViewById(R.id.booking_mask_room_conditions_info_1);
        conditionsInfo2 = (TextView)findViewById(R.id.booking_mask_room_conditions_info_2);
        conditionsInfo3 = (TextView)findViewById(R.id.booking_mask_room_conditions_info_3);
        ((TextView)findViewById(R.id.booking_mask_room_conditions_button)).setOnClickListener(ClickListenerFactory.create(this));
        secondGuestContainer = (LinearLayout)findViewById(R.id.booking_mask_room_2nd_guest_name_container);
        firstGuestFirstName = (EditText) findViewById(R.id.booking_mask_1st_guest_firstName);
        firstGuestLastName = (EditText) findViewById(R.id.booking_mask_1st_guest_LastName);
        firstGuestEmail = (EditText) findViewById(R.id.booking_mask_1st_guest_Email);
        guestNamesJalousie = (IndicatedLinearLayoutJalousie) findViewById(R.id.booking_mask_room_guest_wrapperJalousie);
        // The listener clears all field errors when the jalousie starts the action handled in
        // JalousieStateListener.
        guestNamesJalousie.getLinearLayoutJalousie().addJalousieListener(new JalousieStateListener());

        secondGuestFirstName = (EditText) findViewById(R.id.booking_mask_2nd_guest_firstName);
        secondGuestLastName = (EditText) findViewById(R.id.booking_mask_2nd_guest_LastName);
        secondGuestEmail = (EditText) findViewById(R.id.booking_mask_2nd_guest_Email);
        // Runs after all four name fields are found; earlier, addTextWatchers would meet null
        // fields.
        addTextWatchers();
        priceWrapper = (LinearLayout) findViewById(R.id.booking_mask_room_card_price_wrapping_layout);
        priceView = (JoloPriceView) findViewById(R.id.booking_mask_room_card_price_view);
    }

    /**
     * False when the jalousie was not found as well as when it is collapsed.
     */
    public boolean isGuestNamesViewExpanded() {
        return (guestNamesJalousie != null && guestNamesJalousie.getLinearLayoutJalousie().isExpanded());
    }

    @Override
    public void onClick(View v) {
        // Only the conditions button is handled, and the dialog only opens when the hosting
        // fragment is a JoloBookingMaskFragment and the room criterion has an id.
        if (v.getId() == R.id.booking_mask_room_conditions_button) {
            if (fragment != null && fragment instanceof JoloBookingMaskFragment) {
                Integer id = roomCriterion.getId();
                if (id != null) {
                    ((JoloBookingMaskFragment)fragment).showOfferDescriptionDialogFragment(roomDescriptionText, id);
                }
            }
        }
    }

    /**
     * Keys are the room index followed by a fixed name, so room 2 reads "2first_guest_forename". A
     * missing key gives null, which the EditText shows as empty text. Each setText here also runs
     * the field watchers, so a change may be reported when bookingProfileLoaded is already true.
     */
    public void restoreGuestState(Bundle savedInstanceState, int roomIndex) {
        setFirstGuest(savedInstanceState.getString(roomIndex + "first_guest_forename"),
            savedInstanceState.getString(roomIndex + "first_guest_lastname"),
            savedInstanceState.getString(roomIndex + "first_guest_email"));
        setSecondGuest(savedInstanceState.getString(roomIndex + "second_guest_forename"),
            savedInstanceState.getString(roomIndex + "second_guest_lastname"),
            savedInstanceState.getString(roomIndex + "second_guest_email"));
        // The boolean stored under this key is passed as the expanded flag, so a missing key
        // yields false and collapses the guest names view.
        setGuestNamesViewExpanded(savedInstanceState.getBoolean(roomIndex + "room_view_collapsed"));
    }

    /**
     * Requires priceFormatter to be set, since the cancellation texts, rate category, room type id
     * and breakfast info all go through it.
     */
    public void setData(HotelDetailRateManager hotelDetailRateManager, HRSHotelDetail hotelDetail,
            HRSHotelAvailRoomCriterion roomCriterion, HRSHotelOfferDetail hotelOfferDetail,
            boolean isPriceVisible, int roomIndex, Fragment fragment, boolean isRoomView) {
        this.roomCriterion = roomCriterion;
        this.fragment = fragment;
        this.roomIndex = roomIndex;
        // Room types other than "single" and "double" leave roomType and the jalousie visibility
        // unchanged.
        if ("single".equals(roomCriterion.getRoomType())) {
            setRoomType(1);
        } else if ("double".equals(roomCriterion.getRoomType())) {
            setRoomType(2);
        }
        // show flex rate icon
        if (BooleanHelper.isTrue(hotelOfferDetail.getFlexOffer())) {
            // The flex icon's visibility is set on every call, so a reused card shows the state of
            // its latest offer.
            findViewById(R.id.booking_room_card_flex_rate_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.booking_room_card_flex_rate_view).setVisibility(GONE);
        }
        // The same flex flag also selects which cancellation texts appear and whether the third
        // condition row stays visible.
        setReservationType(hotelDetailRateManager.getCancellationTexts(hotelOfferDetail, getContext(), priceFormatter), BooleanHelper.isTrue(hotelOfferDetail.getFlexOffer()));
        setRateLabel(hotelDetailRateManager.getRateCategory(hotelOfferDetail, priceFormatter));
        // Runs after setRoomType because the description text is formatted with roomType.
        setRoomDescription(hotelOfferDetail.getRoomDescriptions());
        // The id combines the requested room type with the offer's different room type and is used
        // only to pick the room image.
        int roomTypeId = priceFormatter.getRoomTypeId(roomCriterion.getRoomType(), hotelOfferDetail.getDifferentRoomType());
        loadRoomImage(hotelDetail, hotelOfferDetail.getRoomDescriptions(), roomTypeId, roomCriterion);
        this.priceVisible = isPriceVisible;
        // When the price is not visible, the price view keeps whatever it showed before.
        if (this.priceVisible) {
            setPriceDetails(hotelDetailRateManager, hotelOfferDetail, isRoomView);
        }
        // Called last so the second guest container matches the roomType chosen above.
        updateViewsForRoomType();
    }

    /**
     * Each setText triggers the field watchers, so errors are cleared for non-empty values and a
     * profile change may be reported.
     */
    public void setFirstGuest(String firstName, String lastName, String email) {
        firstGuestFirstName.setText(firstName);
        firstGuestLastName.setText(lastName);
        firstGuestEmail.setText(email);
    }

    public void setFirstGuestName(String firstName, String lastName) {
        // overwrite always
        firstGuestFirstName.setText(firstName);
        firstGuestLastName.setText(lastName);
    }

    /**
     * The work is posted to the view's message queue, so it runs after the current layout pass;
     * the indicator is updated before the jalousie moves. Nothing happens when the jalousie was
     * not found.
     */
    public void setGuestNamesViewExpanded(final boolean expand) {
        if (guestNamesJalousie != null) {
            final LinearLayoutJalousie jalousie = guestNamesJalousie.getLinearLayoutJalousie();
            guestNamesJalousie.post(new Runnable() {
                public void run() {
                    guestNamesJalousie.updateIndicator(expand);
                    if (expand)
                        jalousie.expand(false);
                    else
                        jalousie.collapse();
                }
            });
        }
    }

    /**
     * Acts only on exactly three texts; null or any other size leaves the previous texts in place.
     * For flex offers the third row is hidden and texts 1 and 2 fill rows one and two, so text 0
     * is not shown. Otherwise all three texts fill the three rows, and the third row is made
     * visible again.
     */
    public void setReservationType(List<CharSequence> cancellationTexts, boolean flexOffer) {
        if (cancellationTexts != null && cancellationTexts.size() == 3) {
            if (flexOffer) {
                findViewById(R.id.booking_mask_room_conditions_info_3_bullet).setVisibility(GONE);
                conditionsInfo3.setVisibility(GONE);
                ((TextView)findViewById(R.id.booking_mask_room_conditions_info_1_bullet)).setText("\u2022 ");
                conditionsInfo1.setText(cancellationTexts.get(1));
                ((TextView)findViewById(R.id.booking_mask_room_conditions_info_2_bullet)).setText("\u2022 ");
                conditionsInfo2.setText(cancellationTexts.get(2));
            } else if (cancellationTexts.size() == 3) {
                findViewById(R.id.booking_mask_room_conditions_info_3_bullet).setVisibility(VISIBLE);
                conditionsInfo3.setVisibility(VISIBLE);
                ((TextView)findViewById(R.id.booking_mask_room_conditions_info_1_bullet)).setText("\u2022 ");
                conditionsInfo1.setText(cancellationTexts.get(0));
                ((TextView)findViewById(R.id.booking_mask_room_conditions_info_2_bullet)).setText("\u2022 ");
                conditionsInfo2.setText(cancellationTexts.get(1));
                ((TextView)findViewById(R.id.booking_mask_room_conditions_info_3_bullet)).setText("\u2022 ");
                conditionsInfo3.setText(cancellationTexts.get(2));
            }
        }
    }

    public void setSecondGuest(String firstName, String lastName, String email) {
        secondGuestFirstName.setText(firstName);
        secondGuestLastName.setText(lastName);
        secondGuestEmail.setText(email);
    }

    /**
     * The price shows only when both the room view flag and priceVisible are true; otherwise the
     * wrapper is removed from the layout.
     */
    public void setShowRoomPrice(boolean isRoomView) {
        if (isRoomView && priceVisible) {
            priceWrapper.setVisibility(VISIBLE);
        } else {
            priceWrapper.setVisibility(GONE);
        }
    }

    /**
     * toCurrency comes from the hotel detail's ISO3 country and is null when the rate manager has
     * no offer or the offer has no hotel detail.
     */
    public final void setPriceDetails(HotelDetailRateManager hotelDetailRateManager, HRSHotelOfferDetail hotelOfferDetail, boolean isRoomView) {
        HRSHotelDetailAvailHotelOffer hotelOffer = hotelDetailRateManager.getHotelOffer();
        HRSHotel hotelDetail = hotelOffer != null ? hotelOffer.getHotelDetail() : null;
        String toCurrency = hotelDetail != null ? hotelDetail.getIso3Country() : null;

        priceView.setTotalPrices(hotelOfferDetail.getTotalPriceHotel(),
            hotelOfferDetail.getTotalPriceCustomer(), isRoomView, false,
            toCurrency);
        String breakfast = hotelOfferDetail.getBreakfastType();
        String breakfastInfo = priceFormatter.getBreakfastInfo(breakfast,
            hotelOfferDetail.getAverageBreakfastPriceCustomer(),
            hotelOfferDetail.getAverageBreakfastPriceHotel(),
            hotelOfferDetail.getAverageRoomPriceCustomer(), false, false, false,
            getContext(), isRoomView, toCurrency);
        // Stays null unless the rate manager reports a currency mismatch, so the price view then
        // receives only the primary breakfast text.
        String breakfastInfoAlt = null;
        if (hotelDetailRateManager.isCurrencyMismatch()) {
            breakfastInfoAlt = priceFormatter.getDetailedBreakfastInfo(breakfast,
                hotelOfferDetail.getAverageBreakfastPriceCustomer(),
                hotelOfferDetail.getAverageBreakfastPriceHotel(),
                hotelOfferDetail.getAverageRoomPriceCustomer(), false, true,
                true, true, getContext(), isRoomView, toCurrency);
        }
        priceView.setBreakfastInfo(breakfastInfo, breakfastInfoAlt);
        // Only roomType 1 and 2 set a title label, so a card with roomType 0 keeps the view's
        // existing title.
        if (roomType == 1) {
            priceView.setTitleTextLabel(getContext().getString(R.string.Hotel_Detail_SingleRoom_Abbr));
        } else if (roomType == 2) {
            priceView.setTitleTextLabel(getContext().getString(R.string.Hotel_Detail_DoubleRoom_Abbr));
        }
    }

    /**
     * Sets the first guest name from the booking profile and afterwards marks the booking profile as loaded, so that
     * later text changes are reported as changes of the profile content
     */
    public void setFirstGuestNameQuietly(String firstName, String lastName) {
        // no change is reported while the booking profile itself is being set
        bookingProfileLoaded = false;
        // The watchers still run during these calls and record the profile values as previousText,
        // so the next user edit is compared against them.
        firstGuestFirstName.setText(firstName);
        firstGuestLastName.setText(lastName);
        bookingProfileLoaded = true;
    }

    /**
     * First tries an image matching the type value of the first room description. If that gives no
     * URL, it falls back to a lookup without a type and records on the room criterion that no
     * matching image was found. The request is configured with disk caching and the target view
     * before it is prepared and executed.
     */
    public final void loadRoomImage(HRSHotelDetail hotelDetail, List<HRSHotelRoomDescription> roomCriteria, int roomTypeId, HRSHotelAvailRoomCriterion room) {
        String roomImageUrl = null;
        if (roomCriteria != null && roomCriteria.size() > 0) {
            BaseHRSHotelRoomDescription baseHRSHotelRoomDescription = roomCriteria.get(0);
            if (baseHRSHotelRoomDescription.getRoomDescriptionType() != null) {
                List<HotelMedia> medias = HotelMediaMapper.toHotelMedia(hotelDetail
                        .getMedia());
                HRSHotelRoomDescriptionType hrsHotelRoomDescriptionType = baseHRSHotelRoomDescription
                        .getRoomDescriptionType();
                roomImageUrl = RoomImageResolver.resolveImageUrl(medias,
                        hrsHotelRoomDescriptionType != null ? hrsHotelRoomDescriptionType.getValue() : null, roomTypeId);
            }
        }
        // A missing description list, an empty one or a null description type all lead to this
        // fallback.
        if (roomImageUrl == null) {
            roomImageUrl = RoomImageResolver.resolveImageUrl(HotelMediaMapper.toHotelMedia(hotelDetail.getMedia()), null, roomTypeId);
            room.setFoundImage(false);
        } else {
            room.setFoundImage(true);
        }
        ImageLoader.Request builder =
                ImageLoader.getInstance().with(getContext()).load(roomImageUrl);
        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.into(roomImage);
        builder.prepare();
        builder.execute();
    }

    /**
     * Maps the numeric rate category from the rate manager to a label type for the price label
     * view.
     */
    private void setRateLabel(int rateCategory) {
        rateLabel.setLabelType(PriceLabelTypeMapper.fromRateCategory(rateCategory));
    }

    /**
     * Only the first room description is used, and a missing list or type gives a null description
     * for the formatter.
     */
    private void setRoomDescription(List<HRSHotelRoomDescription> criteriaList) {
        String roomDescription = null;
        if (criteriaList != null && criteriaList.size() > 0) {
            HRSHotelRoomDescriptionType type = criteriaList.get(0).getRoomDescriptionType();
            roomDescription = (type != null) ? type.getValue() : null;
        }
        setRoomDescriptionType(roomDescription);
    }

    /**
     * Example: roomIndex 2 gives "2. " plus the formatted description, while roomIndex 0 gives no
     * prefix. The same text becomes the card's content description for accessibility and is kept
     * for the conditions dialog.
     */
    private void setRoomDescriptionType(String baseDescriptionType) {
        String roomDescriptionTextLocal = (roomIndex > 0) ? roomIndex + ". " : "";
        roomDescriptionTextLocal += RoomDescriptionFormatter.format(baseDescriptionType, roomType, getContext(), true);
        roomDescriptionText = roomDescriptionTextLocal;
        categoryText.setText(roomDescriptionText);
        setContentDescription(roomDescriptionText);
    }

    /**
     * The guest names jalousie becomes visible only through this method, so cards whose room type
     * is neither single nor double keep its layout default.
     */
    private void setRoomType(int roomType) {
        this.roomType = roomType;
        guestNamesJalousie.setVisibility(VISIBLE);
    }

    /**
     * Update the text field of the first name if it still contains the given name or if forced
     */
    public void updateFirstGuestFirstName(String fname, String lname, boolean force_fname) {

        // The field is set to the second argument lname, not fname. Example: field "Ann", fname
        // "Ann", lname "Anna", not forced, gives "Anna"; a field holding "Bob" stays "Bob". When
        // forced, the check below runs on the new text as well.
        if (force_fname) {
            firstGuestFirstName.setText(lname);
        }
        if (firstGuestFirstName.getText().toString().equals(fname)) {
            firstGuestFirstName.setText(lname);
        }
    }

    /**
     * Update the text field of the lastname if it was not manually changed. If a different last name was present
     * (could have been entered by the user ) then it is kept
     */
    public void updateFirstGuestLastName(String last_name, String entered_last_name_watcher,
            boolean force_fname) {

        // Forcing replaces the last name unconditionally; otherwise it is replaced only while it
        // still equals last_name, so a name typed in by the user is kept.
        if (force_fname) {
            firstGuestLastName.setText(entered_last_name_watcher);
        } else if (firstGuestLastName.getText().toString().equals(last_name)) {

            firstGuestLastName.setText(entered_last_name_watcher);
        }
    }

    /**
     * Restore the last remembered first and last name and whether the booking profile was loaded
     */
    public void restoreState(Bundle savedInstanceState) {
        // The watchers exist once initViews has run. With a seeded previousText, the first text
        // change after restore is compared against the saved value; a missing key leaves null, so
        // that change is not reported.
        lastNameWatcher.setPreviousText(savedInstanceState.getString("last_lastname_saved"));
        firstNameWatcher.setPreviousText(savedInstanceState.getString("last_firstname_saved"));
        // A missing key yields false, so no changes are reported until a profile is applied again
        // through setFirstGuestNameQuietly.
        bookingProfileLoaded = savedInstanceState.getBoolean("bookingProfileLoaded");
    }

    /**
     * An empty email counts as valid; only non-empty text is matched against the platform's email
     * address pattern. Success clears any earlier error, so this also works as an error reset.
     */
    public final boolean validateFirstGuestEmail() {
        String eMail = firstGuestEmail.getText().toString();
        if (!StringUtils.isEmpty(eMail) && !Patterns.EMAIL_ADDRESS.matcher(eMail).matches()) {
            firstGuestEmail.setError(getContext().getString(R.string.Reservation_Error_Email));
            return false;
        }
        firstGuestEmail.setError(null);
        return true;
    }

    /**
     * Fails only on empty text; any non-empty value, even whitespace, passes and clears the error.
     */
    public final boolean validateFirstGuestFirstName() {
        if (TextUtils.isEmpty(firstGuestFirstName.getText())) {
            firstGuestFirstName.setError(getContext().getString(R.string.Reservation_Error_FirstName));
            return false;
        }
        firstGuestFirstName.setError(null);
        return true;
    }

    public final boolean validateFirstGuestLastName() {
        if (TextUtils.isEmpty(firstGuestLastName.getText())) {
            firstGuestLastName.setError(getContext().getString(R.string.Reservation_Error_LastName));
            return false;
        }
        firstGuestLastName.setError(null);
        return true;
    }

    /**
     * Same rule as the first guest's email: empty is valid, non-empty text must match the email
     * pattern.
     */
    public final boolean validateSecondGuestEmail() {
        String eMail = secondGuestEmail.getText().toString();
        if (!StringUtils.isEmpty(eMail) && !Patterns.EMAIL_ADDRESS.matcher(eMail).matches()) {
            secondGuestEmail.setError(getContext().getString(R.string.Reservation_Error_Email));
            return false;
        }
        secondGuestEmail.setError(null);
        return true;
    }

    public final boolean validateSecondGuestFirstName() {
        if (TextUtils.isEmpty(secondGuestFirstName.getText())) {
            secondGuestFirstName.setError(getContext().getString(R.string.Reservation_Error_FirstName));
            return false;
        }
        secondGuestFirstName.setError(null);
        return true;
    }

    public final boolean validateSecondGuestLastName() {
        if (TextUtils.isEmpty(secondGuestLastName.getText())) {
            secondGuestLastName.setError(getContext().getString(R.string.Reservation_Error_LastName));
            return false;
        }
        secondGuestLastName.setError(null);
        return true;
    }

    /**
     * roomType 0 and other values change nothing, so the container keeps its layout visibility.
     */
    public final void updateViewsForRoomType() {
        switch (roomType) {
            case 1:
                // single
                if (secondGuestContainer != null) {
                    secondGuestContainer.setVisibility(GONE);
                }
                break;
            case 2:
                // double
                if (secondGuestContainer != null) {
                    secondGuestContainer.setVisibility(VISIBLE);
                }
                if (firstGuestEmail != null) {
                    // Changes the keyboard action on the first guest's email to Next, so input can
                    // move on to the second guest's fields.
                    firstGuestEmail.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                }
                break;


        }
    }

    /**
     * Cards built from XML through this constructor or the next leave propertyChangeListener
     * unset.
     */
    public BookingMaskRoomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BookingMaskRoomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The only constructor that stores a listener for profile field changes.
     */
    public BookingMaskRoomCardView(Context context, PropertyListener propertyChangeListener) {
        super(context);
        this.propertyChangeListener = propertyChangeListener;
        initViews();

    }

    /**
     * Attached to one name field. It clears that field's error as soon as it has text and
     * remembers the last text to detect changes to profile values.
     */
    public class FieldTextWatcher implements TextWatcher {
        public final EditText editText;
        public String previousText;

        public FieldTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Empty text keeps the current error, so emptying a field does not hide a message that was
         * already shown.
         */
        public final void clearErrorOnInput(String charSequenceNew) {
            if (charSequenceNew != null && charSequenceNew.length() > 0) {
                editText.setError(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            clearErrorOnInput(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A change is reported only when the profile is loaded, a previous text exists and the
            // new text differs. Example: previous "Ann", user types "Anna", so a change is
            // reported; writing "Ann" again reports nothing.
            if (bookingProfileLoaded) {
                if (previousText != null && !StringUtils.areEqual(previousText, s.toString())) {

                    propertyChangeListener.onPropertyChanged("bookingProfileFieldChanged");
                }
            }
            // Recorded on every change, even while reporting is off, so the comparison always uses
            // the latest text.
            this.previousText = s.toString();
        }

        public void setPreviousText(String previousText) {
            this.previousText = previousText;
        }
    }

    /**
     * Reacts to the start of the action numbered 2 by clearing every field error; all other
     * actions, and every action end, are ignored.
     */
    public class JalousieStateListener implements JalousieListener {
        @Override
        public void onActionEnd(int action) {
        }

        @Override
        public void onActionStart(int action, int duration) {
            if (2 == action) {
                BookingMaskRoomCardView.this.clearAllErrors();
            }
        }
    }
}
