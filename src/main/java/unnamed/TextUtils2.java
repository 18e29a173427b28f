package unnamed;

/** Text helpers of the booking mask's inputs. */
public final class TextUtils2 {

    private TextUtils2() {
    }

    /** The text without surrounding blanks; null when nothing is left. */
    public static String trimOrNull(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return text.trim();
    }
}
