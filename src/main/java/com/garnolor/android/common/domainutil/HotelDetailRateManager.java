/*
 * Keeps the chosen offer for each room of one hotel availability offer, and derives prices, taxes,
 * breakfast text, prepayment share, flags and tracking products from that choice. The private
 * constructor is called only from RateManagerCache.getOrCreate. It reads the room criteria from
 * the offer, then fills a room-id-to-offer-key map, either from caller-given pairs or by picking
 * the best offer for each room. Most queries walk the room criteria in order, look up the chosen
 * key for each room id, and turn it back into an offer detail with findOfferDetailByKey. The cache
 * hands back the same instance while the hotel key, the room offers and any preset keys are
 * unchanged.
 */
package com.garnolor.android.common.domainutil;

import android.content.Context;
import android.util.SparseArray;

import com.garnolor.android.common.R;
import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.myhrs.Rebate;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotel;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelAvailRoomCriterion;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelDetailAvailHotelOffer;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRate;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomDescriptionType;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelRoomOfferDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelTaxAndFeeDetail;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelTaxesAndFees;
import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;
import com.garnolor.android.common.tracking.gtm.GTMProduct;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayFormatUtils;
import unnamed.CurrencyProvider;
import java.util.Objects;
import unnamed.PriceFormatter;
import unnamed.AppPreferences;
import unnamed.FlexOfferUtils;
import unnamed.RateUtil;
import unnamed.RoomOffer;
import unnamed.TrackingBundleFactory;
import unnamed.CollectionMatcher;
import unnamed.ValueUtils;
import unnamed.PriceComparator;

/**
 * This class collects all rate logic for HotelDetail
 * including:
 * - price summation and comparison
 * - selection of best price/rate
 * - calculation of selected room amount
 * - addition of breakfast prices
 * - GTM products calculation
 */
public final class HotelDetailRateManager {

    /**
     * The availability offer this manager works on; getOfferDetails and getBreakfastSummary read
     * rooms and hotel data from it.
     */
    private HRSHotelDetailAvailHotelOffer hotelOffer;
    /**
     * Maps room id to the offer key chosen for that room; put replaces, so a repeated room id
     * keeps its last key.
     */
    private SparseArray<String> offerKeys;
    /**
     * One criterion per room offer detail, in the offer's order; this order drives every per-room
     * loop below.
     */
    private List<HRSHotelAvailRoomCriterion> roomCriteria;
    /**
     * Read once from AppPreferences at construction; only selectOfferDetail uses it, so later
     * preference changes need a new manager.
     */
    private boolean preferEconomy;
    /**
     * Set only inside selectOfferDetail, so it changes only while keys are auto-picked at
     * construction; each selection that ends with both a customer and a hotel price overwrites it,
     * so the last such room wins.
     */
    private boolean currencyMismatch = false;
    /**
     * True only when the constructor got explicit room/offer pairs; the cache uses it to decide
     * whether stored keys take part in the comparison.
     */
    private boolean presetOffers;


    /**
     * Initialize from room criteria
     *
     * @param hotelOffer hotel offer information
     * @param offers     list of RoomID-OfferKey pairs (optional, if null cheapest offers will be preset)
     * @throws InitializationException if hotelOffer is null
     */
    private HotelDetailRateManager(final HRSHotelDetailAvailHotelOffer hotelOffer, final List<RoomOffer> offers)
            throws HotelDetailRateManager.InitializationException {
        // Any failure in this block, including the null check and errors raised while picking
        // offers, is wrapped in InitializationException.
        try {
            Objects.requireNonNull(hotelOffer, "HotelOffer is not available");
            // Order matters: buildOfferKeys below reads roomCriteria, and when it picks offers it
            // also needs preferEconomy and hotelOffer already set, because selectOfferDetail reads
            // both.
            this.roomCriteria = buildRoomCriteria(hotelOffer);
            this.preferEconomy = AppPreferences.getInstance().isEconomyPreferred();
            this.hotelOffer = hotelOffer;
            // If no pairs are given and a room with an id has no offer to pick, pickOfferDetail
            // yields null and the getOfferKey call throws; the catch turns that into
            // InitializationException.
            this.offerKeys = buildOfferKeys(roomCriteria, offers);
        } catch (Exception e) {
            throw new InitializationException(e);
        }
    }

    /**
     * Takes the room of each room offer detail in list order, so roomCriteria keeps the same order
     * as the offer's room list; a null room is added as a null entry.
     */
    private List<HRSHotelAvailRoomCriterion> buildRoomCriteria(final HRSHotelDetailAvailHotelOffer offer) {
        final List<HRSHotelAvailRoomCriterion> roomCriteria = new ArrayList();
        final List<HRSHotelRoomOfferDetail> roomOfferList = offer.getRoomOfferDetails();
        for (HRSHotelRoomOfferDetail detail : roomOfferList) {
            roomCriteria.add(detail.getRoom());
        }
        return roomCriteria;
    }

    /**
     * Check if every given offer key exists among the offers of its room.
     *
     * @param offers offers to check
     * @return true if all offers are found
     */
    public boolean matchesOfferKeys(final List<RoomOffer> offers) {
        // Starts true, so an empty list counts as a match.
        boolean result = true;
        for (final RoomOffer offer : offers) {
            // find offer and check it's key
            boolean roomFound = false;
            // Each pair is checked only against the offers of its own room; an unknown room id
            // gives null and counts as not found.
            List<HRSHotelOfferDetail> offerDetails = getOfferDetails(offer.getRoomId());
            if (offerDetails != null) {
                for (final HRSHotelOfferDetail offerDetail : offerDetails) {
                    if (ValueUtils.isEqual(offerDetail.getOfferKey(), offer.getOfferKey())) {
                        roomFound = true;
                        break;
                    }
                }
            }
            // if room is not found, keys are different!
            result &= roomFound;
        }
        return result;
    }

    /**
     * Wraps the cause of a failed construction; callers of getOrCreate must handle it.
     */
    public static class InitializationException extends Exception {
        private static final long serialVersionUID = 1L;

        InitializationException(final Throwable cause) {
            super(cause);
        }
    }

    /**
     * Holds at most one manager. A call with a different hotel, different room offers or different
     * preset keys replaces it.
     */
    public static class RateManagerCache {

        private HotelDetailRateManager cachedManager;

        /**
         * Get HotelDetailRateManager created from given parameters or create a new one
         *
         * @param hotelOffer    hotel offer
         * @param offerKeyPairs list of offer key pairs
         * @return rate manager
         * @throws InitializationException if the rate manager cannot be created
         */
        public HotelDetailRateManager getOrCreate(
                final HRSHotelDetailAvailHotelOffer hotelOffer, final List<RoomOffer> offerKeyPairs)
                throws InitializationException {

            // A new manager is built when there is none yet, when the hotel key or room offers
            // differ, or when the keys differ. If the cached manager picked its own offers, null
            // is passed as the old keys, so its auto-picked keys are not compared with the new
            // pairs; how that null is handled is up to CollectionMatcher.match.
            if (cachedManager == null
                    || !isSameHotel(cachedManager.hotelOffer, hotelOffer)
                    || !hasSameOfferKeys(
                    cachedManager.presetOffers ? cachedManager.offerKeys : null, offerKeyPairs)) {
                cachedManager = new HotelDetailRateManager(hotelOffer, offerKeyPairs);
            }

            return cachedManager;
        }

        /**
         * Checks if hotels match
         *
         * @param hotelOffer1 hotel offer
         * @param hotelOffer2 hotel offer
         * @return true if hotels match and room offers match
         */
        private static boolean isSameHotel(
                final HRSHotelDetailAvailHotelOffer hotelOffer1, final HRSHotelDetailAvailHotelOffer hotelOffer2) {
            // Both offers must be non-null, share a hotel key and pass hasSameRoomOffers; two null
            // offers therefore count as different.
            return hotelOffer1 != null && hotelOffer2 != null
                    && ValueUtils.isEqual(
                    hotelOffer1.getHotelKey(), hotelOffer2.getHotelKey()) &&
                    hasSameRoomOffers(hotelOffer1, hotelOffer2);
        }

        /**
         * Checks if all keys match all respective offer key pairs
         *
         * @param oldKeys        old keys to check against pairs
         * @param newOfferKeyPairs new offer key pairs to check against keys
         * @return true if keys match
         */
        private static boolean hasSameOfferKeys(final SparseArray<String> oldKeys, final List<RoomOffer> newOfferKeyPairs) {
            // The lambda compares counts first, then checks that each pair's key equals the stored
            // key for that pair's room id. A room id missing from the stored keys gives null
            // there, and the equals check then fails.
            return CollectionMatcher.match(oldKeys, newOfferKeyPairs, (keys, pairs) -> {
                if (keys.size() != pairs.size()) return false; // different keys length
                for (final RoomOffer pair : pairs) {
                    if (!pair.getOfferKey().equals(keys.get(pair.getRoomId()))) { // key doesn't match
                        return false;
                    }
                }
                return true;
            });
        }

        /**
         * Checks room offers in hotels are the same
         *
         * @param hotelOffer1 hotel offer to compare
         * @param hotelOffer2 hotel offer to compare
         * @return true if the first room having offers on both sides has the same offer keys
         */
        private static boolean hasSameRoomOffers(final HRSHotelDetailAvailHotelOffer hotelOffer1, final HRSHotelDetailAvailHotelOffer hotelOffer2) {
            // Rooms are compared by position. The first room where both sides have non-empty offer
            // lists of equal length decides the result: every offer key at the same index must
            // match. Rooms whose lists are empty or differ in length are skipped. Example: rooms
            // [A with 0 offers, B with 2] on both sides skips A, then compares B's two keys
            // pairwise and returns.
            if (hotelOffer1 != null && hotelOffer2 != null) {
                List<HRSHotelRoomOfferDetail> roomOfferDetails1 = hotelOffer1.getRoomOfferDetails();
                List<HRSHotelRoomOfferDetail> roomOfferDetails2 = hotelOffer2.getRoomOfferDetails();
                // Different room counts, or an empty room list on either side, fall through to
                // false.
                if (!roomOfferDetails1.isEmpty() && !roomOfferDetails2.isEmpty() &&
                        roomOfferDetails1.size() == roomOfferDetails2.size()) {
                    for (int i = 0; i < roomOfferDetails1.size(); i++) {
                        HRSHotelRoomOfferDetail hotelOfferRoom1 = roomOfferDetails1.get(i);
                        HRSHotelRoomOfferDetail hotelOfferRoom2 = roomOfferDetails2.get(i);

                        if (!hotelOfferRoom2.getOfferDetails().isEmpty() &&
                                !hotelOfferRoom1.getOfferDetails().isEmpty() &&
                                hotelOfferRoom2.getOfferDetails().size() == hotelOfferRoom1.getOfferDetails().size()) {
                            for (int j = 0; j < hotelOfferRoom1.getOfferDetails().size(); j++) {
                                HRSHotelOfferDetail hotelOfferDetail1 = hotelOfferRoom1.getOfferDetails().get(j);
                                HRSHotelOfferDetail hotelOfferDetail2 = hotelOfferRoom2.getOfferDetails().get(j);
                                if (!ValueUtils.isEqual(hotelOfferDetail1.getOfferKey(), hotelOfferDetail2.getOfferKey())) {
                                    return false; //offer keys don't match
                                }
                            }
                            return true; // offer keys of this room match
                        }
                    }
                }
            }
            return false; // null, different count or no room with offers on both sides
        }
    }

    /**
     * Builds the data structure for offer keys. If list of RoomOffer is given, we take keys from there
     *
     * @param roomCriteria room criteria
     * @param offers       offer key pairs or null to pick cheapest offers
     * @return offer keys
     */
    private SparseArray<String> buildOfferKeys(List<HRSHotelAvailRoomCriterion> roomCriteria, List<RoomOffer> offers) {
        // Fills the map either from the given pairs or, with null pairs, by picking one offer per
        // room that has an id; rooms with a null id get no entry.
        SparseArray<String> offerKeys = new SparseArray<String>();
        if (offers != null) {
            // OfferKeys given by param
            presetOffers = true;
            for (final RoomOffer offerKeyPair : offers) {
                offerKeys.put(offerKeyPair.getRoomId(), offerKeyPair.getOfferKey());
            }
        } else {
            // build OfferKeys from the preferred offers
            for (final HRSHotelAvailRoomCriterion searchCriterion : roomCriteria) {
                final Integer id = searchCriterion.getId();
                if (id != null) {
                    offerKeys.put(id, pickOfferDetail(id).getOfferKey());
                }
            }
        }
        return offerKeys;
    }

    /**
     * Linear search by id; the null check comes first because comparing a null Integer with an int
     * would unbox it and throw.
     */
    public HRSHotelAvailRoomCriterion findCriterion(final int roomId) {
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            if (roomCriterion.getId() != null && roomCriterion.getId() == roomId) {
                return roomCriterion;
            }
        }
        return null;
    }

    /**
     * Resolves the stored key for this room. A room with no stored key passes null to
     * findOfferDetailByKey.
     */
    public HRSHotelOfferDetail getOfferDetail(final int roomId) {
        return findOfferDetailByKey(offerKeys.get(roomId));
    }

    /**
     * Returns the offer list of the first room whose criterion id equals roomId, or null when no
     * room matches.
     */
    private List<HRSHotelOfferDetail> getOfferDetails(final int roomId) {
        final List<HRSHotelRoomOfferDetail> hotelRoomOfferDetails = hotelOffer.getRoomOfferDetails();
        for (final HRSHotelRoomOfferDetail hotelRoomDetail : hotelRoomOfferDetails) {
            final HRSHotelAvailRoomCriterion roomCriterion = hotelRoomDetail.getRoom();
            if (roomCriterion != null && ValueUtils.isEqual(roomCriterion.getId(), roomId)) {
                return hotelRoomDetail.getOfferDetails();
            }
        }
        return null;
    }

    /**
     * Finds offer detail by given key. If key is not found, null is returned.
     *
     * @param offerKey offer key to find
     * @return offer detail or null if offerKey is not found
     */
    public HRSHotelOfferDetail findOfferDetailByKey(final String offerKey) {
        // Searches every room in criteria order and returns the first detail with that key, so a
        // key that appears under two rooms always resolves to the earlier room's detail.
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            final Integer id = roomCriterion.getId();
            if (id != null) {
                List<HRSHotelOfferDetail> details = getOfferDetails(id);
                if(details != null && !details.isEmpty()) {
                    for (final HRSHotelOfferDetail detail : details) {
                        if (ValueUtils.isEqual(detail.getOfferKey(), offerKey)) {
                            return detail;
                        }
                    }
                }
            }
        }
        return null;
    }

    public SparseArray<String> getOfferKeys() {
        return offerKeys;
    }

    public HRSHotelDetailAvailHotelOffer getHotelOffer() {
        return hotelOffer;
    }

    public List<HRSHotelAvailRoomCriterion> getRoomCriteria() {
        return roomCriteria;
    }

    /**
     * Get rate category of given offerDetail.
     *
     * @param detail               offer detail
     * @param rateCategoryResolver resolver mapping the rate flags to a category
     * @return rate category
     */
    public int getRateCategory(final HRSHotelOfferDetail detail, final RateUtil rateCategoryResolver) {
        // Copies the detail's rebate and rate flags into a RateModel and lets the resolver map
        // them to a category number.
        final int rateCategory;
        if (detail != null) {
            RateUtil.RateModel rates = new RateUtil.RateModel();
            rates.rebate = new Rebate(detail.getIncludedRebateType(), detail.getIncludedRebatePercent());
            rates.negotiatedRate = detail.getNegotiatedRate();
            rates.hotDeal = detail.getHotDeal();
            rates.exclusiveRate = detail.getExclusiveRate();
            rates.corporateClubRate = detail.getCorporateClubRate();
            rates.hrsDeal = detail.getHrsDeal();
            rates.customerContract = detail.getCustomerContract();
            rateCategory = rateCategoryResolver.getRateLabel(rates);
        } else {
            // category used when there is no offer detail
            rateCategory = 12;
        }
        return rateCategory;
    }

    public HRSPrice getTotalPriceHotel() {
        // The list may contain null entries for rooms whose key is not found; sumTotalPriceHotel
        // skips them.
        final ArrayList<HRSHotelOfferDetail> details = getSelectedOfferDetails();
        return sumTotalPriceHotel(details);
    }

    /**
     * One entry per room criterion with an id, in criteria order; an entry is null when the stored
     * key matches no offer.
     */
    public ArrayList<HRSHotelOfferDetail> getSelectedOfferDetails() {
        final ArrayList<HRSHotelOfferDetail> details = new ArrayList<>();
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            final Integer id = roomCriterion.getId();
            if (id != null) {
                details.add(findOfferDetailByKey(offerKeys.get(id)));
            }
        }
        return details;
    }

    public HRSPrice getTotalPriceCustomer() {
        // Starts at zero so rooms with no price add nothing; with no priced room the result is 0
        // with no currency.
        final HRSPrice totalPrice = new HRSPrice();
        totalPrice.setNetAmount(0d);
        totalPrice.setGrossAmount(0d);
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            final Integer id = roomCriterion.getId();
            if (id != null) {
                final HRSHotelOfferDetail offerDetail = findOfferDetailByKey(offerKeys.get(id));
                if (offerDetail != null) {
                    HRSPrice priceCustomer = offerDetail.getTotalPriceCustomer();
                    if (priceCustomer != null) {
                        // The currency comes from the first room that has a customer price.
                        // Amounts of later rooms are added without conversion.
                        if (totalPrice.getIsoCurrency() == null) {
                            totalPrice.setIsoCurrency(priceCustomer.getIsoCurrency());
                        }
                        // Missing net or gross values count as 0. Example: customer gross 100 and
                        // 80 for two rooms gives gross 180.
                        totalPrice.setNetAmount(
                                ValueUtils.orDefault(totalPrice.getNetAmount(), 0d) +
                                        ValueUtils.orDefault(priceCustomer.getNetAmount(), 0d));
                        totalPrice.setGrossAmount(
                                ValueUtils.orDefault(totalPrice.getGrossAmount(), 0d) +
                                        ValueUtils.orDefault(priceCustomer.getGrossAmount(), 0d));
                    }
                }
            }
        }

        return totalPrice;
    }

    /**
     * Get summarized amount of taxes and fees for all offers
     *
     * @return total amount of taxes and fees
     */
    public double getTotalTaxesAndFees() {
        double totalAmount = 0;
        final List<HRSHotelAvailRoomCriterion> roomCriteria = getRoomCriteria();
        for (final HRSHotelAvailRoomCriterion roomCriterion : roomCriteria) {
            final Integer roomCriterionId = roomCriterion.getId();
            // Rooms with a null id or no stored key are skipped before the lookup.
            if (roomCriterionId != null && offerKeys != null && offerKeys.get(roomCriterionId) != null) {
                final HRSHotelOfferDetail offerDetail = this.findOfferDetailByKey(offerKeys.get(roomCriterionId));
                if (offerDetail != null) {
                    final HRSHotelTaxesAndFees taxesAndFees = offerDetail.getTaxesAndFees();
                    totalAmount += getTaxesAmount(taxesAndFees);
                }
            }
        }
        return totalAmount;
    }

    /**
     * Adds the customer gross amount of each tax or fee line; lines without a customer price add
     * nothing. Example: lines of 5.5 and 2.0 give 7.5.
     */
    private double getTaxesAmount(final HRSHotelTaxesAndFees taxesAndFees) {
        double taxesAmount = 0;
        if (taxesAndFees != null) {
            final HRSHotelTaxAndFeeDetail[] taxAndFeeDetails = taxesAndFees.getTaxAndFeeDetails();
            for (final HRSHotelTaxAndFeeDetail detail : taxAndFeeDetails) {
                final HRSPrice amountTotalCustomer = detail.getAmountTotalCustomer();
                if (amountTotalCustomer != null) {
                    taxesAmount += ValueUtils.orDefault(amountTotalCustomer.getGrossAmount(), 0D);
                }
            }
        }
        return taxesAmount;
    }

    /**
     * Finds cheapest or best rate offer
     *
     * @param roomId         room id to find offer for
     * @param restrictedOnly select restricted only or not
     * @return offer detail
     */
    private HRSHotelOfferDetail selectOfferDetail(final int roomId, final boolean restrictedOnly) {
        // Keeps the cheapest offer among those whose restricted flag equals the argument, and
        // records whether that offer's customer and hotel prices use different currencies.
        final List<HRSHotelOfferDetail> availOffers = getOfferDetails(roomId);

        HRSHotelOfferDetail bestHotelOfferDetail = null;
        if (availOffers != null && availOffers.size() > 0) {

            for (final HRSHotelOfferDetail detail : availOffers) {
                // skip rates whose restriction doesn't match the requested one
                if (ValueUtils.orDefault(detail.getRestrictedRate(), true) != restrictedOnly) {
                    continue;
                }
                if (bestHotelOfferDetail != null) {
                    final HRSPrice detailPriceCustomer = detail.getTotalPriceCustomer();
                    final HRSPrice bestPriceCustomer = bestHotelOfferDetail.getTotalPriceCustomer();
                    final Double detailPriceCustomerGr = detailPriceCustomer == null ? 
                        null : detailPriceCustomer.getGrossAmount();
                    final Double bestPriceCustomerGr = bestPriceCustomer == null ? 
                        null : bestPriceCustomer.getGrossAmount();
                    // A missing customer price or gross counts as 0, so such an offer replaces a
                    // priced best offer.
                    final Double detailGross = ValueUtils.orDefault(detailPriceCustomerGr, 0d);
                    final Double bestHotelGross = ValueUtils.orDefault(bestPriceCustomerGr, 0d);
                    // Strict comparison: on equal gross the earlier offer stays.
                    boolean isDetailPreferred = detailGross < bestHotelGross;
                    // take detail if it isn't an economy room while the current one is
                    if(preferEconomy && !isEconomyRoom(detail) && isEconomyRoom(bestHotelOfferDetail)) {
                        isDetailPreferred = true;
                    }

                    if (isDetailPreferred) {
                        bestHotelOfferDetail = detail;
                    }
                } else {
                    // select initial detail
                    bestHotelOfferDetail = detail;
                }
            }

            // The mismatch flag is updated only when a best offer exists and has both prices;
            // otherwise it keeps its earlier value.
            if (bestHotelOfferDetail != null) {
                final HRSPrice bestCustomerPrice = bestHotelOfferDetail.getTotalPriceCustomer();
                final HRSPrice bestHotelPrice = bestHotelOfferDetail.getTotalPriceHotel();
                if (bestCustomerPrice != null && bestHotelPrice != null) {
                    currencyMismatch = !ValueUtils.isEqual(
                            bestCustomerPrice.getIsoCurrency(),
                            bestHotelPrice.getIsoCurrency());
                }
            }
        }
        return bestHotelOfferDetail;
    }

    private boolean isEconomyRoom(final HRSHotelOfferDetail offerDetail) {
        return offerDetail != null && ValueUtils.orDefault(offerDetail.getEconomyRoom(), false);
    }

    /**
     * Select the best offerDetail based on price preferences.
     *
     * @param roomId room id of offer detail
     * @return best price offer detail
     */
    private HRSHotelOfferDetail pickOfferDetail(final int roomId) {
        // The first call keeps offers whose restricted flag is true or missing, the second those
        // whose flag is false.
        final HRSHotelOfferDetail bestUnrestricted = selectOfferDetail(roomId, true);
        final HRSHotelOfferDetail bestRestricted = selectOfferDetail(roomId, false);

        // Return the offer detail in case there's only one
        if (bestUnrestricted == null || bestRestricted == null) {
            // Returns null only when the room has no offers at all.
            return bestUnrestricted != null ? bestUnrestricted : bestRestricted;
        }

        // Get the average price for the unrestricted and the restricted offers
        final HRSPrice priceUnrestricted = bestUnrestricted.getAverageRoomPriceCustomer();
        final HRSPrice priceRestricted = bestRestricted.getAverageRoomPriceCustomer();
        // Return the preferred offer based on the price preferences
        return PriceComparator.isPreferred(
            priceUnrestricted == null ? null: priceUnrestricted.getGrossAmount(), 
            priceRestricted == null ? null: priceRestricted.getGrossAmount()
        ) ? bestUnrestricted : bestRestricted;
    }

    /**
     * Returns the breakfast type shared by all chosen offers, "variant" once two chosen offers
     * differ, or null when no chosen offer has a type; offers without a type are ignored.
     */
    public String getBreakfastType() {
        String result = null;
        for (HRSHotelAvailRoomCriterion availRoom : getRoomCriteria()) {
            final Integer roomId = availRoom.getId();
            if (roomId != null) {

                HRSHotelOfferDetail bestOfferDetail = findOfferDetailByKey(offerKeys.get(roomId));

                if (bestOfferDetail == null || bestOfferDetail.getBreakfastType() == null)
                    continue;

                if (result == null) {
                    result = bestOfferDetail.getBreakfastType();
                } else if (!result.equals(bestOfferDetail.getBreakfastType())) {
                    return "variant";
                }
            }
        }
        return result;
    }

    /**
     * Returns true at the first chosen offer that FlexOfferUtils counts as flexible; rooms whose
     * key resolves to no offer are skipped.
     */
    public boolean hasFlexOffer() {
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            final Integer id = roomCriterion.getId();
            if (id != null) {
                final HRSHotelOfferDetail offerDetail = findOfferDetailByKey(offerKeys.get(id));

                if (offerDetail == null) {
                    continue;
                }
                Boolean isFlexOffer = offerDetail.getFlexOffer();

                if (FlexOfferUtils.isFlexOffer(isFlexOffer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives whether none of the selected offers requires a guaranteed reservation only
     *
     * @return true if no offer is guaranteed reservation only
     */
    public boolean isNotGuaranteedOnly() {
        // Walks the stored keys rather than the room criteria, so preset keys for room ids that
        // are not in the criteria are checked too.
        final SparseArray<String> offerKeys = getOfferKeys();

        for (int size = 0, n = offerKeys.size(); size < n; ++size) {
            final HRSHotelOfferDetail offerDetail = findOfferDetailByKey(offerKeys.valueAt(size));
            if (offerDetail != null) {
                final boolean guaranteedReservationOnly =
                        ValueUtils.orDefault(offerDetail.getGuaranteedReservationOnly(), false);

                // One guaranteed-only offer makes the whole selection fail this check; keys that
                // resolve to nothing and missing flags do not.
                if (guaranteedReservationOnly) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only reflects offers picked at construction; with preset keys it stays false.
     */
    public boolean isCurrencyMismatch() {
        return currencyMismatch;
    }

    /**
     * Sums the HRSPrice of several OfferDetails.
     *
     * @param offerDetails offer details to get summarized price for
     * @return total price in hotel currency
     */
    public HRSPrice sumTotalPriceHotel(final ArrayList<HRSHotelOfferDetail> offerDetails) {
        // Same rules as getTotalPriceCustomer, but with hotel prices: null details and missing
        // prices are skipped, the currency comes from the first priced offer, and missing amounts
        // count as 0.
        final HRSPrice totalPrice = new HRSPrice();
        totalPrice.setNetAmount(0d);
        totalPrice.setGrossAmount(0d);

        for (final HRSHotelOfferDetail offerDetail : offerDetails) {
            HRSPrice priceHotel = offerDetail == null ? null : offerDetail.getTotalPriceHotel();
            if (priceHotel != null) {
                if (totalPrice.getIsoCurrency() == null) {
                    totalPrice.setIsoCurrency(priceHotel.getIsoCurrency());
                }
                totalPrice.setNetAmount(
                        ValueUtils.orDefault(totalPrice.getNetAmount(), 0d) +
                                ValueUtils.orDefault(priceHotel.getNetAmount(), 0d));
                totalPrice.setGrossAmount(
                        ValueUtils.orDefault(totalPrice.getGrossAmount(), 0d) +
                                ValueUtils.orDefault(priceHotel.getGrossAmount(), 0d));
            }
        }
        return totalPrice;
    }

    /**
     * Calculates average prepayment amount in hotel currency
     *
     * @param offerDetails offer details to find prepayment average for
     * @return ratio of prepayment amount on total price, 0 if prepayment % is 0, -1 if prepayment % is unknown
     */
    public double getPrepaymentRatio(final ArrayList<HRSHotelOfferDetail> offerDetails) {

        // Only offers with the prepay flag set are counted. A positive percent adds that share of
        // the hotel gross; a percent of exactly 0 ends the method with -1; a null percent adds
        // nothing.
        double prepayAmount = 0;
        for (final HRSHotelOfferDetail offerDetail : offerDetails) {

            final Double averagePrepaymentPercent = offerDetail.getAveragePrepaymentPercent();
            if (averagePrepaymentPercent != null && averagePrepaymentPercent > 0 &&
                    ValueUtils.orDefault(offerDetail.getPrepayRate(), false)) {
                final HRSPrice price = offerDetail.getTotalPriceHotel();
                if (price != null) {
                    prepayAmount += averagePrepaymentPercent / 100 *
                            ValueUtils.orDefault(price.getGrossAmount(), 0d);
                }
            } else if (averagePrepaymentPercent != null && averagePrepaymentPercent == 0 &&
                    ValueUtils.orDefault(offerDetail.getPrepayRate(), false)) {
                return -1; // given prepayment % is unknown
            }
        }

        if (prepayAmount > 0) {
            // The divisor is the hotel gross of all given offers, including those without
            // prepayment. Example: gross 200 at 50% prepayment plus gross 100 without gives 100 /
            // 300 = 0.333.
            final HRSPrice totalPriceHotel = sumTotalPriceHotel(offerDetails);
            final Double grossAmount = totalPriceHotel.getGrossAmount();
            // A total gross of 0 or null yields 0 rather than a division.
            if (grossAmount != null && grossAmount != 0) {
                return prepayAmount / grossAmount;
            }
        }
        return 0; // prepayment % = 0
    }

    /**
     * Get the formatted average breakfast price for all the selected offers
     */
    public String getBreakfastSummary(
        final Context context,
        final boolean preferCustomerPrice,
        final boolean hideDough, 
        final boolean isoCurrency, 
        final boolean useNewline,
        final CurrencyProvider currencyProvider,
        boolean showGrossPrice,
        final RateUtil rateCategoryResolver,
        final PriceFormatter breakfastPriceFormatter,
        final boolean forCustomer
        ) {
        // When no breakfast is offered, or there are no rooms, the fallback text is returned, or
        // null when hideDough is set.
        final String breakfastType = getBreakfastType();
        final List<HRSHotelAvailRoomCriterion> roomCriteria = getRoomCriteria();
        if (!rateCategoryResolver.isBreakfastOffered(breakfastType) || roomCriteria.size() < 1) {
            return !hideDough ? DisplayFormatUtils.getBreakfastFallback(context, breakfastType) : null;
        }
        double totalBreakfastPrice = 0f;
        Price breakfastPrice = null;
        // get the iso country
        String isoCountry = null;
        // The hotel's country code is passed to the currency provider for every room.
        if (hotelOffer != null && hotelOffer.getHotelDetail() != null) {
            HRSHotel hrsHotel = hotelOffer.getHotelDetail();
            isoCountry = hrsHotel.getIso3Country();
        }
        // get the total breakfast price for all the selected offers
        for (final HRSHotelAvailRoomCriterion roomCriterion : roomCriteria) {
            final Integer roomId = roomCriterion.getId();
            if (roomId != null) {
                // If any room has no resolvable offer or no combinable price, the whole summary
                // falls back instead of showing a partial average.
                final HRSHotelOfferDetail offerDetail = findOfferDetailByKey(offerKeys.get(roomId));
                if (offerDetail == null) {
                    return !hideDough ? DisplayFormatUtils.getBreakfastFallback(context, breakfastType) : null;
                }
                final HRSPrice hrsBreakfastPrice = rateCategoryResolver.calcBreakfastPrice(breakfastType,
                    offerDetail.getAverageBreakfastPriceCustomer(), offerDetail.getAverageBreakfastPriceHotel(),
                    preferCustomerPrice);
                // Combines the room's average customer price with the computed breakfast price;
                // the result is both a null check and the source of the amount below.
                breakfastPrice = currencyProvider.combinePrices(
                    offerDetail.getAverageRoomPriceCustomer(), hrsBreakfastPrice, isoCountry, showGrossPrice, forCustomer);
                if (breakfastPrice == null) {
                    return !hideDough ? DisplayFormatUtils.getBreakfastFallback(context, breakfastType) : null;
                }
                totalBreakfastPrice += currencyProvider.getPriceAmount(breakfastPrice, isoCountry, showGrossPrice, forCustomer);
            }
        }
        // Divides by all room criteria, including any with a null id that the loop skipped.
        // Example: breakfast 15 and 25 for two rooms gives 20.
        final double averageBreakfastPrice = totalBreakfastPrice / roomCriteria.size();
        // The currency is taken from the last room's combined price.
        String hotelCurrency =  breakfastPrice.getCurrency();
        String formattedBreakfastPrice = breakfastPriceFormatter.formatAmount(averageBreakfastPrice, hotelCurrency, isoCurrency);
        // With useNewline set, only "(+amount)" is returned; otherwise the localized label is put
        // first, then a line break.
        if (useNewline) {
            return "(+" + formattedBreakfastPrice + ")";
        } else {
            return context.getString(R.string.Hotel_Detail_Offer_Breakfast_exclusive) + "\n(+" + formattedBreakfastPrice + ")";
        }
    }

    /**
     * Builds one tracking product for a chosen offer. A room type of exactly "single" maps to "1",
     * any other non-null type to "2", and a null type to an empty string.
     */
    public static GTMProduct createGtmProduct(HRSHotelOfferDetail offerDetail, HRSHotelAvailRoomCriterion roomCriterion) {
        String roomType = roomCriterion.getRoomType();
        String roomTypeString = "";
        if (roomType != null) {
            roomTypeString = roomType.equals("single") ? "1" : "2";
        }
        final ArrayList<String> roomDescList = new ArrayList<>();
        List<HRSHotelRoomDescription> roomDescriptions = offerDetail.getRoomDescriptions();
        // Only descriptions that have a type with a non-null value are collected.
        for (HRSHotelRoomDescription desc : roomDescriptions) {
            HRSHotelRoomDescriptionType roomDescriptionType = desc.getRoomDescriptionType();
            if (roomDescriptionType != null && roomDescriptionType.getValue() != null) {
                roomDescList.add(roomDescriptionType.getValue());
            }
        }
        final String descList = TrackingBundleFactory.buildDescriptionList(roomDescList);

        // Missing flags default to false and a missing rebate percent to 0 before the flags string
        // is built.
        final String flags = TrackingBundleFactory.buildOfferFlags(
            ValueUtils.orDefault(offerDetail.getCorporateClubRate(), false),
            offerDetail.getIncludedRebateType(),
            ValueUtils.orDefault(offerDetail.getIncludedRebatePercent(), 0D),
            ValueUtils.orDefault(offerDetail.getHotDeal(), false),
            ValueUtils.orDefault(offerDetail.getFlexOffer(), false)
        );

        final HRSPrice averageRoomPriceCustomer = offerDetail.getAverageRoomPriceCustomer();
        // Without an average customer gross the product gets Price.UNASSIGNED instead of an
        // amount.
        final Price price = averageRoomPriceCustomer != null && averageRoomPriceCustomer.getGrossAmount() != null
                ? new Price(offerDetail.getAverageRoomPriceCustomer())
                : Price.UNASSIGNED;

        double averageBreakfastPriceCustome = 0D;
        HRSPrice ab = offerDetail.getAverageBreakfastPriceCustomer();

        // A missing breakfast price or gross gives 0.
        if (ab != null) {
            averageBreakfastPriceCustome = ValueUtils.orDefault(ab.getGrossAmount(), 0D);
        }
        final String breakfastType = offerDetail.getBreakfastType();

        final String crsType = offerDetail.getCrsType();
        return new GTMProduct(
            roomTypeString,
            descList,
            flags,
            price,
            0d,
            ValueUtils.orDefault(offerDetail.getCancelable(), Boolean.FALSE),
            averageBreakfastPriceCustome,
            breakfastType,
            roomCriterion.getFoundImage(),
            crsType,
            offerDetail.getRoomsLeft()
        );
    }

    /**
     * Like createGtmProduct, but the label, room price and breakfast price come from one rate of
     * the offer instead of the offer's flags and averages.
     */
    public static GTMProduct createRateGtmProduct(HRSHotelOfferDetail offerDetail, HRSHotelAvailRoomCriterion roomCriterion,
                                                  HRSHotelRate rate) {
        String roomType = roomCriterion.getRoomType();
        String roomTypeString = "";
        if (roomType != null) {
            roomTypeString = roomType.equals("single") ? "1" : "2";
        }

        final ArrayList<String> roomDescList = new ArrayList<>();
        List<HRSHotelRoomDescription> roomDescriptions = offerDetail.getRoomDescriptions();
        for (HRSHotelRoomDescription desc : roomDescriptions) {
            HRSHotelRoomDescriptionType roomDescriptionType = desc.getRoomDescriptionType();
            if (roomDescriptionType != null) {
                String value = roomDescriptionType.getValue();
                if (value != null) {
                    roomDescList.add(value);
                }
            }
        }
        final String descList = TrackingBundleFactory.buildDescriptionList(roomDescList);

        // The rate's own label takes the place of the flags string built in createGtmProduct.
        String rateLabel = rate.getRateLabel();

        final HRSPrice priceCustomer = rate.getRoomPriceCustomer();
        final Price price = priceCustomer != null && priceCustomer.getGrossAmount() != null
                ? new Price(priceCustomer)
                : Price.UNASSIGNED;

        double breakfastPriceCustomer = 0D;
        final HRSPrice ab = rate.getBreakfastPriceCustomer();
        if (ab != null) {
            breakfastPriceCustomer = ValueUtils.orDefault(ab.getGrossAmount(), 0D);
        }

        final String breakfastType = offerDetail.getBreakfastType();

        final String crsType = offerDetail.getCrsType();
        GTMProduct product = new GTMProduct(
            roomTypeString,
            descList,
            rateLabel,
            price,
            0d,
            ValueUtils.orDefault(offerDetail.getCancelable(), Boolean.FALSE),
            breakfastPriceCustomer,
            breakfastType,
            roomCriterion.getFoundImage(),
            crsType,
            offerDetail.getRoomsLeft()
        );

        String dateFrom = rate.getFrom();
        String dateTo = rate.getTo();

        // The same-day flag is set only when both dates exist, and is true when their parsed
        // values are equal; otherwise it keeps its default.
        if (dateFrom != null && dateTo != null) {
            product.setSameDay(ValueUtils.isEqual(DisplayFormatUtils.parseDate(dateFrom), DisplayFormatUtils.parseDate(dateTo)));
        }
        return product;
    }

    /**
     * Builds one product per room that has a resolvable offer; products that are equal under
     * GTMProduct.equals are merged.
     */
    public ArrayList<GTMProduct> getGtmProducts() {
        final ArrayList<GTMProduct> products = new ArrayList<>();
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            final Integer id = roomCriterion.getId();
            if (id != null) {
                final HRSHotelOfferDetail offerDetail = getOfferDetail(id);
                if (offerDetail == null) {
                    continue;
                }
                final GTMProduct product = HotelDetailRateManager.createGtmProduct(offerDetail, roomCriterion);
                // contains and indexOf both rely on GTMProduct.equals; a match increments the
                // existing product's quantity instead of adding a second entry.
                if (!products.contains(product)) {
                    products.add(product);
                } else {
                    // add room to the same product
                    products.get(products.indexOf(product)).incrementQuantity();
                }
            }
        }
        return products;
    }

    /**
     * Builds one product per rate of each chosen offer and merges equal products by adding the new
     * product's quantity to the existing one.
     */
    public ArrayList<GTMProduct> getRateProducts() {
        final ArrayList<GTMProduct> rateProducts = new ArrayList<>();
        for (final HRSHotelAvailRoomCriterion roomCriterion : getRoomCriteria()) {
            final Integer id = roomCriterion.getId();
            if (id != null) {
                if (getOfferDetail(id) == null) {
                    continue;
                }
                // getOfferDetail is called again on each pass, and gives the same offer each time
                // because the stored keys do not change here.
                for (HRSHotelRate rate : getOfferDetail(id).getRates()) {
                    final HRSHotelOfferDetail offerDetail = getOfferDetail(id);
                    GTMProduct rateProduct = createRateGtmProduct(offerDetail, roomCriterion, rate);
                    if (!rateProducts.contains(rateProduct)) {
                        rateProducts.add(rateProduct);
                    } else {
                        // add room to the same product
                        rateProducts.get(rateProducts.indexOf(rateProduct)).addQuantity(rateProduct.getQuantity());
                    }
                }
            }
        }
        return rateProducts;
    }

    public List<CharSequence> getCancellationTexts(HRSHotelOfferDetail detail, Context context, RateUtil rateCategoryResolver) {
        // A null detail gives null rather than an empty list; otherwise the offer's flags,
        // deadline and security code requirement go to the resolver.
        return detail == null ? null : rateCategoryResolver.buildCancellationTexts(
                detail.getHotDeal(),
                detail.getPrepayRate(),
                detail.getGuaranteedReservationOnly(),
                detail.getCancelable(),
                detail.getCancellationDeadline(),
                detail.getCreditCardSecurityCodeRequired(),
                context
        );
    }
}
