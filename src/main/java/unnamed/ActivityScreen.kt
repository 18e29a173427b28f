package unnamed

import android.content.Context
import android.content.Intent

/** A screen that is an activity, opened for a result when the request code is not 0. */
abstract class ActivityScreen(val requestCode: Int) {

    abstract fun createIntent(context: Context): Intent
}
