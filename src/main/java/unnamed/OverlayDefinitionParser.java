package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads an overlay definition from its JSON text. */
public final class OverlayDefinitionParser {

    private OverlayDefinitionParser() {
    }

    public static OverlayDefinition parse(String json) throws JSONException {
        return new OverlayDefinition(new JSONObject(json).optString("content", null));
    }
}
