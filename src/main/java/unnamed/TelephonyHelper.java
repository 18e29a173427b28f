package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

/** Calls the hotline; where the device can't call, the caller shows a dialog with the number instead. */
public class TelephonyHelper {

    public interface FallbackDialogHandler {
        void show(SimpleDialogFragment dialog);
    }

    public void callHotline(Activity activity, FallbackDialogHandler fallback) {
        String number = activity.getString(R.string.hotline_phone_number);
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!ActivityNavigator.startActivitySafely(activity, intent)) {
            fallback.show(new SimpleDialogFragment.Builder()
                    .setTitle(activity.getString(R.string.Menu_Call))
                    .setMessage(number)
                    .setPositiveButtonText(activity.getString(R.string.Dialog_okButton))
                    .build());
        }
    }
}
