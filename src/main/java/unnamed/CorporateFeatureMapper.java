package unnamed;

/** Whether the corporate features (company locations on maps) are on for a screen. */
public class CorporateFeatureMapper {

    private final boolean enabled;

    public CorporateFeatureMapper(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
