/*
 * Hosts the settings fragment under a toolbar whose navigation icon comes from the theme and whose
 * click finishes the activity. Dependencies are injected before super.onCreate. The fragment is
 * added only when none tagged "fgmt_settings" exists, so a recreated activity keeps its restored
 * fragment instead of gaining a second one.
 */
package com.garnolor.android.settings;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;
import androidx.fragment.app.FragmentTransaction;

public class SettingsActivity extends HrsBaseFragmentActivity {

    /**
     * Resolves the theme's homeAsUpIndicator, following references, and returns its resource id.
     * If nothing resolves, the fresh TypedValue's id of 0 is returned.
     */
    public final int getNavigationIconResId() {
        final TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.homeAsUpIndicator, outValue, true);
        return outValue.resourceId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(R.string.Settings_Title);
        toolbar.setNavigationIcon(getNavigationIconResId());

        if (null == getSupportFragmentManager().findFragmentByTag("fgmt_settings")) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_wrapper, new SettingsFragment(), "fgmt_settings");
            transaction.commit();
        }
    }
}
