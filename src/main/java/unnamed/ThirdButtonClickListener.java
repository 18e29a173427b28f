package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.microsoft.appcenter.crashes.Crashes;

/** The third button of the send-crashes dialog: always send crash reports from now on. */
public class ThirdButtonClickListener implements View.OnClickListener {

    private final DialogFragment dialog;

    public ThirdButtonClickListener(DialogFragment dialog, View view) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Crashes.notifyUserConfirmation(Crashes.ALWAYS_SEND);
        dialog.dismiss();
    }
}
