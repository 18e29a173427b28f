/*
 * Each time this intent service handles an intent, it registers HockeyApp crash reporting with a
 * CrashListener bound to the service. A static check recognises builds by their package name.
 */
package com.garnolor.android.common.tracking.hockeyapp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.BooleanUtils;
import unnamed.CrashListener;
import net.hockeyapp.android.CrashManager;

public class HockeyAppService extends IntentService {

    public HockeyAppService() {
        super("HockeyAppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != "YOUR_HOCKEYAPP_APP_ID") {
            CrashManager.register(this, "YOUR_HOCKEYAPP_APP_ID", new CrashListener(this));
        }
    }

    /**
     * Returns false when no package name is available. The suffix test is case-sensitive, so
     * "x.hockey" matches but "x.Hockey" does not.
     */
    public static boolean isHockeyAppBuild(Context context) {
        final String packageName = BooleanUtils.getPackageName(context);
        return null != packageName && packageName.endsWith("hockey");
    }
}
