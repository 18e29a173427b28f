/*
 * Keeps a static map from action name to factory. parse looks up each array entry's "action" name,
 * builds the action from the entry and the shared context, and collects the actions in an
 * ActionsGroup. execute then calls the group's parse, validate and execute in that order and
 * reports whether all three succeeded.
 */
package de.d360.android.sdk.v2.parsers;

import de.d360.android.sdk.v2.actions.AbstractAction;
import de.d360.android.sdk.v2.actions.ActionsGroup;
import de.d360.android.sdk.v2.actions.DisplayBannerAction;
import de.d360.android.sdk.v2.actions.DisplayOverlayAction;
import de.d360.android.sdk.v2.actions.SendDebugEventAction;
import de.d360.android.sdk.v2.actions.ShowNotificationAction;
import de.d360.android.sdk.v2.actions.UpdateBusinessSessionConfig;
import de.d360.android.sdk.v2.actions.UpdateEventsPackConfig;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** Turns the server's actions ({"action": name, ...}) into action objects and runs them as a group. */
public class ActionsParser {

    public interface ActionProvider {
        AbstractAction create(JSONObject payload, JSONObject context);
    }

    /**
     * Filled with the six built-in names in the static block; registrations add to it at run time.
     */
    private static final HashMap<String, ActionProvider> providers = new HashMap<>();

    static {
        providers.put("showNotification", ShowNotificationAction::new);
        providers.put("displayOverlay", DisplayOverlayAction::new);
        providers.put("displayBanner", DisplayBannerAction::new);
        providers.put("sendDebugEvent", SendDebugEventAction::new);
        providers.put("updateBusinessSessionConfig", UpdateBusinessSessionConfig::new);
        providers.put("updateEventsPackConfig", UpdateEventsPackConfig::new);
    }

    /**
     * Putting a built-in name here replaces its factory.
     */
    public static void registerActionProvider(String actionName, ActionProvider provider) {
        providers.put(actionName, provider);
    }

    /** Actions of unknown names are skipped. */
    public static ActionsGroup parse(JSONArray actions, JSONObject context) {
        ActionsGroup group = new ActionsGroup();
        for (int i = 0; i < actions.length(); i++) {
            JSONObject payload = actions.optJSONObject(i);
            // An entry that is not a JSON object, or whose name has no provider, gets no provider.
            ActionProvider provider = (payload != null) ? providers.get(payload.optString("action")) : null;
            if (provider == null) {
                // Logs the raw entry and goes on with the next, so one bad entry does not drop the
                // rest.
                D360Log.e("(ActionsParser#parse()) Unknown action: " + actions.opt(i));
                continue;
            }
            group.add(provider.create(payload, context));
        }
        return group;
    }

    /** Parses, validates and executes the actions; false at the first step that fails. */
    public static boolean execute(JSONArray actions, JSONObject context) {
        ActionsGroup group = parse(actions, context);
        // Short-circuits: validate runs only if the group's parse returned true, and execute only
        // if validate did.
        return group.parse() && group.validate() && group.execute();
    }
}
