package unnamed;

/**
 * The introduction screens shown at the first start.
 */
public class OnboardingHelper {
}
