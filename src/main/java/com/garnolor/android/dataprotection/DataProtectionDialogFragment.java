/*
 * Shows a data protection consent dialog and forwards each user choice to an injected
 * `DataProtection` object. `onAttach` fills the `dataProtection` field first, because every
 * handler uses it without a null check. The positive button accepts, the negative button declines,
 * a link click opens more information, and cancelling reports a dismissal. `Builder` supplies the
 * fragment instances for the shared simple-dialog builder.
 */
package com.garnolor.android.dataprotection;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.AppComponentProvider;
import unnamed.DataProtection;
import unnamed.PushRegistrar;

public class DataProtectionDialogFragment extends CustomDialogFragment {

    public static final String TAG = DataProtectionDialogFragment.class.getSimpleName();
    public static class Builder extends SimpleDialogFragment.AbstractBuilder<DataProtectionDialogFragment, Builder> {
        @Override
        public DataProtectionDialogFragment createFragment() {
            return new DataProtectionDialogFragment();
        }
    }

    public DataProtection dataProtection;

    @Override
    public void onAttach(final Context context) {
        // Injection runs before `super.onAttach`, so `dataProtection` is set before any callback
        // below can fire.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());

        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Only cancel reports `onDismissed`; the button and link handlers end in `dismiss()` and
        // report their own outcome instead.
        dataProtection.onDismissed();
    }

    @Override
    public boolean onClickifyLinkClicked(String link) {
        // Here the dialog closes before more information opens, while the buttons below call
        // `DataProtection` first. Returning true marks the click as handled.
        dismiss();
        dataProtection.openMoreInformation();
        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dataProtection.decline();
        dismiss();
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // `getActivity()` returns null once the fragment is detached, so `accept` gets whatever
        // host is attached at click time.
        dataProtection.accept(getActivity());
        dismiss();
        return true;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }

    @Override
    public void onPostCreateCustomView(View customView) { /* no-op */ }

}
