/*
 * Implements HomeOperator with no behaviour of its own: it claims every search and ignores all
 * dialog, result, permission and lifecycle callbacks. It keeps no state and never uses the result
 * callback it is given.
 */
package com.garnolor.android.home.china;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.search.SearchParameter;

import unnamed.HomeOperator;
import unnamed.ResultCallback;
import unnamed.SharedSearchMaskParameters;

public class HrsHomeOperator implements HomeOperator {
    @Override
    public boolean shouldHandleSearch(SearchParameter searchParameter) {
        // Returns true for any parameter, including null, without reading it.
        return true;
    }

    @Override
    public void onNegativeButtonClick(final SimpleDialogFragment dialogFragment) {
    }

    @Override
    public void onPositiveButtonClick(final SimpleDialogFragment dialogFragment) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
    }

    /**
     * The callback is dropped, so nothing is ever reported through it.
     */
    @Override
    public void registerResultCallback(final ResultCallback callback) {
    }

    @Override
    public void onViewCreated(final Fragment fragment, final View view, final SharedSearchMaskParameters viewCallback) {
    }

    @Override
    public void onFragmentResumed(final Fragment fragment) {
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }
}
