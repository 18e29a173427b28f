/*
 * Holds the three colours of the feature introductions as nullable packed ints. Each update parses
 * a colour text and stores the result, and isValid tells whether all three are set.
 */
package unnamed;

import android.graphics.Color;

/**
 * The colours of the feature introductions: background, primary and secondary text. Each is set
 * from a hex text and stays null while the text is no colour.
 */
public class IntroductionColors {

    private Integer backgroundColor;
    private Integer primaryTextColor;
    private Integer secondaryTextColor;

    public IntroductionColors(Integer backgroundColor, Integer primaryTextColor, Integer secondaryTextColor) {
        this.backgroundColor = backgroundColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    /**
     * Gives null instead of throwing when Color.parseColor rejects the text, so the update methods
     * can store the outcome directly.
     */
    private static Integer parse(String hex) {
        try {
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getPrimaryTextColor() {
        return primaryTextColor;
    }

    public Integer getSecondaryTextColor() {
        return secondaryTextColor;
    }

    /**
     * Returns the stored value. Text that is no colour stores null, which clears any earlier
     * background colour and makes isValid false.
     */
    public Integer updateBackgroundColor(String hex) {
        return backgroundColor = parse(hex);
    }

    public Integer updatePrimaryTextColor(String hex) {
        return primaryTextColor = parse(hex);
    }

    public Integer updateSecondaryTextColor(String hex) {
        return secondaryTextColor = parse(hex);
    }

    /**
     * True only when all three parses succeeded. The manager's save depends on this check.
     */
    public boolean isValid() {
        return backgroundColor != null && primaryTextColor != null && secondaryTextColor != null;
    }
}
