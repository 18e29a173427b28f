package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garnolor.android.common.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

/** Calls a phone number, or hands over a dialog with the number where the device cannot call. */
public class PhoneCallHelper {

    /** Given the dialog to show when the device cannot call. */
    public interface CallNotPossibleListener {
        void onCallNotPossible(SimpleDialogFragment dialog);
    }

    public void callHotline(Activity activity, CallNotPossibleListener listener) {
        call(activity, activity.getString(R.string.hotline_phone_number), listener);
    }

    public void call(Activity activity, String phoneNumber, CallNotPossibleListener listener) {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && dial.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(dial);
        } else if (listener != null) {
            listener.onCallNotPossible(new SimpleDialogFragment.Builder()
                    .setMessage(activity.getString(R.string.call_not_possible_message, phoneNumber))
                    .setPositiveButtonText(activity.getString(android.R.string.ok))
                    .build());
        }
    }
}
