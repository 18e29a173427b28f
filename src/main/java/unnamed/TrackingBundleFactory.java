package unnamed;

/**
 * Makes the parameter bundles of tracked events.
 */
public class TrackingBundleFactory {

    /** A click on an element of a screen: the screen, the element's position on it and its name. */
    public static android.os.Bundle createBundle(android.os.Bundle bundle, String screen, int position, String element) {
        bundle.putString("screen", screen);
        bundle.putInt("element_position", position);
        bundle.putString("element_name", element);
        return bundle;
    }

    /** The room descriptions of an offer, joined by "|". */
    public static String buildDescriptionList(java.util.List<String> descriptions) {
        return android.text.TextUtils.join("|", descriptions);
    }

    /** The kinds of an offer as tracked: corporate club, rebate type and percent, hot deal, flex. */
    public static String buildOfferFlags(boolean corporateClubRate, String rebateType, double rebatePercent, boolean hotDeal, boolean flexOffer) {
        java.util.List<String> flags = new java.util.ArrayList<>();
        if (corporateClubRate) {
            flags.add("corporateClub");
        }
        if (rebateType != null && rebatePercent > 0) {
            flags.add(rebateType + ":" + rebatePercent);
        }
        if (hotDeal) {
            flags.add("hotDeal");
        }
        if (flexOffer) {
            flags.add("flex");
        }
        return android.text.TextUtils.join("|", flags);
    }
}
