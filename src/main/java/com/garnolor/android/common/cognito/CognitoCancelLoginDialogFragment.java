/*
 * Dialog about a pending login that supplies no custom content: onCreateCustomView returns null
 * and onPostCreateCustomView does nothing. onAttach runs injection from the app component before
 * super.onAttach; the click handlers then use the helper and account manager fields. Positive
 * dismisses and calls waitForLogin(false) on the helper, and negative dismisses and logs out
 * through the account manager.
 */
package com.garnolor.android.common.cognito;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;

import unnamed.AppComponentProvider;
import unnamed.MyHrsAccountManager;
import unnamed.PushRegistrar;

/**
 * Dialog to cancel a pending Cognito login.
 */
public final class CognitoCancelLoginDialogFragment extends CustomDialogFragment {

    public static final Companion Companion = new Companion();
    /**
     * The simple class name serves as the tag, and the Companion's getTag returns this same value.
     */
    public static final String TAG = CognitoCancelLoginDialogFragment.class.getSimpleName();

    public static final class Companion {
        public Companion() {
        }

        public final String getTag() {
            return CognitoCancelLoginDialogFragment.TAG;
        }
    }

    /**
     * Both fields must be set by the time a button is clicked, because each handler calls one of
     * them without a null check.
     */
    public AWSCognitoHelper awsCognitoHelper;
    public MyHrsAccountManager myHrsAccountManager;

    public final AWSCognitoHelper getAwsCognitoHelper() {
        return awsCognitoHelper;
    }

    public final MyHrsAccountManager getMyHrsAccountManager() {
        return myHrsAccountManager;
    }

    public final void setAwsCognitoHelper(AWSCognitoHelper awsCognitoHelper) {
        this.awsCognitoHelper = awsCognitoHelper;
    }

    public final void setMyHrsAccountManager(MyHrsAccountManager myHrsAccountManager) {
        this.myHrsAccountManager = myHrsAccountManager;
    }

    @Override
    public void onAttach(Context context) {
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
    }

    @Override
    public void onPostCreateCustomView(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onPositiveButtonClicked() {
        dismiss();
        // The dialog is dismissed before waitForLogin(false) runs; the negative button uses the
        // same dismiss-then-act order.
        awsCognitoHelper.waitForLogin(false);
        return true;
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dismiss();
        myHrsAccountManager.logout();
        return true;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null, so no custom view is supplied.
        return null;
    }

    /**
     * A class for building a {@code CognitoCancelLoginDialogFragment}.
     */
    public static final class Builder extends SimpleDialogFragment.AbstractBuilder<CognitoCancelLoginDialogFragment, Builder> {
        /**
         * Only the fragment factory is overridden here; the rest of the builder behavior comes
         * from SimpleDialogFragment.AbstractBuilder.
         */
        @Override
        public CognitoCancelLoginDialogFragment createFragment() {
            return new CognitoCancelLoginDialogFragment();
        }
    }
}
