/*
 * Keeps the visibility and progress flags for the booking-to-reservation transition screen. Each
 * setter stores its value and notifies the attached listener with a property name. Success is
 * shown only after both onBookingSuccessful and onLoadingIconFlyInCompleted have run, in either
 * order, and not once the success animation is marked complete, until resetToLoading clears the
 * gates. The listener is transient, so after deserialization every notification is dropped until
 * setView is called again.
 */
package com.garnolor.android.reservationmask;

import java.io.Serializable;

import unnamed.PropertyListener;

public class BookingMaskToReservationInformationFragmentPresentationModel implements Serializable {
    @SuppressWarnings("unused")
    public static final long serialVersionUID = 14865839327L;

    static final String PROPERTY_HIDE_KEYBOARD = "property_hide_keyboard";
    static final String PROPERTY_FRAGMENT_CONTAINER = "property_fragment_container";
    static final String PROPERTY_FRAGMENT_CONTAINER_FOCUS = "property_fragment_container_focus";
    static final String PROPERTY_LOADING = "property_loading";
    static final String PROPERTY_LOADING_TEXT = "property_loading_text";
    static final String PROPERTY_SUCCESS_TEXT = "property_success_text";
    static final String PROPERTY_SUCCESS = "property_success";
    static final String PROPERTY_SUCCESS_ANIMATION_COMPLETED = "property_success_animation_completed";
    static final String PROPERTY_BACKGROUND_COLOR_CHANGE = "property_background_color_change";

    /**
     * Not serialized, so it comes back null after restore and has to be set again through setView.
     */
    public transient PropertyListener view;
    public boolean loadingVisible;
    public boolean loadingTextVisible;
    public boolean successVisible;
    public boolean successTextVisible;
    public boolean fragmentContainerVisible;
    /**
     * This flag and loadingIconFlyInCompleted are the two gates for showSuccess. Only
     * resetToLoading clears them.
     */
    public boolean bookingSuccessful;
    /**
     * Set only after the background colour animation ends. It stops a late gate call from showing
     * success a second time.
     */
    public boolean successAnimationCompleted;
    public boolean loadingIconFlyInCompleted;

    public void setView(PropertyListener view) {
        this.view = view;
    }

    public boolean getLoadingVisible() {
        return loadingVisible;
    }

    public void setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
        notifyPropertyChanged(PROPERTY_LOADING);
    }

    public boolean getSuccessVisible() {
        return successVisible;
    }

    public void setSuccessVisible(boolean successVisible) {
        this.successVisible = successVisible;
        notifyPropertyChanged(PROPERTY_SUCCESS);
    }

    public boolean getSuccessTextVisible() {
        return successTextVisible;
    }

    public void setSuccessTextVisible(boolean successTextVisible) {
        this.successTextVisible = successTextVisible;
        notifyPropertyChanged(PROPERTY_SUCCESS_TEXT);
    }

    public boolean getLoadingTextVisible() {
        return loadingTextVisible;
    }

    public void setLoadingTextVisible(boolean loadingTextVisible) {
        this.loadingTextVisible = loadingTextVisible;
        notifyPropertyChanged(PROPERTY_LOADING_TEXT);
    }

    public boolean getFragmentContainerVisible() {
        return fragmentContainerVisible;
    }

    /**
     * When showing the container, the keyboard-hide and focus events go out before the container
     * event. Hiding sends only the container event.
     */
    public void setFragmentContainerVisible(boolean fragmentContainerVisible) {
        this.fragmentContainerVisible = fragmentContainerVisible;
        if (this.fragmentContainerVisible) {
            notifyPropertyChanged(PROPERTY_HIDE_KEYBOARD);
            notifyPropertyChanged(PROPERTY_FRAGMENT_CONTAINER_FOCUS);
        }
        notifyPropertyChanged(PROPERTY_FRAGMENT_CONTAINER);
    }

    /**
     * Without a listener the event is lost, not queued.
     */
    public final void notifyPropertyChanged(final String property) {
        if (view != null) {
            view.onPropertyChanged(property);
        }
    }

    /**
     * Example: if the booking arrives first, only the flag is set, and the later fly-in completion
     * calls showSuccess. If the fly-in is already done, showSuccess runs at once.
     */
    public void onBookingSuccessful() {
        this.bookingSuccessful = true;

        if (loadingIconFlyInCompleted && !getSuccessAnimationCompleted()) {
            showSuccess();
        }
    }

    public void hideFragmentContainer() {
        setFragmentContainerVisible(false);
    }

    public void onLoadingIconFlyInCompleted() {
        this.loadingIconFlyInCompleted = true;

        if (bookingSuccessful && !getSuccessAnimationCompleted()) {
            showSuccess();
        }
    }

    public void resetToLoading() {
        setFragmentContainerVisible(true);
        // Clearing both gates means a booking result or fly-in from before this reset cannot
        // trigger success on its own.
        this.bookingSuccessful = false;
        this.loadingIconFlyInCompleted = false;
        setLoadingVisible(true);
        setLoadingTextVisible(true);
        setSuccessVisible(false);
        setSuccessTextVisible(false);
        // Set without any notification, so the success transition can run again after this reset.
        setSuccessAnimationCompleted(false);
    }

    public final void showSuccess() {
        setLoadingVisible(false);
        setLoadingTextVisible(false);
        setSuccessVisible(true);
        setSuccessTextVisible(true);
        // Sent last so the colour animation starts after the loading views are hidden and the
        // success views are shown.
        notifyPropertyChanged(PROPERTY_BACKGROUND_COLOR_CHANGE);
    }

    public final boolean getSuccessAnimationCompleted() {
        return successAnimationCompleted;
    }

    /**
     * Changes only the field. Nothing is notified here.
     */
    public final void setSuccessAnimationCompleted(boolean successAnimationCompleted) {
        this.successAnimationCompleted = successAnimationCompleted;
    }

    public void completeSuccessAnimation() {
        if (!getSuccessAnimationCompleted()) {
            setSuccessAnimationCompleted(true);
        }
        // The event is sent on every call, even when the flag was already set.
        notifyPropertyChanged(PROPERTY_SUCCESS_ANIMATION_COMPLETED);
    }

    public void notifyInitialState() {
        if (fragmentContainerVisible) {
            notifyPropertyChanged(PROPERTY_HIDE_KEYBOARD);
            notifyPropertyChanged(PROPERTY_FRAGMENT_CONTAINER_FOCUS);
        }
        notifyPropertyChanged(PROPERTY_FRAGMENT_CONTAINER);
    }
}
