/*
 * Checks that filter and sort settings round-trip through a Parcel, and that a copied filter
 * reports what a changed filter added and removed. Each parcel test writes, rewinds to position
 * zero and reads back with the class's CREATOR, the order Parcel reading needs.
 */
package com.garnolor.android.common.components.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilterAndSortSettingsTest {

    @Test
    public void filterSettingsSurviveAParcel() {
        // Every kind of field is set, including the three lists, so equals after the round trip
        // covers each field that is written.
        FilterSettings filter = new FilterSettings();
        filter.destination = "Cologne";
        filter.starRating = 4;
        filter.minPrice = 50;
        filter.maxPrice = 200;
        filter.distance = 2.5;
        filter.guestRating = 8.0;
        filter.breakfast = true;
        filter.freeCancellation = true;
        filter.brands.add("chain-a");
        filter.features.add("wifi");
        filter.categories.add("wellness");

        Parcel parcel = Parcel.obtain();
        parcel.writeTypedArray(new FilterSettings[]{filter}, 0);
        // Without rewinding, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        FilterSettings[] read = parcel.createTypedArray(FilterSettings.CREATOR);

        assertEquals(filter, read[0]);
        assertEquals(0, filter.describeContents());
    }

    @Test
    public void aCopyKeptAsTheOldStateShowsWhatTheFilterAddsAndRemoves() {
        FilterSettings filter = new FilterSettings();
        filter.brands.add("chain-a");
        // The copy must keep its own lists: if it shared them, the reset and add below would
        // change old too, and both diffs would come out empty.
        FilterSettings old = new FilterSettings(filter);

        filter.reset();
        filter.features.add("wifi");

        // old holds chain-a and the reset filter has none, so chain-a counts as removed; wifi
        // exists only in the new filter, so it counts as added.
        assertEquals(Arrays.asList("chain-a"), old.getRemovedBrands(filter));
        assertEquals(Arrays.asList("wifi"), old.getAddedFeatures(filter));
    }

    @Test
    public void sortingSettingsSurviveAParcel() {
        SortingSettings sorting = new SortingSettings();
        sorting.setSortType(SortingSettings.SortType.PRICE_ASC);
        sorting.hasBusinessTariff = true;

        Parcel parcel = Parcel.obtain();
        // A second, default object in the list checks that unset fields survive too: its sortType
        // is still null after reading.
        parcel.writeTypedList(Arrays.asList(sorting, new SortingSettings()));
        parcel.setDataPosition(0);
        SortingSettings[] read = parcel.createTypedArrayList(SortingSettings.CREATOR).toArray(new SortingSettings[0]);

        assertEquals(SortingSettings.SortType.PRICE_ASC, read[0].sortType);
        assertEquals(true, read[0].hasBusinessTariff);
        assertNull(read[1].sortType);
    }
}
