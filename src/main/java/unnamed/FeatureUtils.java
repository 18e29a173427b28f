package unnamed;

/** The app's optional features that screens ask about. */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    /** The business welcome screen's teaser of the company stage programme. */
    public static boolean isStageTeaserEnabled() {
        return FeatureFlags.isEnabled("stageTeaser");
    }
}
