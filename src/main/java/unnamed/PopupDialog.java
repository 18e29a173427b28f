package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** A dialog with a title, a view of the caller's and a cancel button. */
public class PopupDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public PopupDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public void setTitle(int titleRes) {
        builder.setTitle(titleRes);
    }

    public void setCancelButtonText(String text) {
        builder.setNegativeButton(text, (shownDialog, which) -> shownDialog.cancel());
    }

    /** The view fills the dialog; without padding, it reaches its edges. */
    public void setCustomView(View view, boolean withoutPadding) {
        if (withoutPadding) {
            view.setPadding(0, 0, 0, 0);
        }
        builder.setView(view);
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
