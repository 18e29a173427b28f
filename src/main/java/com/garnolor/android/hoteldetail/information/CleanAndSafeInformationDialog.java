/*
 * Builds and drives a dialog fragment that shows the clean-and-safe information layout with a
 * cancel button and an optional positive button. The static newInstance overloads go through the
 * nested Companion, which packs the title, both button texts and an optional URL into the
 * arguments Bundle before the dialog is shown. Clicking the positive button reads the URL back
 * from those arguments, tries to open it with a VIEW intent, and dismisses the dialog whether or
 * not that worked. The negative button only dismisses.
 */
package com.garnolor.android.hoteldetail.information;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Log2;

public final class CleanAndSafeInformationDialog extends CustomDialogFragment {
    /**
     * Single shared factory instance that every static newInstance method calls through.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Ignores the marker argument and delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Bit flags in mask mark which optional arguments fall back to null.
        public static CleanAndSafeInformationDialog create$default(Companion companion, Context context, String positiveButtonText, String url, int mask, Object marker) {
            if ((mask & 2) != 0) {
                positiveButtonText = null;
            }
            if ((mask & 4) != 0) {
                url = null;
            }
            return companion.create(context, positiveButtonText, url);
        }

        public final CleanAndSafeInformationDialog create(Context context, String positiveButtonText, String url) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Bundle bundle = new Bundle();
            // Title and cancel label always come from the passed context's string resources, so
            // only the positive text and the URL vary per caller.
            bundle.putString("arg_title", context.getString(R.string.CleanSafeDialogTitle));
            bundle.putString("arg_neg_button_text", context.getString(R.string.Menu_Cancel));
            // May be null when the caller gave no positive text.
            bundle.putString("arg_pos_button_text", positiveButtonText);
            // The URL key is written only for a non-null URL, so without one
            // onPositiveButtonClicked finds nothing to open and just dismisses.
            if (url != null) {
                bundle.putString("arg_url", url);
            }
            CleanAndSafeInformationDialog cleanAndSafeInformationDialog = new CleanAndSafeInformationDialog();
            cleanAndSafeInformationDialog.setArguments(bundle);
            return cleanAndSafeInformationDialog;
        }

        public Companion() {
        }
    }

    @Override
    public boolean onNegativeButtonClicked() {
        dismiss();
        return true;
    }

    @Override
    public boolean onPositiveButtonClicked() {
        // The URL is read from the arguments Bundle set by create, so it is still there after the
        // fragment is recreated.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String url = arguments.getString("arg_url");
            if (url != null) {
                // Any failure to start the activity, such as no app handling the URI, is logged
                // and swallowed so that the dismiss below still runs.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Log2.error("CleanAndSafeInformation", "Error while redirecting to url: " + url, e);
                }
            }
        }
        dismiss();
        return true;
    }

    public static final CleanAndSafeInformationDialog newInstance(Context context) {
        // Mask 6 is 2|4, so create$default sets both the positive text and the URL to null before
        // calling create.
        return Companion.create$default(Companion, context, null, null, 6, null);
    }

    public static final CleanAndSafeInformationDialog newInstance(Context context, String positiveButtonText) {
        // Mask 4 sets only the URL to null and keeps the given positive text.
        return Companion.create$default(Companion, context, positiveButtonText, null, 4, null);
    }

    public static final CleanAndSafeInformationDialog newInstance(Context context, String positiveButtonText, String url) {
        return Companion.create(context, positiveButtonText, url);
    }

    @Override
    public View onCreateCustomView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns no custom view when no inflater is passed. Otherwise it inflates without
        // attaching to the parent, which leaves attachment to the caller.
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.covid_info_dialog, viewGroup, false);
        }
        return null;
    }

    @Override
    public void onPostCreateCustomView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
