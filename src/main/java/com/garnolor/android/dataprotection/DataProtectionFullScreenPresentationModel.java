package com.garnolor.android.dataprotection;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.ViewEvents;

/**
 * Forwards view clicks to the ActionListener. Each handler does nothing while no listener is set.
 */
public final class DataProtectionFullScreenPresentationModel extends PresentationModel<DataProtectionFullScreenPresentationModel.ActionListener> {

    public interface ActionListener {
        void onOkButtonClicked();
        void onMoreInformationButtonClicked();
        void onLaterButtonClicked();
    }

    public final void onMoreInformationClicked() { if (actionListener != null) actionListener.onMoreInformationButtonClicked(); }

    @ViewEvents.Click(id = R.id.laterButton)
    public final void onLaterClicked() { if (actionListener != null) actionListener.onLaterButtonClicked(); }

    @ViewEvents.Click(id = R.id.okButton)
    public final void onOkClicked() { if (actionListener != null) actionListener.onOkButtonClicked(); }

}
