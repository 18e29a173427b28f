/*
 * Implements the App Center and HockeyApp listener callbacks in one object that holds only the
 * application, so it can outlive any activity. When App Center asks whether to wait, the activity
 * currently resumed, read from the app component's AppLifecycleCallbacks, gets the send dialog at
 * once. With none resumed, a one-shot lifecycle callback shows it on the next resume. Every report
 * is processed, none gets attachments, and the sending callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.appcenter.AppCenterSendCrashesDialog;
import com.microsoft.appcenter.crashes.CrashesListener;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Listens to the crash reporting of App Center and of HockeyApp (HockeyAppService). App Center's
 * reports of a crash wait until the user, asked on the screen in front (or the next one shown),
 * chooses to send them, always send or not send them.
 */
public class CrashListener extends CrashManagerListener implements CrashesListener {

    private final Application application;

    public CrashListener(Context context) {
        // Requires the application context to be an Application, which is needed to register
        // lifecycle callbacks.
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
                    // Unregistering first makes the callback fire once, so later resumes show no
                    // further dialogs.
                    application.unregisterActivityLifecycleCallbacks(this);
                    ask(activity);
                }
            });
        }
        // True on both paths, so App Center waits for the user's answer rather than sending at
        // once.
        return true;
    }

    @Override
    public boolean shouldProcess(ErrorReport report) {
        return true;
    }

    @Override
    public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report) {
        return null;
    }

    @Override
    public void onBeforeSending(ErrorReport report) {
    }

    @Override
    public void onSendingFailed(ErrorReport report, Exception e) {
    }

    @Override
    public void onSendingSucceeded(ErrorReport report) {
    }

    /**
     * The activity must be a FragmentActivity, because its support fragment manager shows the
     * dialog; otherwise the cast throws ClassCastException.
     */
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
