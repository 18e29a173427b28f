package unnamed;

/** Whole numbers read from text. */
public final class IntParser {

    private IntParser() {
    }

    /** The number, or null when the text is none. */
    public static Integer parseOrNull(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
