package unnamed;

/** Whether an offer is flexible (can be changed or cancelled until arrival). */
public final class FlexOfferUtils {

    private FlexOfferUtils() {
    }

    public static boolean isFlexOffer(Boolean flexOffer) {
        return Boolean.TRUE.equals(flexOffer);
    }
}
