package unnamed;

import java.util.function.BiPredicate;

/**
 * Compares two collections by a rule: two missing ones match, one missing does not, else the rule
 * decides.
 */
public final class CollectionMatcher {

    private CollectionMatcher() {
    }

    public static <A, B> boolean match(A first, B second, BiPredicate<A, B> rule) {
        if (first == null || second == null) {
            return first == second;
        }
        return rule.test(first, second);
    }
}
