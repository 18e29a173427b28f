/*
 * Hosts InformationFragment under a toolbar whose navigation button closes the activity. The
 * fragment is added only when the manager holds none with its tag, so a recreation reuses the
 * restored one. In debug builds the activity also writes the preinstall key state into the
 * toolbar's content description.
 */
package com.garnolor.android.appinfo;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.DebugHelper;
import androidx.fragment.app.FragmentTransaction;
import unnamed.PreinstallKeyProvider;

/**
 * Shows detailed information about the app
 */
public class InformationActivity extends HrsBaseFragmentActivity {

    /**
     * Read only in the debug-build branch of onCreate.
     */
    @Inject public PreinstallKeyProvider preinstallKeyProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        final Toolbar toolbar = findViewById(R.id.hrs_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(R.string.Information_Information_Title);
        toolbar.setNavigationIcon(getHomeAsUpIndicatorRes());

        //If the main fragment is created the first time, add the corresponding fragment
        if (getSupportFragmentManager().findFragmentByTag("fgmt_settings") == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Same tag as the lookup above; a different tag here would add a second fragment after
            // each recreation.
            transaction.add(R.id.fragment_wrapper, new InformationFragment(), "fgmt_settings");
            transaction.commit();
        }

        if (DebugHelper.isDebugBuild()) {
            if (preinstallKeyProvider.isValid()) {
                final String preinstallKey = preinstallKeyProvider.get();
                // Requires a key of at least three characters, otherwise substring throws; a valid
                // key ending in xyz gives preinstall_key_valid: xyz.
                final String lastThreeLetters = preinstallKey.substring(preinstallKey.length() - 3);
                final String toolbarDescription = "preinstall_key_valid: " + lastThreeLetters;
                toolbar.setContentDescription(toolbarDescription);
            } else {
                toolbar.setContentDescription("preinstall_key_not_valid");
            }
        }
    }

    /**
     * Resolves the theme's homeAsUpIndicator attribute, following references, and returns its
     * resource id, which is 0 if the attribute did not resolve to a resource.
     */
    @DrawableRes
    public final int getHomeAsUpIndicatorRes() {
        final TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.homeAsUpIndicator, outValue, true);
        return outValue.resourceId;
    }
}
