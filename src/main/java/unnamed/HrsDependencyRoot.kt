package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import java.util.WeakHashMap

/** The dependency graphs of the screens. */
class HrsDependencyRoot {

    /**
     * The graph of one screen (an activity and its fragments): its view models, view binders,
     * handlers and what they share are made for the screen, with the activity as their context;
     * everything else comes from the app's graph.
     */
    class Provider : Injectable() {

        private var activity: FragmentActivity? = null

        override fun <T> get(type: Class<T>): T {
            if (type == Context::class.java && activity != null) {
                return type.cast(activity)
            }
            if (SCREEN_TYPES.none { it.isAssignableFrom(type) }) {
                return AppComponentProvider.instance.component.get(type)
            }
            return super.get(type).also { (it as? BaseNavigationHandler)?.activity = activity }
        }

        fun forActivity(activity: FragmentActivity): Provider {
            this.activity = activity
            screens[activity] = this
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) screens.remove(activity) })
            return this
        }

        companion object {

            private val SCREEN_TYPES = listOf(ViewModel::class.java, ViewBinder::class.java, BaseNavigationHandler::class.java,
                TrackingHandler::class.java, LiveData::class.java, MyHrsAccountEditorComposite::class.java)

            private val screens = WeakHashMap<FragmentActivity, Provider>()

            @JvmStatic
            fun getInstance() = Provider()

            /** The graph of the activity's screen. */
            @JvmStatic
            fun of(activity: FragmentActivity): Provider = screens[activity] ?: Provider().forActivity(activity)
        }
    }
}
