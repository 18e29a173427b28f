package unnamed;

/** Decimal numbers read from text. */
public final class DoubleParser {

    private DoubleParser() {
    }

    /** The number, or null when the text is none. */
    public static Double parseOrNull(String text) {
        try {
            return text == null ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
