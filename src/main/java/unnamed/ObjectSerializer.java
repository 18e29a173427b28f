package unnamed;

import com.google.gson.Gson;

/**
 * Turns objects into text (JSON) and back, e.g. to keep them in a saved instance state.
 */
public final class ObjectSerializer {

    private static final ObjectSerializer INSTANCE = new ObjectSerializer();
    private final Gson gson = new Gson();

    public static ObjectSerializer getInstance() {
        return INSTANCE;
    }

    public String serialize(Object object) {
        return gson.toJson(object);
    }

    public <T> T deserialize(String text, Class<T> type) {
        return text == null ? null : gson.fromJson(text, type);
    }
}
