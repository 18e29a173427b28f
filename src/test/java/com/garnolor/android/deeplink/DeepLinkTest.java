package com.garnolor.android.deeplink;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.garnolor.android.common.components.filter.FilterSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import unnamed.DeepLinkParser;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkWithPlaceAndDatesCarriesThemThroughAParcel() {
        DeepLink link = DeepLinkParser.parse("hotel://search?location=Berlin&startDate=2027-03-01&endDate=2027-03-03"
                + "&doubleRooms=1&startSearch=true", null);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        link.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DeepLink read = DeepLink.CREATOR.createFromParcel(parcel);
        assertEquals("Berlin", read.getDestinationName());
        assertEquals(1, read.getDoubleRooms());
        assertEquals(2, read.getEndDate().get(Calendar.DAY_OF_YEAR) - read.getStartDate().get(Calendar.DAY_OF_YEAR));
        assertEquals(true, read.isStartSearch());
    }

    @Test
    public void shortcutFilterGoesToTheRightFields() {
        Bundle extras = new Bundle();
        extras.putDouble("filterminrating", 4.0);
        extras.putInt("filterminstars", 3);
        extras.putDouble("filterminprice", 50.0);
        extras.putDouble("filtermaxprice", 150.0);
        FilterSettings filter = DeepLinkParser.fromExtras(extras).buildFilterSettings();
        assertEquals(4.0, filter.getGuestRating(), 0);
        assertEquals(3, filter.getStarRating());
        assertEquals(50, filter.getMinPrice());
        assertEquals(150, filter.getMaxPrice());
    }
}
