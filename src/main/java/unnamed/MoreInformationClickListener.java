/*
 * Forwards a click on the data-protection screen's more-information button to the fragment's
 * presentation model, which is read at click time rather than when the listener is made.
 */
package unnamed;

import android.view.View;

import com.garnolor.android.dataprotection.DataProtectionFullScreenFragment;

/**
 * The more-information button of the data-protection screen: tells the screen's model.
 */
public final class MoreInformationClickListener implements View.OnClickListener {

    private final DataProtectionFullScreenFragment fragment;

    public MoreInformationClickListener(DataProtectionFullScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presentationModel.onMoreInformationClicked();
    }
}
