/*
 * Rounds half up via Math.round: 2.5 gives 3, -2.5 gives -2.
 */
package unnamed;

/** Rounding of sizes. */
public final class MathUtils {

    private MathUtils() {
    }

    public static int roundToInt(float value) {
        return Math.round(value);
    }
}
