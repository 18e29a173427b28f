package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * A dialog shown under its tag; its buttons are told to the target fragment, given or registered
 * with the navigator under the target tag.
 */
open class DialogScreen(val tag: String, val dialogFragmentProvider: () -> DialogFragment, val targetFragmentTag: String? = null) {

    var targetFragment: Fragment? = null
        private set

    constructor(tag: String, dialogFragmentProvider: () -> DialogFragment, targetFragment: Fragment) : this(tag, dialogFragmentProvider) {
        this.targetFragment = targetFragment
    }
}
