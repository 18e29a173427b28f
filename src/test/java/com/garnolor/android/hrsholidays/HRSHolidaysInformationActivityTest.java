/*
 * Starts HRSHolidaysInformationActivity with a view-type extra and checks, through Robolectric's
 * WebView shadow, which page its web view loaded.
 */
package com.garnolor.android.hrsholidays;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.garnolor.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class HRSHolidaysInformationActivityTest {

    @Before
    public void setUp() {
        // what the app's init provider does at start
        if (AppContextHolder.context == null) {
            // Set only when it is still null, so a context already set is kept.
            AppContextHolder.context = RuntimeEnvironment.getApplication();
        }
    }

    @Test
    public void showsTheRequestedInformationPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRSHolidaysInformationActivity.class)
                .putExtra("extraNameViewType", 2);
        HRSHolidaysInformationActivity activity = Robolectric.buildActivity(HRSHolidaysInformationActivity.class, intent)
                .setup().get();
        WebView webView = activity.findViewById(R.id.hrsHolidaysWebView);
        assertEquals("https://holidays.travelco.example/info/legal/imprint", Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
