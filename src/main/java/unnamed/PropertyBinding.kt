package unnamed

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.TextView

/**
 * Binds views to the properties of a presentation model: a [PropertyBinder] keeps, per property
 * name, what refreshes the views bound to it, and refreshes them when the model tells it that
 * the property changed. Values go into a view by its kind (text, checked state, selection...).
 */
class PropertyBinding {

    /** The refreshers of the views bound to each property; the model's property listener. */
    open class PropertyBinder : PropertyListener {

        private class Updater(val view: View?, val refresh: () -> Unit)

        private val updaters = LinkedHashMap<String, MutableList<Updater>>()
        private val children = ArrayList<PropertyBinder>()

        /**
         * Binds a refresher to a property and runs it once; a model that does not hold its data yet
         * (a getter that fails) leaves the view as it is until the property's first change.
         */
        fun add(property: String, view: View?, refresh: () -> Unit) {
            updaters.getOrPut(property) { ArrayList() }.add(Updater(view, refresh))
            refreshBound(property, refresh)
        }

        private fun refreshBound(property: String, refresh: () -> Unit) {
            try {
                refresh()
            } catch (e: Exception) {
                android.util.Log.d("PropertyBinding", "$property not shown before the model's data: $e")
            }
        }

        /** A binder of views inside one of this binder's views (a collection's items) is told each change too. */
        fun addChild(binder: PropertyBinder) {
            if (binder !== this && binder !in children) {
                children.add(binder)
            }
        }

        /** Drops the refreshers of the views inside [parent], whose children are built anew. */
        fun removeWithin(parent: ViewGroup) {
            for (list in updaters.values) {
                list.removeAll { it.view != null && isWithin(it.view, parent) }
            }
        }

        override fun onPropertyChanged(propertyName: String?) {
            if (propertyName == null) {
                refreshAll()
                return
            }
            updaters[propertyName]?.toList()?.forEach { it.refresh() }
            children.toList().forEach { it.onPropertyChanged(propertyName) }
        }

        /** Runs every refresher, as at binding time (see [add]). */
        fun refreshAll() {
            updaters.entries.flatMap { (property, list) -> list.map { property to it } }.forEach { (property, updater) -> refreshBound(property, updater.refresh) }
            children.toList().forEach { it.refreshAll() }
        }

        /** Called once all bindings are made: every bound view shows the model's current values. */
        fun bindingDone() = refreshAll()

        fun complete() = refreshAll()

        private fun isWithin(view: View, parent: ViewGroup): Boolean {
            var current = view.parent
            while (current != null) {
                if (current === parent) {
                    return true
                }
                current = current.parent
            }
            return false
        }
    }

    /** Reads a property's value from the model. */
    interface ValueGetter {
        fun getValue(): Any?
    }

    interface Getter<T> : ValueGetter {
        override fun getValue(): T
    }

    interface ValueProvider : ValueGetter

    /** Writes a value the user entered in a view into the model. */
    interface ValueSetter<T> {
        fun setValue(value: T)
    }

    interface Setter<T> : ValueSetter<T>

    class PropertySource {
        interface StringProvider {
            fun getString(): String?
        }
    }

    companion object {

        /** Model to view: the view shows the getter's value, now and at each change of the property. */
        @JvmStatic
        fun bind(view: View, property: String, getter: ValueGetter, binder: PropertyBinder) {
            binder.add(property, view) { applyValue(view, getter.getValue()) }
        }

        /** View to model: what the user enters in the view goes to the setter. */
        @JvmStatic
        fun <T> bind(view: View, property: String, setter: ValueSetter<T>, binder: PropertyBinder) {
            @Suppress("UNCHECKED_CAST")
            listen(view) { setter.setValue(it as T) }
        }

        @JvmStatic
        fun bindText(view: TextView, property: String, provider: PropertySource.StringProvider, binder: PropertyBinder) {
            binder.add(property, view) { applyValue(view, provider.getString()) }
        }

        /** The view is shown (as visibleValue) while the condition holds, else gone; forced: set at every change. */
        @JvmStatic
        fun bindVisibility(view: View, property: String, visibleValue: Int, condition: (Any?) -> Boolean, binder: PropertyBinder, forceUpdate: Boolean) {
            binder.add(property, view) {
                val visibility = if (condition(null)) visibleValue else View.GONE
                if (forceUpdate || view.visibility != visibility) view.visibility = visibility
            }
        }

        @JvmStatic
        fun bindClick(view: View, action: Runnable) {
            view.setOnClickListener { action.run() }
        }

        /** Puts a value into a view by the view's kind; other views take it through a setter of their own. */
        @JvmStatic
        fun applyValue(view: View, value: Any?) {
            when {
                view is AdapterView<*> && value is Number -> if (view.selectedItemPosition != value.toInt()) view.setSelection(value.toInt())
                view is CompoundButton && value is Boolean -> view.isChecked = value
                view is TextView && (value == null || value is CharSequence) -> {
                    if (!TextUtils.equals(view.text, value as CharSequence?)) view.text = value
                }
                view is TextView && !invokeSetter(view, listOf("setValue", "setModel", "setTargetCalendar"), value) -> view.text = value.toString()
                view is Checkable && value is Boolean -> view.isChecked = value
                view is android.widget.RatingBar && value is Number -> view.rating = value.toFloat()
                else -> invokeSetter(view, listOf("setValue", "setModel", "setText", "setRating"), value)
            }
        }

        /** Tells [onValue] each value the user enters in the view. */
        @JvmStatic
        fun listen(view: View, onValue: (Any?) -> Unit) {
            when (view) {
                is AdapterView<*> -> view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                        onValue(android.util.Pair(position, parent?.getItemAtPosition(position)?.toString()))
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                is CompoundButton -> view.setOnCheckedChangeListener { _, checked -> onValue(checked) }
                is TextView -> view.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) = onValue(s?.toString() ?: "")
                })
                else -> invokeSetter(view, listOf("setOnValueChangedListener"), ValueSetter<Any?> { onValue(it) })
            }
        }

        /** Calls the first public one-argument method of the given names that takes the value. */
        @JvmStatic
        fun invokeSetter(target: Any, names: List<String>, value: Any?): Boolean {
            for (name in names) {
                for (method in target.javaClass.methods) {
                    if (method.name != name || method.parameterTypes.size != 1) continue
                    val type = method.parameterTypes[0]
                    val accepts = if (value == null) !type.isPrimitive else boxed(type).isInstance(value)
                    if (accepts) {
                        method.invoke(target, value)
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun boxed(type: Class<*>): Class<*> = if (type.isPrimitive) type.kotlin.javaObjectType else type
    }
}

private fun <T> ValueSetter(block: (T) -> Unit) = object : PropertyBinding.ValueSetter<T> {
    override fun setValue(value: T) = block(value)
}
