package unnamed;

/** Checks a bonus card number by its program: digits only, of the program's length. */
public final class BonusCardNumberValidator {

    private BonusCardNumberValidator() {
    }

    public static boolean isValid(String cardNumber, String programType) {
        String number = cardNumber == null ? "" : cardNumber.replace(" ", "");
        if ("BAHN_BONUS".equals(programType)) {
            return number.matches("\\d{16}");
        }
        if ("MILES_AND_MORE".equals(programType)) {
            return number.matches("\\d{15}");
        }
        return number.matches("\\d{6,20}");
    }
}
