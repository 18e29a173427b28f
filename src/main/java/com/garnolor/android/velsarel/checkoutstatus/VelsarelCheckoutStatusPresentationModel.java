/*
 * Turns a ConichiCheckoutStatus into display properties for the checkout-status view and keeps
 * that state across serialisation. applyStatus picks one of two shown states (1 checked in, 2
 * checkout pending) or hides the view, fetching the texts through navigator. Each setter reports
 * the changed property name to propertyListener. dispatchAction later routes the button press to
 * listener according to the remembered state. Navigator and both listeners are transient, so after
 * deserialisation they must be set again, while the texts, venue id, visibility and state survive.
 */
package com.garnolor.android.velsarel.checkoutstatus;

import com.garnolor.android.R;
import java.io.Serializable;

import unnamed.ConichiCheckoutStatus;
import unnamed.ConichiCheckoutStatusNavigator;
import unnamed.PropertyListener;

public class VelsarelCheckoutStatusPresentationModel implements Serializable {

    public static final long serialVersionUID = 23747239742L;
    private transient ConichiCheckoutStatusNavigator navigator;
    // 1: checked in, 2: checkout pending, -1: hidden
    private int currentState = -1;
    private transient Listener listener;
    private String venueId;
    private String hotelName;
    private String buttonText;
    private String messageText;
    private boolean visible;
    private transient PropertyListener propertyListener;

    /**
     * navigator must be set before a status with state 1 or 2 arrives, because getString is called
     * on it. In the hidden branch only state and visibility change, so hotel name, texts and venue
     * id keep the values from the last shown status; a state of 3 or a null status is hidden the
     * same way.
     */
    public void applyStatus(ConichiCheckoutStatus status) {
        if (status != null
                && status.getState() == 1) {
            currentState = 1;
            venueId = status.getVenueId();
            // The listener is notified in this order: visible, hotelName, buttonText, messageText.
            setVisible(true);
            setHotelName(status.getHotelName());
            setButtonText(navigator.getString(R.string.velsarel_checkout_status_view_button_checkedin));
            setMessageText(navigator.getString(R.string.velsarel_checkout_status_view_info_checkedin));
        } else if (status != null
                && status.getState() == 2) {
            currentState = 2;
            venueId = status.getVenueId();
            setVisible(true);
            setHotelName(status.getHotelName());
            setButtonText(navigator.getString(R.string.velsarel_checkout_status_view_button_pending));
            setMessageText(navigator.getString(R.string.velsarel_checkout_status_view_info_pending));
        } else {
            currentState = -1;
            setVisible(false);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPropertyListener(PropertyListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    public void setNavigator(ConichiCheckoutStatusNavigator navigator) {
        this.navigator = navigator;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Every setter notifies, even when the value is unchanged.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged("visible");
    }

    public String getVenueId() {
        return venueId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
        notifyPropertyChanged("hotelName");
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        notifyPropertyChanged("buttonText");
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
        notifyPropertyChanged("messageText");
    }

    /**
     * A press does nothing while the view is hidden (state -1) or no listener is set; only the
     * pending state passes the venue id on.
     */
    public void dispatchAction() {
        if (listener != null) {
            if (currentState == 1) {
                listener.onCheckedIn();
            } else if (currentState == 2) {
                listener.onPending(venueId);
            }
        }
    }

    /**
     * Notifications are dropped while no property listener is set, for example right after
     * deserialisation.
     */
    private void notifyPropertyChanged(String property) {
        if (propertyListener != null) {
            propertyListener.onPropertyChanged(property);
        }
    }

    public interface Listener {
        void onCheckedIn();

        void onPending(String venueId);
    }
}
