package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

typealias BaseViewBinder<VM> = ViewModelBinder<VM>

/** The view binder of a screen with a view model: it also shows the screen's messages. */
abstract class ViewModelBinder<VM>(override val viewModel: VM) : ViewBinder<VM>(viewModel) {

    /** What the binder shows on its screen. */
    inner class Screen {

        fun getString(id: Int): String = context.getString(id)

        fun showToast(id: Int) = Toast.makeText(context, id, Toast.LENGTH_SHORT).show()

        fun showMessage(id: Int) = showToast(id)

        fun hideKeyboard() {
            val view = rootView ?: return
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            view.findFocus()?.clearFocus()
        }
    }

    val view = Screen()

    val activity: Activity
        get() = context as Activity

    /** The binder of the bound views. */
    val lifecycle: PropertyBinding.PropertyBinder
        get() = propertyBinder

    /** A property whose assignments refresh the views bound to any of the keys; until set it reads as false, 0 or null by its type. */
    inline fun <reified T> propertyBinder(vararg keys: String): BoundProperty<T> = BoundProperty { keys.forEach(::notifyPropertyChanged) }

    fun viewModel(): VM = viewModel

    fun view(): Screen = view

    fun context(): Context = context
}
