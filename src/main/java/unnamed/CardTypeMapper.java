/*
 * Maps a card number to a type code by testing its leading digits in a fixed order, where the
 * first match decides. Non-digits are stripped first, and a null number is treated as empty, which
 * matches nothing and gives "UNKNOWN".
 */
package unnamed;

/** The card type code (CreditCardManager.CreditCardType ids) of a card number, by its first digits. */
public final class CardTypeMapper {

    private CardTypeMapper() {
    }

    public static String toTypeCode(String cardNumber) {
        // For example, "5412 3456 7890" becomes "541234567890", which passes the earlier tests and
        // matches 5[1-5], giving "MASTER".
        String number = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        if (number.startsWith("4")) {
            return "VISA";
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return "AMEX";
        }
        // Reached only when no test above matched, so 34 and 37 are already AMEX. 30 followed by 0
        // to 5 is DINERS, as in 3056, while 3060 falls through every test to UNKNOWN.
        if (number.startsWith("36") || number.startsWith("38") || number.matches("30[0-5].*")) {
            return "DINERS";
        }
        if (number.startsWith("35")) {
            return "JCB Int";
        }
        if (number.startsWith("62")) {
            return "CUP-Debit";
        }
        // The second pattern covers 222x through 2720. For example, 2300 gives MASTER, and 2100
        // gives UNKNOWN.
        if (number.matches("5[1-5].*") || number.matches("2(2[2-9]|[3-6]\\d|7[01]|720).*")) {
            return "MASTER";
        }
        return "UNKNOWN";
    }
}
