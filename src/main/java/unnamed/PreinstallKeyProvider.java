package unnamed;

/**
 * The customer key a partner's pre-installed app was shipped with.
 */
public class PreinstallKeyProvider {

    public boolean isValid() {
        String key = get();
        return key != null && key.length() >= 3;
    }

    public String get() {
        return CustomerKeyManager.getInstance().customerKey;
    }
}
