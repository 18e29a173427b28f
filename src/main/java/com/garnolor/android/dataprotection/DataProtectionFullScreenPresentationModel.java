/*
 * Presentation model for the consent screen. It forwards button clicks to an `ActionListener` held
 * in `value`. The ok and later buttons are tied to their view ids by click annotations, and any
 * click while `value` is null is dropped.
 */
package com.garnolor.android.dataprotection;

import com.garnolor.android.R;
import com.garnolor.android.common.presentationmodel.PresentationModel;

import unnamed.BindingAnnotations;

public final class DataProtectionFullScreenPresentationModel extends PresentationModel<DataProtectionFullScreenPresentationModel.ActionListener> {

    public interface ActionListener {
        void onOkButtonClicked();
        void onMoreInformationButtonClicked();
        void onLaterButtonClicked();
    }

    /**
     * This method has no click annotation; the fragment binds its more-information button through
     * a separate listener.
     */
    public final void onMoreInformationClicked() { if (value != null) value.onMoreInformationButtonClicked(); }

    @BindingAnnotations.Click(id = R.id.laterButton)
    public final void onLaterClicked() { if (value != null) value.onLaterButtonClicked(); }

    @BindingAnnotations.Click(id = R.id.okButton)
    public final void onOkClicked() { if (value != null) value.onOkButtonClicked(); }

}
