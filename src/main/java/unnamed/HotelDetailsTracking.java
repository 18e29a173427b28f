/*
 * Builds the tracking data of a hotel's details screen. createBundle packs the hotel, the search's
 * dates and room counts, and two product lists (the chosen offers and all rates) into an Android
 * Bundle, writing each group only when its source is not null. getOfferProducts turns room and
 * rate pairs into GTMProduct entries and merges equal ones by raising their quantity, while
 * createProduct makes one product from a deal. filterRemainingProducts subtracts the first chosen
 * products from a list, and logHotelDetails only writes a debug line.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.Price;
import com.garnolor.android.common.model.hoteldetail.HotelDetailsModel;
import com.garnolor.android.common.model.newhoteldetails.RoomRatesModel;
import com.garnolor.android.common.search.SearchParameter;
import com.garnolor.android.common.tracking.gtm.GTMProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracking of the hotel details: the event bundle of a hotel with its search and its chosen
 * offers, and the offers as tracked products.
 */
public class HotelDetailsTracking {

    /**
     * Readers of the bundle must expect any group of keys to be missing, since each is guarded by
     * its own null check; only "outOfRange" is always present.
     */
    public Bundle createBundle(Context context, HotelDetailsModel hotel, List<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> selected,
                               List<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> allRates, boolean outOfRange, SearchParameter search) {
        Bundle bundle = new Bundle();
        if (hotel != null) {
            bundle.putString("hotelKey", hotel.getHotelKey());
            bundle.putString("hotelName", hotel.getHotelName());
            bundle.putString("hotelCity", hotel.getHotelCity());
            bundle.putInt("hotelStars", hotel.getHotelStars());
        }
        if (search != null) {
            // Dates are stored as epoch milliseconds from the search's calendars; a search whose
            // from or to date is null throws a NullPointerException here.
            bundle.putLong("searchFromDate", search.getFromDate().getTimeInMillis());
            bundle.putLong("searchToDate", search.getToDate().getTimeInMillis());
            bundle.putInt("searchSingleRoomCount", search.getSingleRoomCount());
            bundle.putInt("searchDoubleRoomCount", search.getDoubleRoomCount());
        }
        if (selected != null) {
            // The chosen and the full lists are converted separately, so an offer that is in both
            // appears in both product lists.
            bundle.putParcelableArrayList("trackingSelectedGtmProducts", getOfferProducts(selected));
        }
        if (allRates != null) {
            bundle.putParcelableArrayList("trackingGtmProducts", getOfferProducts(allRates));
        }
        bundle.putBoolean("outOfRange", outOfRange);
        return bundle;
    }

    public void logHotelDetails(Context context, HotelDetailsModel hotel, List<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> selected,
                                SearchParameter search) {
        // A null hotel logs its key as "null" and a null offer list counts as 0 offers.
        Log2.debug("HotelDetailsTracking", "hotel " + (hotel != null ? hotel.getHotelKey() : null) + ", offers " + (selected != null ? selected.size() : 0));
    }

    /** One product per room and rate; equal ones count up. */
    public ArrayList<GTMProduct> getOfferProducts(List<Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel>> rates) {
        ArrayList<GTMProduct> products = new ArrayList<>();
        for (Pair<RoomRatesModel.RoomModel, RoomRatesModel.RoomRateModel> pair : rates) {
            RoomRatesModel.RoomRateModel rate = pair.second;
            // The first argument is "1" only when the room type is exactly "single", and "2" for
            // any other type, null included.
            GTMProduct product = new GTMProduct("single".equals(pair.first.getRoomType()) ? "1" : "2", null, rate.getIncludedRebateType(),
                    rate.getAverageRoomPriceCustomer(), 0d, rate.isCancelable(), 0d, rate.getBreakfastType(), false, rate.getCrsType(), rate.getRoomsLeft());
            // Merging relies on GTMProduct's equals: for three pairs that yield equal products,
            // the first is added and the other two each increment its quantity, leaving one entry.
            int index = products.indexOf(product);
            if (index < 0) {
                products.add(product);
            } else {
                products.get(index).incrementQuantity();
            }
        }
        return products;
    }

    public GTMProduct createProduct(Deal deal) {
        // The deal's single price is used as both the net and the gross amount, and breakfast
        // becomes "inclusive" or null.
        return new GTMProduct("2", deal.getRoomType(), null, new Price((double) deal.getPriceDeal(), (double) deal.getPriceDeal(), deal.getCurrency()), deal.getDiscount(),
                false, 0d, deal.isBreakfast() ? "inclusive" : null, false, null, null);
    }

    /** The products not chosen at first: those the user moved on to. */
    public ArrayList<GTMProduct> filterRemainingProducts(List<GTMProduct> products, List<GTMProduct> initiallySelected) {
        // The input is copied so it stays unchanged; removeAll drops every element equal to any
        // initially chosen one, duplicates included, and a null selection returns the full copy.
        ArrayList<GTMProduct> remaining = new ArrayList<>(products);
        if (initiallySelected != null) {
            remaining.removeAll(initiallySelected);
        }
        return remaining;
    }
}
