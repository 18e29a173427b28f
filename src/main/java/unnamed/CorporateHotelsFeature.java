package unnamed;

/** The sorting by the company's own hotels; this build does not offer it. */
public final class CorporateHotelsFeature {

    private CorporateHotelsFeature() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
