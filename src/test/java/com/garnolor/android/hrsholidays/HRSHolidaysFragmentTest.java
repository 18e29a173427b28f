/*
 * Hosts HRSHolidaysFragment in a bare AppCompatActivity and checks the URL its web view last
 * loaded, through Robolectric's WebView shadow.
 */
package com.garnolor.android.hrsholidays;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class HRSHolidaysFragmentTest {

    @Test
    public void holidaysScreenLoadsTheHolidayOffers() {
        // Set only when it is null, so a context set by an earlier test is kept.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = RuntimeEnvironment.getApplication();
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HRSHolidaysFragment fragment = new HRSHolidaysFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = fragment.getView().findViewById(R.id.hrsHolidaysWebView);
        assertEquals("https://holidays.travelco.example", Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
