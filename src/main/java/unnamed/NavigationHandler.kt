package unnamed

import android.app.DatePickerDialog
import androidx.fragment.app.Fragment
import com.garnolor.android.common.myhrs.relogin.ReloginDialogScreen
import com.garnolor.android.myhrs.account.ExitDialogScreen
import com.garnolor.android.myhrs.account.personaldetails.privatedetails.PrivateDetailsFragment
import java.util.Calendar

/**
 * The navigation of the account's edit screens: back closes the screen, forward asks whether to
 * drop the changes, away asks for the password again before the save is retried.
 */
class NavigationHandler : BaseNavigationHandler() {

    fun navigateBack() = finish()

    fun finish() {
        activity?.finish()
    }

    fun finish(resultCode: Int) {
        activity?.setResult(resultCode)
        finish()
    }

    fun navigateForward() {
        activity?.let { navigate(ExitDialogScreen(it)) }
    }

    fun navigateAway() {
        activity?.let { navigate(ReloginDialogScreen(it, "ACTION_SAVE_FAILED_RELOGIN")) }
    }

    /** The picked date goes to the screen's fragment that takes it. */
    fun showDatePicker(calendar: Calendar) {
        val target = activity?.supportFragmentManager?.fragments?.firstOrNull { it is DatePickerDialog.OnDateSetListener } ?: return
        navigate(PrivateDetailsFragment.DatePickerDialogScreen(calendar, targetFragment = target as Fragment))
    }
}
