package unnamed;

/** One switchable feature of a view: on or off. */
public class FeatureFlagger {

    private final boolean enabled;

    /** The graph's flagger: the feature is on. */
    public FeatureFlagger() {
        this(true);
    }

    public FeatureFlagger(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAlternativeEnabled() {
        return enabled;
    }

    public boolean isTravelDateTransitionEnabled() {
        return enabled;
    }

    public boolean isVelsarelEnabled() {
        return enabled;
    }

    public boolean isHotelReviewEnabled() {
        return enabled;
    }

    public boolean isUserSurveyEnabled() {
        return enabled;
    }
}
