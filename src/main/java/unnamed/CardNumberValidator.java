package unnamed;

/** Checks a payment card number: 12 to 19 digits (spaces allowed) with a valid check digit (Luhn). */
public final class CardNumberValidator {

    private CardNumberValidator() {
    }

    public static boolean isValid(String cardNumber) {
        String number = cardNumber == null ? "" : cardNumber.replace(" ", "");
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
