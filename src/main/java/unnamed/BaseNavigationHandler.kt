/*
 * Launches activity screens and shows dialog screens through the activity held in activity; both
 * navigate calls return without effect while it is null. A dialog's target comes from the screen
 * itself, from a fragment already added under the target tag, or from a provider registered under
 * that tag.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Opens the screens and dialogs of the screen it belongs to (its activity, set by the screen's graph). */
open class BaseNavigationHandler {

    var activity: FragmentActivity? = null

    private val targetFragments = HashMap<String, () -> Fragment>()

    fun navigator(): BaseNavigationHandler = this

    fun registerTargetFragment(tag: String, fragmentProvider: () -> Fragment) {
        targetFragments[tag] = fragmentProvider
    }

    fun navigate(screen: ActivityScreen) {
        val activity = activity ?: return
        val intent = screen.createIntent(activity)
        if (screen.requestCode != 0) activity.startActivityForResult(intent, screen.requestCode) else activity.startActivity(intent)
    }

    fun navigate(screen: DialogScreen) {
        val fragmentManager = activity?.supportFragmentManager ?: return
        if (fragmentManager.findFragmentByTag(screen.tag) != null) {
            return
        }
        val dialog = screen.dialogFragmentProvider()
        // A target built by a provider is added with commitNow, so it is attached before
        // setTargetFragment. A dialog whose tag is already present skips the whole show.
        val target = screen.targetFragment ?: screen.targetFragmentTag?.let { tag ->
            fragmentManager.findFragmentByTag(tag) ?: targetFragments[tag]?.invoke()?.also {
                fragmentManager.beginTransaction().add(it, tag).commitNow()
            }
        }
        target?.let { dialog.setTargetFragment(it, 0) }
        dialog.show(fragmentManager, screen.tag)
    }
}
