package unnamed;

/** Splits an international phone number into its country calling code and the rest. */
public class PhoneNumberParser {

    private static final String[] COUNTRY_CODES = {
            "1", "7", "20", "27", "30", "31", "32", "33", "34", "36", "39", "40", "41", "43", "44", "45", "46", "47",
            "48", "49", "51", "52", "54", "55", "56", "57", "60", "61", "62", "63", "64", "65", "66", "81", "82", "84",
            "86", "90", "91", "92", "212", "351", "352", "353", "354", "356", "357", "358", "359", "370", "371", "372",
            "380", "385", "386", "420", "421", "852", "966", "971", "972"};

    public String[] getCountryCodes() {
        return COUNTRY_CODES.clone();
    }

    /**
     * The code without plus and the number without code, for a number written with + or 00 and a
     * known code; else null.
     */
    public String[] splitPhoneNumber(String phoneNumber) {
        String number = phoneNumber.replaceAll("[\\s/()-]", "");
        if (number.startsWith("+")) {
            number = number.substring(1);
        } else if (number.startsWith("00")) {
            number = number.substring(2);
        } else {
            return null;
        }
        for (int length = 3; length > 0; length--) {
            if (number.length() > length) {
                String code = number.substring(0, length);
                for (String known : COUNTRY_CODES) {
                    if (known.equals(code)) {
                        return new String[]{code, number.substring(length)};
                    }
                }
            }
        }
        return null;
    }
}
