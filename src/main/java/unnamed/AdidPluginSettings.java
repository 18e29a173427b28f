package unnamed;

/** Settings of the d360 advertising id plugin. */
public class AdidPluginSettings {

    private final boolean enabled;

    public AdidPluginSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
