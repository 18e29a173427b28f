package unnamed;

import java.util.Locale;

/** Texts of the guests' ratings (0 to 10). */
public final class RatingFormatter {

    private RatingFormatter() {
    }

    /** Labels for good, very good and excellent; a rating under 7 has none (""). */
    public static String getRatingLabel(String[] labels, double rating) {
        if (rating >= 9) {
            return labels[2];
        } else if (rating >= 8) {
            return labels[1];
        } else if (rating >= 7) {
            return labels[0];
        }
        return "";
    }

    public static String formatRating(double rating) {
        return String.format(Locale.getDefault(), "%.1f", rating);
    }
}
