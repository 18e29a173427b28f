package de.d360.android.sdk.v2.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import de.d360.android.sdk.v2.core.D360SdkCore;

import org.json.JSONObject;

/**
 *
 * This class implements a specific type of action which uses for displaying an asset.
 *
 */

public abstract class AbstractDisplayAction extends AbstractCampaignAction {

    public AbstractDisplayAction(JSONObject payload, JSONObject context) {
        super(payload, context);

    }

    /**
     * Starts a new instance of the app launched for a test overlay.
     */
    protected void startNewAppInstance() {

        // Does nothing when the application context, the package manager or the launch intent is
        // missing.
        Context context = D360SdkCore.getApplicationContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if( packageManager != null){
                Intent intent = packageManager.getLaunchIntentForPackage(D360SdkCore.getApplicationContext().getPackageName());
                if(intent != null){
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // These extras mark the launch as a test overlay for this action's sender.
                    intent.putExtra("LAUNCH_TYPE", "TEST_OVERLAY");
                    intent.putExtra("SENDER_ID", this.senderId);
                    D360SdkCore.getApplicationContext().startActivity(intent);
                }
            }
        }
    }
}
