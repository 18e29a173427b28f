package unnamed;

import android.util.Patterns;

import com.garnolor.android.R;

/**
 * Checks e-mail addresses.
 */
public class EmailValidator {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** The message for a value meant as an address (it has an @) that is none; else -1. */
    public int getErrorStringRes(String value) {
        return value != null && value.contains("@") && !isValid(value) ? R.string.Custom_Booking_Attribute_Error_Email : -1;
    }
}
