package unnamed;

import org.json.JSONObject;

/** An in-app message of the zenleren SDK: its id and the content the server sent. */
public class InAppMessage {

    private final String id;
    private final JSONObject content;

    public InAppMessage(String id, JSONObject content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public JSONObject getContent() {
        return content;
    }
}
