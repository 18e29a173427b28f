package com.garnolor.android.settings.gdpr;

import android.os.Bundle;

import com.garnolor.android.R;
import com.garnolor.android.common.appinfo.InformationTextActivity;

/**
 * The details of how the app uses personal data: the data-protection text.
 */
public class GdprDetailsActivity extends InformationTextActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(EXTRA_NAME_TITLE_ID, R.string.Information_Dataprotection).putExtra(EXTRA_NAME_VIEW_TYPE, 1);
        super.onCreate(savedInstanceState);
    }
}
