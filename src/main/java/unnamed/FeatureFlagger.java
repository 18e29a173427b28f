package unnamed;

/** One switchable feature of a view: on or off. */
public class FeatureFlagger {

    private final boolean enabled;

    public FeatureFlagger(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
