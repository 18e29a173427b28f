/*
 * Hosts the widget configuration dialog, injecting dependencies before the base onCreate runs and
 * showing the dialog only on first creation.
 */
package com.garnolor.android.search.appwidget;

import android.os.Bundle;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import androidx.fragment.app.FragmentManager;

import unnamed.AppComponentProvider;

public class AppWidgetShortcutConfigurationActivity extends HrsBaseFragmentActivity {

    public final void showConfigurationDialog() {
        final FragmentManager fragmentHost = getSupportFragmentManager();

        AppWidgetShortcutConfigurationDialogFragment.newInstance(this).show(fragmentHost, "widget_config_dialog");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the dialog itself, so showing it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            showConfigurationDialog();
        }
    }

}
