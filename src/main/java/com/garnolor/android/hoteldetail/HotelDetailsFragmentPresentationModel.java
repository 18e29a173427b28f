/*
 * Holds the serializable screen state for one hotel details screen and turns state changes into
 * named property notifications. Button and favorite setters store a value and then pass a property
 * name string to the attached PropertyListener, and that string is how the view learns what to
 * redraw. The view callback, listener, login checker, error reporter, price preferences and loaded
 * hotel details are transient, so they are null after deserialization until their setters run
 * again. Favorite handling starts in onFavoriteClicked and toggleFavorite, and handleFavoriteEvent
 * later re-enables the button or resets the flag depending on the result code.
 */
package com.garnolor.android.hoteldetail;

import android.util.Log;

import com.garnolor.android.R;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;

import java.io.Serializable;

import unnamed.AppPreferences;
import unnamed.ErrorReporter;
import unnamed.FavoriteChangedEvent;
import unnamed.PropertyListener;
import unnamed.SearchFingerprint;

public class HotelDetailsFragmentPresentationModel implements Serializable {

    /**
     * Fixed explicitly, so saved instances can be read back as long as the serialized fields stay
     * compatible.
     */
    public static final long serialVersionUID = 7213221473735695458L;

    public boolean isBookingButtonVisible;
    public String bookingButtonTotalPrice;
    public boolean isBookingButtonEnabled = true;
    public boolean isAvailabilityButtonVisible;
    public boolean searchHasChanged;
    public boolean availabilityCheckRequired;
    public HotelDetailsLoader.LoaderArgumentsModel requestParameters;
    public boolean isRetryRequest;
    public boolean dealMode;
    public boolean shouldTrackChangedSearchParams;
    /**
     * Transient: after the model is restored this is null until setView is called, and
     * getRequestParameters and handleFavoriteEvent use it.
     */
    public transient PresentationCallback view;
    /**
     * Transient, so a restored model has no details until setHotelDetails runs; isSecretDeal and
     * isFavorite answer false while it is null.
     */
    public transient HotelDetailsModel hotelDetails;
    public int currentPagePosition;
    public boolean favoriteButtonEnabled;
    /**
     * Last favorite value that updateFavoriteState has seen. UNKNOWN means no baseline yet, so the
     * next update only records one and shows no favorite message.
     */
    public FavoriteState favoriteState = FavoriteState.UNKNOWN;
    /**
     * -1 means not yet computed; ensureRequestFingerprint fills it only while it still holds -1.
     */
    public int searchFingerprint = -1;
    /**
     * getLastSuccessfulArgs returns a new copy built with the copy constructor, so callers cannot
     * reassign fields of this instance through the result.
     */
    public HotelDetailsLoader.LoaderArgumentsModel lastSuccessfulArgs;
    public transient PropertyListener propertyListener;
    public transient LoginChecker loginChecker;
    public transient ErrorReporter errorReporter;
    public transient AppPreferences priceTracker;

    public void setPriceTracker(final AppPreferences prefs) {
        this.priceTracker = prefs;
    }

    public void setRequestParameters(final HotelDetailsLoader.LoaderArgumentsModel requestParameters) {
        this.requestParameters = requestParameters;
    }

    public void setView(final PresentationCallback view) {
        this.view = view;
    }

    public HotelDetailsModel getHotelDetails() {
        return hotelDetails;
    }

    /**
     * Expects a non-null argument, because updateFavoriteState reads the favorite flag from it
     * right away and compares it with the previous favoriteState.
     */
    public void setHotelDetails(final HotelDetailsModel hotelDetails) {
        this.hotelDetails = hotelDetails;
        updateFavoriteState();
    }

    public boolean isAvailabilityButtonVisible() {
        // Deal mode overrides the stored flag. For example, flag true with dealMode true gives
        // false, and flag true with dealMode false gives true.
        return isAvailabilityButtonVisible && !isDealModeActive();
    }

    public boolean isAvailabilityCheckRequired() {
        return availabilityCheckRequired;
    }

    /**
     * The full-details flag is copied from availabilityCheckRequired on every read, so the
     * returned parameters always carry the latest setting.
     */
    public HotelDetailsLoader.LoaderArgumentsModel getRequestParameters() {
        if (requestParameters != null) {
            requestParameters.setFullDetailsRequired(isAvailabilityCheckRequired());
        } else {
            // With no parameters a warning is reported and an attached view is told to finish, but
            // null is still returned. errorReporter must already be set for this branch to run.
            final String parameters = Log.getStackTraceString(new IllegalStateException("Missing request parameters. This should never happen."));
            errorReporter.reportWarning("Hotel Details PM", "Request parameters null " + parameters, Subsystem.Content);
            if (view != null) {
                view.finishScreen();
            }
        }
        return requestParameters;
    }

    public int getSearchFingerprint() {
        return searchFingerprint;
    }

    public boolean isDealModeActive() {
        return dealMode;
    }

    public boolean isSecretDeal() {
        // A missing details object or missing deal gives false instead of an exception.
        if (hotelDetails == null || hotelDetails.getDeal() == null) {
            return false;
        }
        return Deal.DealType.SECRET_DEAL == hotelDetails.getDeal().getDealType();
    }

    public boolean isFavorite() {
        return hotelDetails != null && hotelDetails.isFavorite();
    }

    public boolean isFavoriteButtonEnabled() {
        return favoriteButtonEnabled;
    }

    public boolean isRetryRequest() {
        return isRetryRequest;
    }

    public boolean hasSearchChanged() {
        return searchHasChanged;
    }

    public boolean isTrackingSearchParams() {
        return shouldTrackChangedSearchParams;
    }

    public HotelDetailsLoader.LoaderArgumentsModel getLastSuccessfulArgs() {
        if (lastSuccessfulArgs != null) {
            return new HotelDetailsLoader.LoaderArgumentsModel(lastSuccessfulArgs);
        }
        return null;
    }

    public boolean isDealModeEnabled() {
        return dealMode;
    }

    public final void setBookingButtonVisible(final boolean visible) {
        isBookingButtonVisible = visible;
        notifyPropertyChanged("property_booking_button_visibility");
    }

    public void setBookingButtonEnabled(final boolean enabled) {
        isBookingButtonEnabled = enabled;
        notifyPropertyChanged("property_booking_button_enabled");
    }

    public final void setAvailabilityButtonVisible(final boolean visible) {
        isAvailabilityButtonVisible = visible;
        notifyPropertyChanged("property_availability_button_visibility");
    }

    /**
     * Unlike the button setters, these plain flag setters fire no property notification.
     */
    public void setAvailabilityCheckRequired(final boolean availabilityCheckRequired) {
        this.availabilityCheckRequired = availabilityCheckRequired;
    }

    public void setRetryRequest(final boolean retryRequest) {
        isRetryRequest = retryRequest;
    }

    public void setSearchHasChanged(final boolean searchHasChanged) {
        this.searchHasChanged = searchHasChanged;
    }

    public void setCurrentPagePosition(final int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public void setDealMode(final boolean dealMode) {
        this.dealMode = dealMode;
    }

    public void setShouldTrackChangedSearchParams(final boolean shouldTrackChangedSearchParams) {
        this.shouldTrackChangedSearchParams = shouldTrackChangedSearchParams;
    }

    /**
     * Positions 0 to 2 are shown, and getTabType maps each position to a tab type.
     */
    public int getTabCount() {
        return 3;
    }

    // Tab types: 0 = deal, 1 = offers, 2 = information, 3 = location
    public int getTabType(final int position) {
        // Position 0 is the deal tab in deal mode and the offers tab otherwise. For example,
        // position 2 gives type 3, and any position outside 0..2 falls back to type 1.
        switch (position) {
            case 0:
                return dealMode ? 0 : 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    public int getTabTitleRes(final int position) {
        // Resolves through getTabType, so deal mode also changes the first tab's title; an unknown
        // type gets the offers title.
        switch (getTabType(position)) {
            case 0:
                return R.string.Hotel_Detail_HRSDeal_Title;
            case 1:
                return R.string.Hotel_Detail_Offer_Tab_Title;
            case 2:
                return R.string.Information_Title;
            case 3:
                return R.string.Hotel_Detail_Info_Location;
            default:
                return R.string.Hotel_Detail_Offer_Tab_Title;
        }
    }

    public void setErrorReporter(final ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    /**
     * Exactly one of the two buttons is shown: a bookable hotel shows booking and hides
     * availability, and a non-bookable one does the reverse.
     */
    public void updateButtonVisibility(final boolean isHotelBookable) {
        setBookingButtonVisible(isHotelBookable);
        setAvailabilityButtonVisible(!isHotelBookable);
    }

    public void ensureRequestFingerprint() {
        // Computed only once, from the hotel, dates, rooms, children, private flag and currency.
        // requestParameters must be set before this runs.
        if (getSearchFingerprint() == -1) {
            int searchFP = SearchFingerprint.calculate(requestParameters.getHotelKey(),
                    requestParameters.getFrom(),
                    requestParameters.getTo(),
                    requestParameters.getSingleRooms(),
                    requestParameters.getDoubleRooms(),
                    requestParameters.getChildrenJson(),
                    requestParameters.isPrivateSearch(),
                    priceTracker != null ? priceTracker.getCurrencyCode() : "");
            setSearchFingerprint(searchFP);
        }
    }

    public void setLastSuccessfulArgs(final HotelDetailsLoader.LoaderArgumentsModel lastSuccessfulArgs) {
        this.lastSuccessfulArgs = lastSuccessfulArgs;
    }

    public void setSearchFingerprint(final int searchFingerprint) {
        this.searchFingerprint = searchFingerprint;
    }

    public void setPropertyListener(final PropertyListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    /**
     * Does nothing without a listener, so notifications fired before setPropertyListener are not
     * replayed; refreshButtons re-announces the button state.
     */
    public final void notifyPropertyChanged(final String propertyName) {
        if (propertyListener != null) {
            propertyListener.onPropertyChanged(propertyName);
        }
    }

    public void onShowAvailabilityDialog() {
        notifyPropertyChanged("property_show_availability_dialog");
    }

    public void onCreateShortcutClicked() {
        notifyPropertyChanged("property_create_shortcut_button");
    }

    public void onShowDealAvailabilityCalendar() {
        notifyPropertyChanged("property_show_deal_availability_calendar");
    }

    public void onFavoriteClicked() {
        // With no login checker the user counts as logged in. A logged-out user gets a prompt
        // property instead of a toggle.
        if (loginChecker != null && !loginChecker.isUserLoggedIn()) {
            notifyPropertyChanged("property_my_hrs_advantages_for_favorites");
        } else {
            // The button stays disabled until handleFavoriteEvent or updateFavoriteState enables
            // it again, which blocks a second click while the change is pending.
            setFavoriteButtonEnabled(false);
            if (hotelDetails != null) {
                toggleFavorite();
            }
        }
    }

    public void onShareClicked() {
        notifyPropertyChanged("property_share_button");
    }

    /**
     * Re-announces every button property so a newly attached listener can redraw from the current
     * values.
     */
    public void refreshButtons() {
        notifyPropertyChanged("property_availability_button_visibility");
        notifyPropertyChanged("property_deal_availability_button_visibility");
        notifyPropertyChanged("property_booking_button_visibility");
        notifyPropertyChanged("property_booking_button_enabled");
        notifyPropertyChanged("property_favorite_button_ui_state");
        notifyPropertyChanged("property_deal_availability_button_text");
    }

    public final void toggleFavorite() {
        // Flips the local flag first and then announces add or remove based on the new value;
        // hotelDetails must be non-null here.
        hotelDetails.setFavorite(!hotelDetails.isFavorite());
        if (hotelDetails.isFavorite()) {
            notifyPropertyChanged("property_add_to_favorites");
        } else {
            notifyPropertyChanged("property_remove_from_favorites");
        }
    }

    public final void setFavoriteButtonEnabled(final boolean enabled) {
        favoriteButtonEnabled = enabled;
        notifyPropertyChanged("property_favorite_button_enabled");
    }

    public final void updateFavoriteState() {
        // Every update re-enables the button first, which ends the disabled period that
        // onFavoriteClicked started.
        setFavoriteButtonEnabled(true);
        if (loginChecker != null && !loginChecker.isUserLoggedIn()) {
            favoriteState = FavoriteState.UNKNOWN;
            // Logged-out users never appear as favorites, and resetting to UNKNOWN means the next
            // logged-in update only records a baseline.
            this.hotelDetails.setFavorite(false);
            notifyPropertyChanged("property_favorite_button_ui_state");
        } else {
            switch (favoriteState) {
                case UNKNOWN:
                    notifyPropertyChanged("property_favorite_button_ui_state");
                    favoriteState = this.hotelDetails.isFavorite() ? FavoriteState.FAVORITE : FavoriteState.NOT_FAVORITE;
                    break;
                case FAVORITE:
                case NOT_FAVORITE:
                    // For example, state FAVORITE with isFavorite false is a change: the state
                    // becomes NOT_FAVORITE and the favorite message is announced. A match only
                    // refreshes the button.
                    boolean stateChanged = !(favoriteState == FavoriteState.FAVORITE && hotelDetails.isFavorite()
                            || favoriteState == FavoriteState.NOT_FAVORITE && !hotelDetails.isFavorite());

                    if (stateChanged) {
                        favoriteState = this.hotelDetails.isFavorite() ? FavoriteState.FAVORITE : FavoriteState.NOT_FAVORITE;
                        notifyPropertyChanged("property_favorite_message");
                    }
                    notifyPropertyChanged("property_favorite_button_ui_state");
                    break;
            }
        }

    }

    /**
     * Implemented by the screen; the model calls it to close the screen and to report favorite
     * outcomes.
     */
    public interface PresentationCallback {

        void finishScreen();

        void openReloginDialog(boolean isFavorite);

        void onFavoriteStateChanged(String hotelName, boolean state, boolean canceled);
    }

    public interface LoginChecker {
        boolean isUserLoggedIn();
    }

    public enum FavoriteState {
        UNKNOWN, FAVORITE, NOT_FAVORITE;
    }

    public void handleFavoriteEvent(final FavoriteChangedEvent favoriteChanged) {

        // Code 0 reports the change with the last argument true and leaves the model as is. Code 1
        // reports it with false, and code 2 opens the relogin dialog. Both 1 and 2 re-enable the
        // button and set the flag opposite to the event's value. Other codes are ignored. view and
        // hotelDetails must be set.
        switch (favoriteChanged.getResultCode()) {
            case 0:
                view.onFavoriteStateChanged(getHotelDetails().getHotelName(), favoriteChanged.isFavorite(), true);
                break;
            case 1:
                view.onFavoriteStateChanged(getHotelDetails().getHotelName(), favoriteChanged.isFavorite(), false);
                setFavoriteButtonEnabled(true);
                hotelDetails.setFavorite(!favoriteChanged.isFavorite());
                break;
            case 2:
                view.openReloginDialog(favoriteChanged.isFavorite());
                setFavoriteButtonEnabled(true);
                hotelDetails.setFavorite(!favoriteChanged.isFavorite());
                break;
        }
    }

    public void setLoginChecker(final LoginChecker loginChecker) {
        this.loginChecker = loginChecker;
    }
}
