/*
 * Combines a list of child predicates into one result with AND or OR, stopping at the first child
 * that decides the outcome. LogicalOperand offers checks in any letter case for recognising the
 * operand text.
 */
package com.zenleren.sdk.tracking.d360.rules.predicate;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.Predicate;

/**
 * Performs a logical AND or logical OR predicate operation.
 *
 */
public class LogicalPredicate implements Predicate<JSONObject> {

    private LogicalOperand operand;
    private ArrayList<Predicate<JSONObject>> predicates;

    public LogicalPredicate(ArrayList<Predicate<JSONObject>> predicates, LogicalOperand operand) {
        this.predicates = predicates;
        this.operand = operand;
    }

    /**
     * Will run through all the predicates and combine their results with the operand.
     *
     * @param value the value to be compared
     * @return the combined result of the predicates.
     */
    @Override
    public boolean evaluate(JSONObject value) {
        // A missing list or operand yields false whatever the value.
        if (this.predicates == null || this.operand == null) {
            return false;
        }

        boolean isValid = false;
        for (Predicate<JSONObject> predicate : this.predicates) {
            try {
                // A child that throws counts as false instead of aborting the whole evaluation.
                isValid = predicate.evaluate(value);
            } catch (RuntimeException e) {
                Logger.warn("[LogicalPredicate#evaluate()] Can't get the result of the " + predicate.getClass().getSimpleName() + " for the " +
                        this.operand.toString() + " operand. Incorrect arguments given. Message: " + e.getMessage());
                isValid = false;
            }

            // Short-circuit: for AND over [true, false, true] the second child returns false and
            // the third is never evaluated.
            if (this.operand == LogicalOperand.OR && isValid) {
                return true;
            } else if (this.operand == LogicalOperand.AND && !isValid) {
                return false;
            }
        }

        // Reached when no child decided early: AND with all true returns true, OR with all false
        // returns false, and an empty list returns false for either operand.
        return isValid;

    }


    public enum LogicalOperand {

        AND, OR;

        public static boolean isAndOrOr(String operand) {
            return isAnd(operand) || isOr(operand);
        }

        public static boolean isOr(String operand) {
            // Upper-casing first means "or" and "Or" both match.
            return operand != null && operand.toUpperCase().equals(OR.toString());
        }

        public static boolean isAnd(String operand) {
            return operand != null && operand.toUpperCase().equals(AND.toString());
        }
    }
}
