package com.garnolor.android.settings.corporate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.AppComponentProvider;

/**
 * Developer options of the company account: hosts DevOptionsCorporateFragment.
 */
public class DevOptionsCorporateActivity extends HrsBaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            // by name: the fragment needs the company account classes, which come into the build on their own
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), "com.garnolor.android.settings.corporate.DevOptionsCorporateFragment");
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_wrapper, fragment).commit();
        }
    }
}
