package unnamed;

import com.amazonaws.mobile.client.results.Token;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSSsoTokens;

/** The company sign-in tokens of the running app, kept in memory until cleared. */
public class CognitoTokensCache {

    private HRSMyHRSSsoTokens tokens;

    public synchronized HRSMyHRSSsoTokens getTokens() {
        return tokens;
    }

    public synchronized void saveTokens(Token accessToken, Token idToken) {
        tokens = new HRSMyHRSSsoTokens(accessToken.getTokenString(), idToken.getTokenString());
    }

    public synchronized void clear() {
        tokens = null;
    }
}
