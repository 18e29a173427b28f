package com.garnolor.android.home;

import static org.junit.Assert.assertEquals;

import com.garnolor.android.home.presentationmodel.NavigationDrawerPresentationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.CorporateDataProvider;
import unnamed.DealsProvider;
import unnamed.HolidayProvider;
import unnamed.MyHrsAccountManager;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void drawerOpensDealsHolidaysAndBookingsWithBadge() {
        NavigationDrawerPresentationModel drawer = new NavigationDrawerPresentationModel(
                new MyHrsAccountManager(RuntimeEnvironment.getApplication()), new HolidayProvider(),
                new DealsProvider(new CorporateDataProvider()));
        List<String> opened = new ArrayList<>();
        drawer.setNavigationListener((NavigationDrawerPresentationModel.NavigationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{NavigationDrawerPresentationModel.NavigationListener.class},
                (proxy, method, args) -> opened.add(method.getName())));
        assertEquals(8, drawer.getItems().size());
        drawer.drawerContent.onItemSelected(1);
        drawer.drawerContent.onItemSelected(2);
        drawer.drawerContent.onItemSelected(3);
        drawer.drawerContent.onItemSelected(5);
        assertEquals(List.of("openDeals", "openHrsHolidays", "openMyBookings", "openLogin"), opened);
        drawer.setBookingsBadge(120);
        assertEquals("99", drawer.getItems().get(3).getBadge());
    }
}
