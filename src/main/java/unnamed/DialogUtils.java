package unnamed;

import android.content.Context;

/** Builds the app's dialogs. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** The progress dialog with the loading message, not cancelable. */
    public static HRSProgressDialog createProgressDialog(Context context) {
        return createProgressDialog(context, false);
    }

    public static HRSProgressDialog createProgressDialog(Context context, boolean cancelable) {
        HRSProgressDialog dialog = new HRSProgressDialog(context);
        dialog.setMessage(context.getString(com.garnolor.android.R.string.ModalActivityIndicator_Loading));
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
