package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.velsarel.VelsarelManagerException;

/**
 * Shows the errors of the in-hotel checkout calls in a dialog. {@link #handleError} only takes the
 * errors every screen treats alike (no network, the session no longer valid); {@link #showError}
 * shows any error, with the given message for the others. The dialog tells the activity of its
 * dismissal when the activity listens ({@link SimpleDialogFragment.DismissListener}).
 */
public final class ConichiErrorHandler {

    public static final String TAG_ERROR_DIALOG = "connectionErrorDialogTag";

    private ConichiErrorHandler() {
    }

    /** True when the error was shown. */
    public static boolean handleError(Activity activity, Throwable error, boolean cancelable) {
        int code = error instanceof VelsarelManagerException ? ((VelsarelManagerException) error).getErrorCode() : -1;
        if (code == ConichiManager.ERROR_NETWORK) {
            return show(activity, activity.getString(R.string.Dialog_Error_Network_NoConnection), cancelable);
        }
        if (code == ConichiManager.ERROR_UNAUTHORIZED) {
            return show(activity, activity.getString(R.string.Dialog_Error_MyHRSCredentialsOutdated), cancelable);
        }
        return false;
    }

    public static boolean showError(Activity activity, Throwable error, String message, boolean cancelable, boolean showGenericMessage) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (handleError(activity, error, cancelable)) {
            return true;
        }
        return show(activity, message != null || !showGenericMessage ? message
                : activity.getString(R.string.velsarel_error_generic_message), cancelable);
    }

    public static boolean showError(Activity activity, Throwable error, String message, boolean cancelable) {
        return showError(activity, error, message, cancelable, true);
    }

    public static boolean showError(Activity activity, Throwable error, boolean cancelable) {
        return showError(activity, error, null, cancelable, true);
    }

    public static boolean showError(Activity activity, Throwable error) {
        return showError(activity, error, null, true, true);
    }

    private static boolean show(Activity activity, String message, boolean cancelable) {
        if (!(activity instanceof FragmentActivity) || message == null) {
            return false;
        }
        SimpleDialogFragment dialog = new SimpleDialogFragment.Builder()
                .setTitle(activity.getString(R.string.Dialog_Error_Title))
                .setMessage(message)
                .setPositiveButtonText(activity.getString(android.R.string.ok))
                .enableDismissOnButtonPress()
                .build();
        dialog.setCancelable(cancelable);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG_ERROR_DIALOG);
        return true;
    }
}
