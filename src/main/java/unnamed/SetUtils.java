package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Sets of the codes a filter selects.
 */
public final class SetUtils {

    private SetUtils() {
    }

    /** The codes without those the app filters itself; null gives an empty set. */
    public static Set<String> filter(String[] codes, String... filteredLocally) {
        Set<String> set = new HashSet<>();
        if (codes != null) {
            set.addAll(Arrays.asList(codes));
        }
        set.removeAll(Arrays.asList(filteredLocally));
        return set;
    }

    public static boolean contains(String[] codes, String code) {
        return codes != null && Arrays.asList(codes).contains(code);
    }
}
