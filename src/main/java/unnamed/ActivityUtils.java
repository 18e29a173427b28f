/*
 * Looks for an activity class in the app's own tasks through `ActivityManager`.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Questions about the app's own activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Whether an activity of this class is in one of the app's tasks. */
    public static boolean containsActivity(Activity activity, Class<? extends Activity> activityClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // `getAppTasks` lists only this app's tasks.
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Only the bottom and top activity of each task are compared. In a task A→B→C, asking
            // for B gives false.
            if ((info.baseActivity != null && activityClass.getName().equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && activityClass.getName().equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
