/*
 * For version-1 pushes, copies each action and rewrites the copy; for later versions, returns the
 * given array unchanged.
 */
package de.d360.android.sdk.v2.parsers;

import de.d360.android.sdk.v2.utils.D360Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brings push actions into the form ActionsParser reads. Version 1 pushes name an action under
 * "type" with its values under "params"; later versions already send {"action": name, ...}.
 */
public class PushActionsNormalizer {

    public static JSONArray normalize(JSONArray actions, JSONObject context) {
        // A context without "version" counts as version 1.
        if (context.optInt("version", 1) > 1) {
            return actions;
        }
        JSONArray normalized = new JSONArray();
        for (int i = 0; i < actions.length(); i++) {
            JSONObject action = actions.optJSONObject(i);
            // Entries that are not objects are dropped without a log.
            if (action == null) {
                continue;
            }
            try {
                // Parsing the action's own text gives a copy, so the caller's array stays as it
                // was.
                JSONObject result = new JSONObject(action.toString());
                if (!result.has("action") && result.has("type")) {
                    // An existing "action" key wins, and "type" then stays where it is.
                    result.put("action", result.remove("type"));
                }
                // Params keys are lifted to the top level and overwrite same-named keys, so
                // {"type":"displayBanner","params":{"id":7}} becomes
                // {"action":"displayBanner","id":7}. A params value that is not an object throws
                // ClassCastException, and the action is left out.
                JSONObject params = (JSONObject) result.remove("params");
                if (params != null) {
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        result.put(key, params.get(key));
                    }
                }
                normalized.put(result);
            } catch (JSONException | ClassCastException e) {
                D360Log.e("(PushActionsNormalizer#normalize()) Invalid action: " + action);
            }
        }
        return normalized;
    }
}
