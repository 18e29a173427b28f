/*
 * Holds rules in the order they are added, each pairing an event name, a predicate on a JSON
 * payload and an action. add appends and returns the same holder, so calls can chain; getRules
 * hands out the live list, which the event handler walks in that order.
 */
package unnamed;

import com.zenleren.sdk.tracking.d360.action.models.Action;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** The rules the SDK holds: on an event of a name whose values pass a predicate, run an action. */
public class Rules {

    public static class Rule {
        private final String eventName;
        private final Predicate<JSONObject> predicate;
        private final Action action;

        public Rule(String eventName, Predicate<JSONObject> predicate, Action action) {
            this.eventName = eventName;
            this.predicate = predicate;
            this.action = action;
        }

        public String getEventName() {
            return eventName;
        }

        public Predicate<JSONObject> getPredicate() {
            return predicate;
        }

        public Action getAction() {
            return action;
        }
    }

    /**
     * add never replaces or merges a rule, so adding an equal rule twice keeps both, and both
     * would fire.
     */
    private final List<Rule> rules = new ArrayList<>();

    public Rules add(Rule rule) {
        rules.add(rule);
        return this;
    }

    public List<Rule> getRules() {
        return rules;
    }
}
