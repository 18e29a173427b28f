/*
 * For each request payload, decides whether it counts as session activity and then either extends
 * the current session or opens a new one. The payload's meta.name is matched against a JSON array
 * of event names kept in shared preferences, and payloads that do not match are ignored. Session
 * start, end, counter and interval all live in shared preferences. When the stored end is already
 * past, a new window from now to now plus the interval is written and the counter is raised. An
 * end event for the old window is sent, except on the first session, followed by a start event.
 */
package de.d360.android.sdk.v2.sdk.session;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {

    /**
     * Default session timeout in seconds: 60 * 30 = 1800.
     */
    public final static long DEFAULT_SESSION_SECOND_INTERVAL = 60 * 30;

    private Session() {

    }

    public static Session getInstance() {
        return InstanceHolder.session;
    }

    static class InstanceHolder {

        public static final Session session = new Session();

        private InstanceHolder() {
        }
    }

    /**
     * A stored value of 0 counts as unset, and the default is written back so later reads find it.
     * Unlike the setter, this does not check the preferences object for null.
     */
    public static long getSessionSecondInterval() {
        long sessionSecondInterval = D360SdkCore.getD360SharedPreferences().getSessionSecondInterval();
        if (0 == sessionSecondInterval) {
            sessionSecondInterval = DEFAULT_SESSION_SECOND_INTERVAL;
            D360SdkCore.getD360SharedPreferences().setSessionSecondInterval(sessionSecondInterval);
        }
        return sessionSecondInterval;
    }

    public static void setSessionSecondInterval(long sessionSecondInterval) {
        if (null != D360SdkCore.getD360SharedPreferences()) {
            D360SdkCore.getD360SharedPreferences().setSessionSecondInterval(sessionSecondInterval);
        }
    }

    /**
     * Any exception in the timing logic is logged and swallowed, so a failed check never reaches
     * the caller.
     */
    public void checkSession(String payload) {
        if (!isSessionRequest(payload)) {
            return;
        }
        try {
            long sessionInterval = getSessionSecondInterval();

            long sessionEnd = D360SdkCore.getD360SharedPreferences().getSessionEndTimestamp();
            long sessionStart = D360SdkCore.getD360SharedPreferences().getSessionStartTimestamp();

            // Repairs an end that lies before the start before checking for expiry. For example,
            // start 1000, end 500 and interval 1800 give a new end of 2800.
            if (sessionEnd < sessionStart) {
                D360Log.i("(Session#checkSession()) " + "(2) DEBUG: sessionEnd is less than sessionStart");
                sessionEnd = sessionStart + sessionInterval;
                D360SdkCore.getD360SharedPreferences().setSessionEndTimestamp(sessionEnd);
            }

            int sessionCounter = D360SdkCore.getD360SharedPreferences().getSessionCounter();

            boolean isPreviousSessionFinished = isPreviousSessionFinished(sessionStart, sessionEnd, sessionCounter,
                    sessionInterval);
            if (isPreviousSessionFinished) {
                // Session finished, increase counter and send event
                D360SdkCore.getD360SharedPreferences().setSessionCounter(sessionCounter + 1);
                D360SdkCore.getEventsService().sdkSessionStart();
            } else {
                // Extend session
                long newSessionEnd = D360Date.getTimestampFromDate(new Date()) + sessionInterval;
                D360SdkCore.getD360SharedPreferences().setSessionEndTimestamp(newSessionEnd);
            }
        } catch (Exception e) {
            D360Log.e("(Session#checkSession()) Exception caught: " + e.getMessage());
        }

    }

    /**
     * Has side effects despite its name. A counter of 0 is set to 1 and marks the first session.
     * When now is strictly after sessionEnd, the new window is written before returning true; for
     * example, end 11800, now 11801 and interval 1800 give start 11801 and end 13601. The end
     * event uses the old start and end passed in as parameters.
     */
    private boolean isPreviousSessionFinished(long sessionStart, long sessionEnd, int sessionCounter,
            long sessionInterval) {
        boolean result = false;

        long dateTimestamp = D360Date.getTimestampFromDate(new Date());

        boolean firstSession = false;

        if (sessionCounter == 0) {
            D360SdkCore.getD360SharedPreferences().setSessionCounter(1);
            firstSession = true;
        }

        if (dateTimestamp > sessionEnd) {
            result = true;
            D360SdkCore.getD360SharedPreferences().setSessionStartTimestamp(dateTimestamp);
            D360SdkCore.getD360SharedPreferences().setSessionEndTimestamp(dateTimestamp + sessionInterval);
        }

        // Report the end of the previous session with its own start and end
        if (result && !firstSession) {
            D360SdkCore.getEventsService().sdkSessionEnd(sessionStart, sessionEnd);
        }

        return result;
    }

    /**
     * Returns true only when the payload parses as a JSON object with meta.name and that name is
     * in the stored list. A parse error, a missing field, missing preferences, or an empty or
     * absent stored list all give false.
     */
    private boolean isSessionRequest(String payload) {
        String eventName = null;
        try {
            JSONObject object = new JSONObject(payload);
            if (object.has("meta")) {
                JSONObject meta = object.getJSONObject("meta");
                if (null != meta && meta.has("name")) {
                    eventName = meta.getString("name");
                }
            }
        } catch (JSONException e) {
            D360Log.e("(Session#isSessionRequest()) Can't parse given payload. Message: " + e.getMessage());
        }
        if (null != eventName && null != D360SdkCore.getD360SharedPreferences()) {
            String eventsNames = D360SdkCore.getD360SharedPreferences().getSessionEventsNames();

            Set<String> eventsNamesSet = loadEventsNamesFromJson(eventsNames);
            if (null != eventsNames) {
                if (!eventsNamesSet.isEmpty() && eventsNamesSet.contains(eventName)) {
                    D360Log.i("(Session#isSessionRequest()) Contains: " + eventName);
                    return true;
                } else {
                    D360Log.i("(Session#isSessionRequest()) Not Contains: " + eventName);
                }
            }
        }

        return false;
    }

    /**
     * Method for getting events names set from JSON.
     *
     * @param jsonEventsNames JSON string eventNames
     * @return events names set
     */
    private Set<String> loadEventsNamesFromJson(String jsonEventsNames) {
        // If parsing fails partway through, names already read stay in the set. A null string
        // gives an empty set.
        Set<String> eventNames = new HashSet<String>();
        if (null != jsonEventsNames) {
            try {
                JSONArray eventsNames = new JSONArray(jsonEventsNames);
                for (int i = 0; i < eventsNames.length(); ++i) {
                    eventNames.add(eventsNames.getString(i));
                }
            } catch (JSONException e) {
                D360Log.e("(Session#loadEventsNamesFromJson()) Can't create JSONArray from event names stored in "
                        + "shared preferences. Message: " + e.getMessage());
            }
        }
        return eventNames;
    }

}
