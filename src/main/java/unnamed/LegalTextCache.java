package unnamed;

/**
 * The legal texts the web service sent, kept for the app's run.
 */
public final class LegalTextCache {

    private static final LegalTextCache INSTANCE = new LegalTextCache();

    public String termsText;
    public String dataProtectionText;
    public String imprintText;

    public static LegalTextCache getInstance() {
        return INSTANCE;
    }
}
