/*
 * Broadcast receiver that, for any intent it receives, starts CognitoSessionExpiredActivity with a
 * scale-up and scale-down custom animation through ActivityNavigator.
 */
package com.garnolor.android.common.cognito;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnolor.android.R;

import unnamed.ActivityNavigator;
import kotlin.jvm.internal.Intrinsics;

public final class CognitoSessionExpiredBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intent intentToStart = new Intent(context, CognitoSessionExpiredActivity.class);
        // A receiver's Context is not an Activity, and starting an activity from such a context
        // needs FLAG_ACTIVITY_NEW_TASK; a second flag bit is OR-ed in here.
        intentToStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
        ActivityNavigator.startActivity(context, intentToStart, ActivityOptions.makeCustomAnimation(context, R.anim.act_enter_scale_up, R.anim.act_exit_scale_down).toBundle());
    }
}
