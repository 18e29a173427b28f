package unnamed

import com.garnolor.android.common.soapcore.baseclasses.HRSReasons

/** Where the reason for booking above the company's rate cap comes from: none, typed, or chosen from the company's list. */
sealed class ReasonSource {
    object Empty : ReasonSource()

    object FreeText : ReasonSource()

    class Spinner(val reasons: HRSReasons?) : ReasonSource()
}
