package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Binds the views of a screen to its view model: the binder's methods annotated with
 * [BindingAnnotations] are bound to the views under the root it is given.
 */
abstract class ViewBinder<VM>(open val viewModel: VM? = null) {

    val propertyBinder = PropertyBinding.PropertyBinder()

    var rootView: View? = null
        private set

    /** The context of the bound views. */
    val context: Context
        get() = rootView!!.context

    open fun bind(view: View) {
        rootView = view
        if (view is ViewGroup) {
            BindingAnnotations.bindViews(propertyBinder, view, this, true)
        }
    }

    /** The views bound to the property show its new value. */
    fun notifyPropertyChanged(property: String) = propertyBinder.onPropertyChanged(property)
}
