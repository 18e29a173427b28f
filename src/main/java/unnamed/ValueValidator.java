package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks the value of a custom booking attribute. 0 when valid; -1 empty, -2 too short, -3 too
 * long, -4 not matching the format, -5 not an e-mail address (type 2). A choice from a list
 * (type 1) is only checked for being made.
 */
public class ValueValidator {
    private final int minLength;
    private final int maxLength;
    private final boolean required;
    private final String formatPattern;
    private final int validationType;

    public ValueValidator(int minLength, int maxLength, boolean required, String formatPattern, int validationType) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.required = required;
        this.formatPattern = formatPattern;
        this.validationType = validationType;
    }

    public int validate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return required ? -1 : 0;
        }
        if (validationType == 1) {
            return 0;
        }
        if (value.length() < minLength) {
            return -2;
        }
        if (maxLength > 0 && value.length() > maxLength) {
            return -3;
        }
        if (validationType == 2 && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            return -5;
        }
        if (formatPattern != null && !formatPattern.isEmpty() && !Pattern.compile(formatPattern).matcher(value).matches()) {
            return -4;
        }
        return 0;
    }
}
