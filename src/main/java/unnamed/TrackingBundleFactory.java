package unnamed;

/**
 * Makes the parameter bundles of tracked events.
 */
public class TrackingBundleFactory {

    /** The hotel of a tracked event: its name and city, as in the hotel details' bundles. */
    public static void putHotelDetails(com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetail hotel, android.os.Bundle bundle) {
        bundle.putString("hotelName", hotel.getHotelName());
        bundle.putString("hotelCity", hotel.getCity());
    }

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

    /** The booked rooms with an HRS deal rate, as tracked products (equal rooms counted once with their quantity). */
    public static void addDealProducts(com.garnolor.android.common.model.myhrs.ReservationItem reservationItem,
                                       java.util.ArrayList<com.garnolor.android.common.tracking.gtm.GTMProduct> products, RateUtil rateUtil) {
        addProducts(reservationItem, products, rateUtil, true);
    }

    /** All booked rooms, as tracked products. */
    public static void addSelectedProducts(com.garnolor.android.common.model.myhrs.ReservationItem reservationItem,
                                           java.util.ArrayList<com.garnolor.android.common.tracking.gtm.GTMProduct> products, RateUtil rateUtil) {
        addProducts(reservationItem, products, rateUtil, false);
    }

    private static void addProducts(com.garnolor.android.common.model.myhrs.ReservationItem reservationItem,
                                    java.util.List<com.garnolor.android.common.tracking.gtm.GTMProduct> products, RateUtil rateUtil, boolean dealsOnly) {
        for (com.garnolor.android.common.model.myhrs.RoomDetailModel room : reservationItem.getReservationInformation().getRoomReservations()) {
            if (dealsOnly && !room.isHrsDeal()) {
                continue;
            }
            RateUtil.RateModel rate = new RateUtil.RateModel();
            rate.rebate = room.getIncludedRebate();
            rate.negotiatedRate = room.isNegotiatedRate();
            rate.hotDeal = room.isHotDeal();
            rate.exclusiveRate = room.isExclusiveRate();
            rate.corporateClubRate = room.isCorporateClubRate();
            rate.hrsDeal = room.isHrsDeal();
            rate.customerContract = room.isCustomerContract();
            com.garnolor.android.common.tracking.gtm.GTMProduct product = new com.garnolor.android.common.tracking.gtm.GTMProduct(room.getType(),
                    room.getDifferentType(), String.valueOf(rateUtil.getRateLabel(rate)),
                    room.getTotalPriceCustomer() != null ? new com.garnolor.android.common.model.Price(room.getTotalPriceCustomer()) : com.garnolor.android.common.model.Price.UNASSIGNED,
                    0, room.isCancelable(), 0, room.getBreakfastType(), false, room.getCrsType(), null);
            int known = products.indexOf(product);
            if (known >= 0) {
                products.get(known).incrementQuantity();
            } else {
                products.add(product);
            }
        }
    }

    /** The guests of a search: one per single room, two per double room, and the children. */
    public static int countAdults(int singleRooms, int doubleRooms, int children) {
        return singleRooms + 2 * doubleRooms + children;
    }

    /** Tracks an action on the current screen: its name and the kind of action. */
    public static void trackAction(String action, int type) {
        TrackingManager.getInstance().trackEvent("action", action, String.valueOf(type));
    }

    /** Tracks an event of the category given: the kind of action and its label. */
    public static void trackEvent(String category, int action, String label) {
        TrackingManager.getInstance().trackEvent(category, String.valueOf(action), label);
    }
}
