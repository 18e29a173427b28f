/*
 * Shows one of three legal information pages in a web view. The page is chosen by the
 * "extraNameViewType" intent extra, and an optional string resource id extra sets the toolbar
 * title. Back presses step back through the web view's history first. View lookups go through a
 * small per-activity cache.
 */
package com.garnolor.android.hrsholidays;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import java.util.HashMap;

import unnamed.AppComponentProvider;
import kotlin.jvm.internal.Intrinsics;

public final class HRSHolidaysInformationActivity extends HrsBaseFragmentActivity {
    public HashMap _$_findViewCache;


    // Looks up views by id once and serves later lookups from the cache.
    public View _$_findCachedViewById(int id) {
        // The cache map is created on first use.
        if(_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View)_$_findViewCache.get(id);
        // A view that findViewById does not find is stored as null, which reads as a miss, so that
        // id is looked up again on every call.
        if(view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrs_holidays_information_activity);
        setupToolbar();
        // The title is set only when the extra is present, so a missing extra never leads to
        // getString with resource id 0.
        if(getIntent().hasExtra("extraNameTitleId")) {
            setActionBarTitleText(getString(getIntent().getIntExtra("extraNameTitleId", 0)));
        }
        WebView webView = (WebView)_$_findCachedViewById(R.id.hrsHolidaysWebView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "hrsHolidaysWebView");
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra defaults to 0, so the terms-of-use page is shown.
        loadInfoPage(getIntent().getIntExtra("extraNameViewType", 0));
    }


    @Override
    public void onBackPressed() {
        // While the web view has history, back goes to the previous page and the activity stays
        // open.
        if(((WebView)_$_findCachedViewById(R.id.hrsHolidaysWebView)).canGoBack()) {
            ((WebView)_$_findCachedViewById(R.id.hrsHolidaysWebView)).goBack();
            return;
        }
        super.onBackPressed();
    }


    // View type 0 loads the terms of use, 1 the data protection page, 2 the imprint.
    public final void loadInfoPage(int viewType) {
        // Values other than 0, 1 and 2 load nothing, which leaves the web view blank.
        switch(viewType) {
        case 0:
            ((WebView)_$_findCachedViewById(R.id.hrsHolidaysWebView))
              .loadUrl("https://holidays.travelco.example/info/legal/terms-of-use");
            return;
        case 1:
            ((WebView)_$_findCachedViewById(R.id.hrsHolidaysWebView))
              .loadUrl("https://holidays.travelco.example/info/dataprotection/dataprotection");
            return;
        case 2:
            ((WebView)_$_findCachedViewById(R.id.hrsHolidaysWebView))
              .loadUrl("https://holidays.travelco.example/info/legal/imprint");
        }
    }
}
