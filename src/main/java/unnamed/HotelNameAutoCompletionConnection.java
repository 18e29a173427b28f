package unnamed;

import com.garnolor.android.common.autocompletion.deserializers.AutoCompletionResultDeserializer;
import com.garnolor.android.common.autocompletion.model.AutoCompletionResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The matchmaker, the place and hotel name suggestion service at the endpoint of the developer
 * options: GET {endpoint}?q={text}&lang={language} answers a JSON list of places and hotels.
 */
public class HotelNameAutoCompletionConnection {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(AutoCompletionResult.class, new AutoCompletionResultDeserializer(new CountryIdMapper())).create();

    /** The suggestions for the text, best first; none when the service can't be reached. */
    public List<AutoCompletionResult> find(String text) {
        List<AutoCompletionResult> results = new ArrayList<>();
        try {
            URL url = new URL(DevOptionsPreferences.getInstance().getMatchMakerEndpoint() + "?q=" + URLEncoder.encode(text, "UTF-8")
                    + "&lang=" + Locale.getDefault().getLanguage());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                List<AutoCompletionResult> answer = gson.fromJson(reader, new TypeToken<List<AutoCompletionResult>>() { }.getType());
                if (answer != null) {
                    results.addAll(answer);
                    results.removeAll(Collections.singleton(null));
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Log2.w("Matchmaker", "no suggestions", e);
        }
        return results;
    }
}
