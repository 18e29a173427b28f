package de.d360.android.sdk.v2.activities;

import android.app.Activity;
import android.os.Bundle;

import de.d360.android.sdk.v2.core.D360SdkCore;

/** An activity that shows an overlay: while it exists the SDK counts an overlay as visible. */
public abstract class AbstractActivityForOverlay extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        D360SdkCore.ovlInstance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (D360SdkCore.ovlInstance == this) {
            D360SdkCore.ovlInstance = null;
        }
    }
}
