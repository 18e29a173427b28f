/*
 * Holds an overlay's HTML content and writes it back as JSON under the key "content".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** What an HTML overlay shows: {"content": html}. */
public class OverlayDefinition {

    private final String content;

    public OverlayDefinition(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public JSONObject toJsonObject() throws JSONException {
        // With a null content the key is left out, since JSONObject drops null values.
        return new JSONObject().put("content", content);
    }
}
