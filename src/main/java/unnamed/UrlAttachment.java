package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/** An attachment at a URL, in JSON {"url": ..., "type": mime type}. */
public class UrlAttachment implements Attachment {

    private final URL url;
    private final String type;

    public UrlAttachment(URL url, String type) {
        this.url = url;
        this.type = type;
    }

    public URL getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /** Null for null JSON. */
    public static UrlAttachment fromJson(String json) throws JSONException, MalformedURLException {
        if (json == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        return new UrlAttachment(new URL(object.getString("url")), object.optString("type", null));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("url", url.toString()).putOpt("type", type);
    }
}
