/*
 * Decides whether a booking price is over the rate cap and, if so, collects a reason for booking
 * anyway. It does this through either a free-text field or a spinner, depending on the current
 * ReasonSource. Bound properties are exposed through binding annotations, and each setter
 * announces the property names whose getters depend on the changed state. checkPriceLimit sets
 * priceLimitExceeded, which together with reasonSource drives every visibility getter.
 * validateUserInput then checks whichever input is shown and raises the shared error flag.
 */
package com.garnolor.android.reservationmask.corporate.bookingoverratecap;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSIdType;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.soapcore.baseclasses.HRSReason;
import com.garnolor.android.common.soapcore.baseclasses.HRSReasons;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BindingAnnotations;
import unnamed.CurrencyProvider;
import unnamed.Log2;
import unnamed.LogTags;
import unnamed.ReasonSource;
import kotlin.collections.CollectionsKt;
import unnamed.TextUtils2;

public final class BookingOverRateCapPresentationModel extends PresentationModel<Object> {
    /**
     * Used by checkPriceLimit without a null check, so setPriceDisplay must be called before any
     * price check runs.
     */
    public transient CurrencyProvider priceDisplay;

    public boolean isErrorVisible;
    public boolean isErrorFocused;
    public boolean priceLimitExceeded;

    /**
     * Spinner position, where 0 is the placeholder that loadSpinnerReasons always puts first, so 0
     * means no real reason was chosen.
     */
    public int currentSpinnerReasonValue;
    public String freeTextReason = "";
    public String freeTextError;
    public String spinnerError;

    /**
     * Takes the position from the pair's first element and hides any shown error, so a new pick
     * clears the complaint at once.
     */
    @BindingAnnotations.SpinnerSelection(id = R.id.booking_mask_rate_cap_spinner_reason_spinner, property = "PROPERTY_SPINNER_REASON_VALUE")
    public final void setCurrentSpinnerReasonValue(Pair<Integer, String> value) {
        //noinspection NullableProblems
        currentSpinnerReasonValue = value.first;
        setErrorVisible(false);
    }

    public transient List<HRSReason> spinnerReasons = CollectionsKt.emptyList();
    /**
     * Starts as Empty, which matches neither FreeText nor Spinner, so every reason view stays
     * hidden until a source is set.
     */
    public transient ReasonSource reasonSource = ReasonSource.Empty.INSTANCE;

    @BindingAnnotations.ErrorMessage(id = R.id.booking_mask_rate_cap_spinner_reason_error, property = "PROPERTY_SPINNER_ERROR_MESSAGE")
    public final String getSpinnerError() {
        // Returns the message only while the error flag is on and the spinner is the shown input;
        // null clears the error on the view.
        return isErrorVisible && isSpinnerReasonVisible() ? host.getString(R.string.booking_mask_rate_cap_exception_error_message) : null;
    }

    @BindingAnnotations.ErrorMessage(id = R.id.booking_mask_rate_cap_free_text_reason_error, property = "PROPERTY_FREE_TEXT_ERROR_MESSAGE")
    public final String getFreeTextError() {
        return isErrorVisible && isFreeTextReasonVisible() ? host.getString(R.string.booking_mask_rate_cap_exception_error_message) : null;
    }


    @BindingAnnotations.Visibility(id = R.id.booking_mask_rate_cap_free_text_reason_error, property = "PROPERTY_FREE_TEXT_REASON_VISIBILITY")
    public final boolean isFreeTextReasonVisible() {
        return priceLimitExceeded && reasonSource instanceof ReasonSource.FreeText;
    }

    @BindingAnnotations.Visibility(id = R.id.booking_mask_rate_cap_spinner_reason_layout, property = "PROPERTY_SPINNER_REASON_VISIBILITY")
    public final boolean isSpinnerReasonVisible() {
        return priceLimitExceeded && reasonSource instanceof ReasonSource.Spinner;
    }

    @BindingAnnotations.Visibility(id = R.id.booking_mask_rate_cap_text_layout, property = "PROPERTY_LAYOUT_VISIBILITY")
    public final boolean isLayoutVisible() {
        return isFreeTextReasonVisible() || isSpinnerReasonVisible();
    }

    @BindingAnnotations.SpinnerItems(id = R.id.booking_mask_rate_cap_spinner_reason_spinner, property = "booking_mask_rate_cap_spinner_reason_adapter")
    public final List<HRSReason> getSpinnerReasons() {
        return spinnerReasons;
    }

    /**
     * Index 0 is the placeholder, so it yields null just like a hidden spinner. Position 2 returns
     * the second real reason in sorted order.
     */
    public final HRSReason getSelectedSpinnerReason() {
        if (isSpinnerReasonVisible() && currentSpinnerReasonValue != 0) {
            return spinnerReasons.get(currentSpinnerReasonValue);
        }
        return null;
    }

    @BindingAnnotations.SpinnerSelection(id = R.id.booking_mask_rate_cap_spinner_reason_spinner, property = "PROPERTY_SPINNER_REASON_VALUE")
    public final int currentSpinnerReasonIndex() {
        return currentSpinnerReasonValue;
    }

    @BindingAnnotations.TextValue(id = R.id.booking_mask_rate_cap_free_text_reason_text, property = "PROPERTY_BOOKING_MASK_RATE_CAP_FREE_TEXT_REASON")
    public final void setFreeTextReason(String value) {
        freeTextReason = value;
        setErrorVisible(false);
    }

    @BindingAnnotations.TextValue(id = R.id.booking_mask_rate_cap_free_text_reason_text, property = "PROPERTY_BOOKING_MASK_RATE_CAP_FREE_TEXT_REASON")
    public final String getFreeTextReason() {
        return freeTextReason;
    }

    @BindingAnnotations.Focus(id = R.id.booking_mask_rate_cap_free_text_reason_layout, property = "PROPERTY_FREE_TEXT_ERROR_VIEW_FOCUS")
    public final boolean isErrorFocused() {
        return isErrorFocused;
    }

    public final void setPriceDisplay(CurrencyProvider priceDisplay) {
        //noinspection NullableProblems
        this.priceDisplay = priceDisplay;
    }

    /**
     * Returns true when input is missing, meaning the caller should block the booking. A free text
     * of only spaces trims to null or empty. It is then reset to "" and pushed back to the view,
     * and the error is shown. A spinner still on position 0 shows the error too. Focus moves to
     * the error only when the caller asks for it.
     */
    public final boolean validateUserInput(boolean requestFocus) {
        if (isFreeTextReasonVisible()) {
            final String trimmedFreeTextReason = getTrimmedFreeTextReason();
            final boolean emptyFreeTextReason = trimmedFreeTextReason == null || trimmedFreeTextReason.length() == 0;
            if (emptyFreeTextReason) {
                setFreeTextReason("");
                notifyPropertyChanged("PROPERTY_BOOKING_MASK_RATE_CAP_FREE_TEXT_REASON");
            }
            setErrorVisible(emptyFreeTextReason);

        } else if (isSpinnerReasonVisible()) {
            final boolean firstOrNoPositionSelected = currentSpinnerReasonValue == 0;
            setErrorVisible(firstOrNoPositionSelected);

        }

        if (isErrorVisible && requestFocus) {
            setErrorFocused(true);
        }
        return isErrorVisible;
    }


    public final void setReasonSource(ReasonSource source) {
        //noinspection NullableProblems
        reasonSource = source;
        // The list is rebuilt before the visibility notifications so the spinner already holds the
        // new source's reasons when it appears.
        loadSpinnerReasons();
        notifyPropertyChanged("PROPERTY_LAYOUT_VISIBILITY");
        notifyPropertyChanged("PROPERTY_FREE_TEXT_REASON_VISIBILITY");
        notifyPropertyChanged("PROPERTY_SPINNER_REASON_VISIBILITY");
    }

    /**
     * Builds a fresh list headed by the placeholder, then adds the Spinner source's reasons
     * ordered by position, skipping any with null or empty text. For example, positions 2 "A", 1
     * "" and 3 "B" yield placeholder, A, B. Any other source leaves only the placeholder.
     */
    public final void loadSpinnerReasons() {
        ArrayList<HRSReason> updatedReasons = new ArrayList<>();
        HRSReason selectReasonPlaceholder = new HRSReason();
        selectReasonPlaceholder.setText(new HRSIdType(host.getString(R.string.booking_mask_rate_cap_exception_placeholder_reason)));
        updatedReasons.add(selectReasonPlaceholder);

        if (reasonSource instanceof ReasonSource.Spinner) {
            HRSReasons reasons = ((ReasonSource.Spinner) reasonSource).getReasons();
            if (reasons != null) {
                List<HRSReason> reasonList = reasons.getReason();
                if (reasonList != null) {
                    for (HRSReason reason : CollectionsKt.sortedWith(reasonList, new PositionComparator())) {
                        HRSIdType text = reason.getText();
                        CharSequence value = text != null ? text.getValue() : null;
                        if (value != null && value.length() != 0) {
                            updatedReasons.add(reason);
                        } else {
                            Log2.warn(LogTags.tagFor(this), "Trying to add a booking over rate cap spinner reason with a null description and expected position as " + reason.getPosition());
                        }
                    }
                }
            }
        }
        spinnerReasons = updatedReasons;
    }

    /**
     * Marks the limit exceeded when any offer's average customer room price is above the given cap
     * price. Both are converted through priceDisplay for the hotel. For example, a cap of 100 and
     * an offer averaging 120 turn the flag on. Nothing here ever turns it off. Offers without an
     * average price are skipped.
     */
    public final void checkPriceLimit(HRSPrice price, List<HRSHotelOfferDetail> hotelOfferDetailList, String hotelId) {
        if (price != null && hotelOfferDetailList != null) {
            // A price with neither a gross nor a net amount cannot be compared, so the current
            // state is kept.
            if (price.getGrossAmount() == null && price.getNetAmount() == null) {
                return;
            }

            final double priceCurrency = priceDisplay.convertPrice(price, hotelId);
            final Iterator<HRSHotelOfferDetail> iterator = hotelOfferDetailList.iterator();
            while (iterator.hasNext()) {
                final HRSHotelOfferDetail hotelOfferDetail = iterator.next();
                final HRSPrice averageRoomPriceCustomer = hotelOfferDetail.getAverageRoomPriceCustomer();
                if (averageRoomPriceCustomer == null) {
                    continue;
                }
                // Once exceeded, further offers cannot change the outcome, so the loop stops at
                // the next offer that has a price.
                if (priceLimitExceeded) {
                    return;
                }
                final double serializablePriceCurrency = priceDisplay.convertPrice(averageRoomPriceCustomer, hotelId);

                if (priceCurrency < serializablePriceCurrency) {
                    setPriceLimitExceeded(true);
                }
            }
        }
    }

    public final String getTrimmedFreeTextReason() {
        // Gives null while the free-text input is hidden, so validation and callers ignore stale
        // text.
        return isFreeTextReasonVisible() ? TextUtils2.trimOrNull(freeTextReason) : null;
    }

    /**
     * Both error properties are announced because each getter combines this flag with its own
     * visibility check.
     */
    public final void setErrorVisible(boolean visible) {
        isErrorVisible = visible;
        notifyPropertyChanged("PROPERTY_FREE_TEXT_ERROR_MESSAGE");
        notifyPropertyChanged("PROPERTY_SPINNER_ERROR_MESSAGE");
    }

    public final void setErrorFocused(boolean isErrorFocused) {
        this.isErrorFocused = isErrorFocused;
        notifyPropertyChanged("PROPERTY_FREE_TEXT_ERROR_VIEW_FOCUS");
    }

    /**
     * Both reason visibilities and the layout visibility depend on this flag, so all three are
     * announced.
     */
    public final void setPriceLimitExceeded(boolean priceLimitExceeded) {
        this.priceLimitExceeded = priceLimitExceeded;
        notifyPropertyChanged("PROPERTY_LAYOUT_VISIBILITY");
        notifyPropertyChanged("PROPERTY_FREE_TEXT_REASON_VISIBILITY");
        notifyPropertyChanged("PROPERTY_SPINNER_REASON_VISIBILITY");
    }
}
