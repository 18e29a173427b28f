/*
 * Shows the deals screen: a toolbar with an up button and a deals logo custom view above a frame
 * holding a DealsFragment, with a close transition applied when the activity finishes.
 */
package com.garnolor.android.hrsdeals;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import androidx.fragment.app.FragmentTransaction;

public class DealActivity extends HrsBaseFragmentActivity {
    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.applyCloseTransition(this);
    }

    @Override
    public void onCreate(Bundle state) {
        // Injection runs before super.onCreate, so injected members are already set when the base
        // class's onCreate runs.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(state);
        setContentView(R.layout.jolo_view_deal_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar sab = getSupportActionBar();
        if (sab != null) {
            sab.setDisplayHomeAsUpEnabled(true);
            sab.setCustomView(LayoutInflater.from(this).inflate(R.layout.view_actionbar_hrs_deals_logo, toolbar, false));
        }
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would build a second instance.
        if (state == null) {
            DealsFragment dealsFragment = DealsFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.deal_frame, dealsFragment);
            ft.commit();
        }
    }
}
