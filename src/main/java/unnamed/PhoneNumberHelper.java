package unnamed;

import com.garnolor.android.common.widget.PhoneModel;

/** Turns a stored phone number (+49 211...) into the country code and number the phone view shows. */
public class PhoneNumberHelper {

    private final PhoneNumberParser parser = new PhoneNumberParser();

    public PhoneModel toPhoneModel(String phoneNumber) {
        String[] split = phoneNumber == null ? null : parser.splitPhoneNumber(phoneNumber);
        return split != null ? new PhoneModel(split[1], "+" + split[0]) : new PhoneModel(phoneNumber, "");
    }
}
