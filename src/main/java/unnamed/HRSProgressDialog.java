package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's progress dialog: a spinner that the user can't cancel. */
public class HRSProgressDialog extends ProgressDialog {

    public HRSProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
