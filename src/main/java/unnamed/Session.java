package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A session of the zenleren SDK, as its broadcasts carry it: {"id": ..., "start": ms, "end": ms}. */
public class Session {

    private final String id;
    private final long start;
    private final long end;

    public Session(String id, long start, long end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    /** Null for null or invalid JSON, or JSON without an id. */
    public static Session fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String id = object.optString("id", null);
            return (id == null) ? null : new Session(id, object.optLong("start"), object.optLong("end"));
        } catch (JSONException e) {
            Logger.w("[Session#fromJson()] Invalid session: " + e.getMessage());
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
