package unnamed;

/** The switchable features: one of a view, on or off, and those the remote configuration switches. */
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
        return RemoteConfigHelper.getBoolean("feature_key_meaningful_animations");
    }

    public boolean isVelsarelEnabled() {
        return RemoteConfigHelper.getBoolean("feature_key_velsarel");
    }

    public boolean isHotelReviewEnabled() {
        return RemoteConfigHelper.getBoolean("feature_key_review_hotel");
    }

    public boolean isUserSurveyEnabled() {
        return RemoteConfigHelper.getBoolean("feature_key_user_survey");
    }
}
