/*
 * Static entry points that check a company's set-up data and show either the decision dialog,
 * which applies or replaces it, or the reminder dialog, which resumes it. Validation is delegated
 * to CorporateInputValidator.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.garnolor.android.corporatesetup.CiDecisionDialogFragment;
import com.garnolor.android.corporatesetup.CiDecisionReminderDialogFragment;
import com.garnolor.android.deeplink.DeepLink;

/** The questions before a corporate set-up: set up (or replace) the company's configuration, or resume one. */
public final class CorporateConfigurationDialogs {

    private CorporateConfigurationDialogs() {
    }

    public static boolean isValidConfiguration(String customerName, String customerKey, byte[] verify, boolean skipVerify) {
        // Delegates fully; the result is whatever the validator decides for these four values.
        return CorporateInputValidator.isValid(customerName, customerKey, verify, skipVerify);
    }

    public static void showConfigurationDialog(Context context, FragmentManager fragmentManager, String customerName,
                                               String customerKey, byte[] verify, boolean replace) {
        // The fixed tag lets the fragment manager find this dialog again.
        CiDecisionDialogFragment.newInstance(context, customerName, customerKey, verify, replace)
                .show(fragmentManager, "CI_DECISION_DIALOG");
    }

    public static void showDeepLinkConfigurationDialog(Context context, FragmentManager fragmentManager, DeepLink data, boolean replace) {
        // Takes the name, main customer key and verify bytes from the deep link; the replace flag
        // passes through as given.
        showConfigurationDialog(context, fragmentManager, data.getCiCustomerName(), data.getCiMainCustomerKey(), data.getCiVerify(), replace);
    }

    public static void showResumeDialog(Context context, FragmentManager fragmentManager, String tag, String customerName,
                                        String mainCustomerKey, String customerKey, byte[] verify, boolean skipVerify) {
        // Builds the reminder from the name, main customer key and verify bytes, then shows it
        // under the tag the caller gives.
        new CiDecisionReminderDialogFragment.FragmentBuilder().setName(customerName).setId(mainCustomerKey).setVerify(verify)
                .build().show(fragmentManager, tag);
    }
}
