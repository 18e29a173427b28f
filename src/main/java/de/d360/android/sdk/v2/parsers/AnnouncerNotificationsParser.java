/*
 * Does all its work in the constructor. It makes one GET to the notifications address with the
 * default request timeout, then calls ActionsParser.execute for each notification's actions. Each
 * call gets a context that names the announcer as the source and carries the notification id.
 */
package de.d360.android.sdk.v2.parsers;

import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the notifications the server announced as waiting
 * ({"data": {"notifications": [{"id", "actions"}]}}) and runs their actions.
 */
public class AnnouncerNotificationsParser {

    public AnnouncerNotificationsParser() {
        String response = RequestUtils.request(D360Config.getNotificationsUri(), "GET", null, 0);
        // RequestUtils.request gives null for a status outside 200–299, and then nothing runs.
        if (response == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray notifications = (data != null) ? data.optJSONArray("notifications") : null;
            for (int i = 0; notifications != null && i < notifications.length(); i++) {
                JSONObject notification = notifications.getJSONObject(i);
                JSONObject context = new JSONObject().put("source", "announcer")
                        .put("announcerNotificationId", notification.optString("id"));
                ActionsParser.execute(notification.optJSONArray("actions"), context);
            }
        } catch (JSONException | NullPointerException e) {
            D360Log.e("(AnnouncerNotificationsParser()) Invalid notifications: " + e.getMessage());
        }
    }
}
