/*
 * Turns a comparator, an expected value and a criterion into a yes/no test on a JSONObject.
 * evaluate calls the comparator with the expected value first and the given value second, then
 * maps the sign of the result through the criterion. Criterion.fromSymbol turns short text codes
 * into criteria. Any runtime failure during the comparison is logged and yields false rather than
 * propagating.
 */
package com.zenleren.sdk.tracking.d360.rules.predicate;

import java.util.Comparator;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.Predicate;

/**
 * A {@link Predicate} that will compare objects. Needs a {@link Comparator} that knows how to compare the objects.
 *
 */
public class ComparatorPredicate implements Predicate<JSONObject> {

    private final Object expected;
    /**
     * Raw comparator whose argument types are not checked at compile time, so a mismatch shows up
     * as ClassCastException inside evaluate.
     */
    private final Comparator comparator;
    private final Criterion criterion;

    private final String description = "ComparatorPredicate";

    public ComparatorPredicate(Object expected, Comparator comparator, Criterion criterion) {
        this.expected = expected;
        this.comparator = comparator;
        this.criterion = criterion;
    }

    public static Predicate<JSONObject> create(Object expected, Comparator comparator, Criterion criterion) {
        return new ComparatorPredicate(expected, comparator, criterion);
    }

    /**
     * Compares the expected value with the given one and returns true/false based on the criterion.
     *
     * @param value the value to be compared
     * @return {@code true} if the comparison result satisfies the criterion.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean evaluate(JSONObject value) {
        boolean result = false;
        try {

            // Expected comes first, so GREATER means the expected value is greater than the given
            // one: with a numeric comparator, expected 10 and value 5 give a positive result,
            // making GREATER and GREATER_OR_EQUAL true and LESS false.
            int compare = this.comparator.compare(this.expected, value);

            switch (this.criterion) {
                case EQUAL:
                    result = compare == 0;
                    break;
                case GREATER:
                    result = compare > 0;
                    break;
                case LESS:
                    result = compare < 0;
                    break;
                case GREATER_OR_EQUAL:
                    result = compare >= 0;
                    break;
                case LESS_OR_EQUAL:
                    result = compare <= 0;
                    break;
                // Reached only if a constant exists without a case; the exception is caught by the
                // RuntimeException handler below, so the result is still false. A null criterion
                // fails earlier at the switch with NullPointerException, which is likewise logged.
                default:
                    String message = "The current criterion '" + this.criterion + "' is invalid.";
                    throw new IllegalStateException(message);
            }

        } catch (ClassCastException e) {
            Logger.info("[" + this.description + "#evaluate()] Can't compare two objects of different classes. Message: " + e.getMessage());
        } catch (NullPointerException e) {
            Logger.info("[" + this.description + "#evaluate()] Unexpected NULL value to compare. Message: " + e.getMessage());
        } catch (RuntimeException e) {
            Logger.info("[" + this.description +"#evaluate()] RuntimeException caught! Message " + e.getMessage());
        }

        return result;
    }

    public enum Criterion {
        EQUAL("eq"),
        GREATER("gt"),
        LESS("lt"),
        GREATER_OR_EQUAL("gte"),
        LESS_OR_EQUAL("lte");

        private String symbol;

        Criterion(String symbol) {
            this.symbol = symbol;
        }

        /**
         * Matches in any letter case, so "GTE" gives GREATER_OR_EQUAL; an unknown or null symbol
         * returns null.
         */
        public static Criterion fromSymbol(String symbol) {
            for (Criterion criterion : Criterion.values()) {
                if (criterion.symbol.equalsIgnoreCase(symbol)) {
                    return criterion;
                }
            }

            return null;
        }
    }
}
