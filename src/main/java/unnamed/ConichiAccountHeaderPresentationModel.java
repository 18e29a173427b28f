/*
 * Holds the guest's name, photo URL and placeholder for the header of the smart-hotel screens.
 * Each value setter except the placeholder's reports a named property change to the property
 * listener, and initialize reports all three at once so freshly bound views fill in. Taps on the
 * photo reach the Listener. The model is Serializable, but both listeners are transient, so after
 * restoring they must be set again before changes show.
 */
package unnamed;

import java.io.Serializable;

/** The guest's name and photo at the top of the smart-hotel screens; a tap on the photo changes it. */
public class ConichiAccountHeaderPresentationModel implements Serializable {

    public interface Listener {
        void changeProfileImage();
    }

    private String firstName;
    private String lastName;
    private String profilePhotoURL;
    private int placeholderResId;
    /**
     * Not serialized; without it, changes are kept but not reported.
     */
    private transient PropertyListener propertyListener;
    private transient Listener listener;

    public void setPresentationChangeListener(PropertyListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The views show the model's values. */
    public void initialize() {
        // Fires the same three names the setters use, so views bound after the values were set
        // still show them.
        notifyPropertyChanged("property_name");
        notifyPropertyChanged("property_last_name");
        notifyPropertyChanged("property_photo");
    }

    public void onProfileImageClicked() {
        // A tap before a listener is set does nothing.
        if (listener != null) {
            listener.changeProfileImage();
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        // The first name reports as property_name, the last name as property_last_name.
        notifyPropertyChanged("property_name");
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyPropertyChanged("property_last_name");
    }

    public String getProfilePhotoURL() {
        return profilePhotoURL;
    }

    public void setProfilePhotoURL(String profilePhotoURL) {
        this.profilePhotoURL = profilePhotoURL;
        notifyPropertyChanged("property_photo");
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public void setPlaceholderResId(int placeholderResId) {
        // Sends no property change, unlike the other setters.
        this.placeholderResId = placeholderResId;
    }

    private void notifyPropertyChanged(String property) {
        if (propertyListener != null) {
            propertyListener.onPropertyChanged(property);
        }
    }
}
