package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.appcenter.AppCenterSendCrashesDialog;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;

/**
 * Listens to App Center's crash reporting: the reports of a crash wait until the user, asked on the
 * screen in front (or the next one shown), chooses to send them, always send or not send them.
 */
public class CrashListener extends AbstractCrashesListener {

    private final Application application;

    public CrashListener(Context context) {
        application = (Application) context.getApplicationContext();
    }

    @Override
    public boolean shouldAwaitUserConfirmation() {
        Activity shown = AppComponentProvider.instance.getComponent().get(AppLifecycleCallbacks.class).getResumedActivity();
        if (shown != null) {
            ask(shown);
        } else {
            application.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    ask(activity);
                }
            });
        }
        return true;
    }

    private static void ask(Activity activity) {
        new AppCenterSendCrashesDialog.Builder()
                .setTitle(activity.getString(R.string.crash_report_title))
                .setMessage(activity.getString(R.string.crash_report_message))
                .setPositiveButtonText(activity.getString(R.string.crash_report_send))
                .setNegativeButtonText(activity.getString(R.string.crash_report_dont_send))
                .setThirdButtonText(activity.getString(R.string.crash_report_always_send))
                .build().show(((FragmentActivity) activity).getSupportFragmentManager(), "sendCrashes");
    }
}
